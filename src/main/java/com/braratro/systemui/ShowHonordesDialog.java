package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.data.GameData;

/**
 * Shows an honor's name, level, progress bar and effect text. strings[1] selects the honor and
 * must lie in 0..5.
 */
public class ShowHonordesDialog extends GameShowDialog {
	
	final MyDialog owner;
	Dialog champtionListDialog = null;
	int usenum = 0, usenum1 = 0, usenum2 = 0, usenum3 = 0;
	int progress = 0;
	String honorprogress1 = null;

	int honor_grade = 0;

	int[][] honordescribe = { {
			R.string.gamehonor_des100, R.string.gamehonor_des101
	}, {
		R.string.gamehonor_des200, R.string.gamehonor_des201
	}, {
		R.string.gamehonor_des300, R.string.gamehonor_des301
	}, {
		R.string.gamehonor_des400, R.string.gamehonor_des401
	}, {
		R.string.gamehonor_des400, R.string.gamehonor_des401
	}, {
		R.string.gamehonor_des400, R.string.gamehonor_des401
	} };

	public int[][] honorDescride = new int[][]{
		new int[]{
				R.string.gamehonor_title1,
				R.string.gamehonor_grade,
				R.string.gamehonor_des10,
				R.string.gamehonor_des11,
				R.string.gamehonor_des12,
				R.string.gamehonor_des13
		},
		new int[]{
				R.string.gamehonor_title2,
				R.string.gamehonor_grade,
				R.string.gamehonor_des20,
				R.string.gamehonor_des21,
				R.string.gamehonor_des22,
				R.string.gamehonor_des23
		},
		new int[]{
				R.string.gamehonor_title3,
				R.string.gamehonor_grade,
				R.string.gamehonor_des30,
				R.string.gamehonor_des31,
				R.string.gamehonor_des32,
				R.string.gamehonor_des33
		},
		new int[]{
				R.string.gamehonor_title4,
				R.string.gamehonor_grade,
				R.string.gamehonor_des40,
				R.string.gamehonor_des41,
				R.string.gamehonor_des42,
				R.string.gamehonor_des43
		},
		new int[]{
				R.string.gamehonor_title5,
				R.string.gamehonor_grade,
				R.string.gamehonor_des40,
				R.string.gamehonor_des41,
				R.string.gamehonor_des42,
				R.string.gamehonor_des43
		},
		new int[]{
				R.string.gamehonor_title6,
				R.string.gamehonor_grade,
				R.string.gamehonor_des40,
				R.string.gamehonor_des41,
				R.string.gamehonor_des42,
				R.string.gamehonor_des43
		}
	};

	public ShowHonordesDialog(MyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void closeDialog() {
		if (champtionListDialog != null && champtionListDialog.isShowing()) {
			champtionListDialog.dismiss();
		}
	}

	/**
	 * Picks a counter and three thresholds for honor j. A j outside 0..5 leaves num1..num3 at 0,
	 * and the division throws ArithmeticException.
	 */
	void setHonorNum(int j) {
		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		switch (j) {
		case 0:
			usenum = CGame.goldCount;
			num1 = 10;
			num2 = 200;
			num3 = 500;
			break;
		case 1:
			usenum = CGame.killCount;
			num1 = 100;
			num2 = 1000;
			num3 = 10000;
			break;
		case 2:
			usenum = CGame.skillCount;
			num1 = 3000;
			num2 = 10000;
			num3 = 30000;
			break;
		case 3:
			usenum = CGame.gemCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		case 4:
			usenum = CGame.honorCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		case 5:
			usenum = CGame.toolCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		default:
			usenum = 0;
			break;
		}
		// Each quotient is at least 1 once its threshold is reached. For gold 250 the quotients
		// are 25, 1 and 0, so the next target is 500.
		usenum1 = usenum / num1;
		usenum2 = usenum / num2;
		usenum3 = usenum / num3;

		if (usenum1 <= 0) {
			honorprogress1 = RateDialog.getStringResource(honordescribe[j][0])
					+ Integer.toString(usenum) +"/"+ Integer.toString(num1)+ RateDialog.getStringResource(honordescribe[j][1]);
			// The bar length is PROGRESSLENG scaled by screenHeight / baseHeight, then multiplied
			// by the fraction reached. The multiply happens before the divide to keep integer
			// precision.
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* usenum / num1;
		} else if (usenum2 <= 0) {
			honorprogress1 = RateDialog.getStringResource(honordescribe[j][0])
					+ Integer.toString(usenum) +"/"+ Integer.toString(num2) + RateDialog.getStringResource(honordescribe[j][1]);
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* usenum / num2;
		} else if (usenum3 <= 0) {
			honorprogress1 = RateDialog.getStringResource(honordescribe[j][0])
					+ Integer.toString(usenum) +"/"+ Integer.toString(num3) + RateDialog.getStringResource(honordescribe[j][1]);
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* usenum / num3;
		} else {
			honorprogress1 = "Max";
			// With all three thresholds passed, the bar is drawn at full length.
			progress = MyhmpView.PROGRESSLENG * EngineActivity.screenHeight
					/ GameData.baseHeight;

		}
	}

	@Override
	public void showDialog(Object str) {
		String[] strings =(String[]) str;
		int  indexdes = Integer.parseInt(strings[1]);
		champtionListDialog = new Dialog(mActivity);
		champtionListDialog.getWindow().addFlags(1024);
		champtionListDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		champtionListDialog.getWindow().requestFeature(1);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View scoreListViewdialog = factory.inflate(
				R.layout.honordescribe, null);

		((Button) scoreListViewdialog.findViewById(R.id.honorButton))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						champtionListDialog.dismiss();

					}
				});
		TextView mingcheng = ((TextView) scoreListViewdialog
				.findViewById(R.id.mingcheng));
		mingcheng.getPaint().setFakeBoldText(true);
		TextView dengji = ((TextView) scoreListViewdialog
				.findViewById(R.id.dengji));
		dengji.getPaint().setFakeBoldText(true);
		TextView jingduchang = ((TextView) scoreListViewdialog
				.findViewById(R.id.jingdutiao1));
		jingduchang.getPaint().setFakeBoldText(true);

		TextView gongneng = ((TextView) scoreListViewdialog
				.findViewById(R.id.gongneng));
		gongneng.getPaint().setFakeBoldText(true);
		MyhmpView myhmpview = ((MyhmpView) scoreListViewdialog
				.findViewById(R.id.jingdutiao));

		myhmpview.loadBgImg("progress");

		myhmpview.setColor(0xffd9bda3);

		myhmpview.setX(0);
		myhmpview.setY(1);
		myhmpview.setDrawLeng(((MyhmpView.PROGRESSLENG) * EngineActivity.screenHeight
				/ GameData.baseHeight));
		myhmpview.setDrawWidth((EngineActivity.screenHeight * 26)
				/ GameData.baseHeight);

		// Dismissing before the dialog is shown has no effect; the dialog is still shown below.
		switch (indexdes) {
		case MyDialog.SHOWHONORDES1:
			champtionListDialog.dismiss();
			setHonorNum(0);
			break;
		case MyDialog.SHOWHONORDES2:
			champtionListDialog.dismiss();
			setHonorNum(1);
			break;
		case MyDialog.SHOWHONORDES3:
			champtionListDialog.dismiss();
			setHonorNum(2);
			break;
		case MyDialog.SHOWHONORDES4:
			champtionListDialog.dismiss();
			setHonorNum(3);
			break;
		case MyDialog.SHOWHONORDES5:
			champtionListDialog.dismiss();
			setHonorNum(4);
			break;
		case MyDialog.SHOWHONORDES6:
			champtionListDialog.dismiss();
			setHonorNum(5);
			break;

		}

		mingcheng.setText(honorDescride[indexdes][0]);

		jingduchang.setText(honorprogress1);

		// The grade is the number of thresholds passed, 0 to 3. It selects the effect text at
		// index grade + 2 in honorDescride.
		if (usenum1 <= 0) {
			honor_grade = 0;
		} else if (usenum2 <= 0) {
			honor_grade = 1;

		} else if (usenum3 <= 0) {
			honor_grade = 2;
		} else {
			honor_grade = 3;
		}
		myhmpview.setDrawLeng(progress);
		// With a short fill, the pre-length is reset to 0.
		if (progress <= 20) {
			myhmpview.setPreLeng(0);

		}
		myhmpview.invalidate();
		gongneng
				.setText(RateDialog.getStringResource((honorDescride[indexdes][honor_grade + 2])));
		if (honor_grade != 0) {
			dengji.setText(RateDialog.getStringResource(R.string.gamehonor_grade)
					+ Integer.toString(honor_grade));
		} else {
			dengji.setText("Lv.0");
		}

		champtionListDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						MyDialog.isShowDialog = false;
					}
				});
		champtionListDialog.setContentView(scoreListViewdialog);
		champtionListDialog.setCanceledOnTouchOutside(true);
		champtionListDialog.show();
	}
}
