/*
 * Shows the progress of one of six honors: its name, its grade, an effect text, a
 * counter/threshold label and a scaled progress bar. showDialog reads the honor index from the
 * second string and calls setHonorNum to fill counter, passed1 to passed3, progress and
 * progressLabel. It then derives the grade and the texts from those fields. The dialog closes on
 * its button or on a touch outside, and dismissal clears MyDialog.isShowDialog.
 */
package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.data.GameData;

public class ShowHonordesDialog extends GameShowDialog {
	
	final MyDialog owner;
	Dialog shownDialog = null;
	/**
	 * Written by setHonorNum and read by showDialog right afterwards, so they describe only the
	 * honor shown last.
	 */
	int counter = 0, passed1 = 0, passed2 = 0, passed3 = 0;
	int progress = 0;
	String progressLabel = null;

	int grade = 0;

	/**
	 * Row j holds the prefix and suffix strings placed around counter/threshold in the label; rows
	 * 3 to 5 share the same strings.
	 */
	int[][] progressWords = { {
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

	/**
	 * Row i belongs to honor i. Column 0 is the name, column 1 the grade string, and columns 2 to
	 * 5 the effect text for grades 0 to 3.
	 */
	public int[][] honorDescribe = new int[][]{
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
		if (shownDialog != null && shownDialog.isShowing()) {
			shownDialog.dismiss();
		}
	}

	/**
	 * j must be 0 to 5. It picks the counter and three rising thresholds, and the first threshold
	 * not yet reached sets both the label and the bar.
	 */
	void setHonorNum(int j) {
		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		switch (j) {
		case 0:
			counter = CGame.goldCount;
			num1 = 10;
			num2 = 200;
			num3 = 500;
			break;
		case 1:
			counter = CGame.killCount;
			num1 = 100;
			num2 = 1000;
			num3 = 10000;
			break;
		case 2:
			counter = CGame.skillCount;
			num1 = 3000;
			num2 = 10000;
			num3 = 30000;
			break;
		case 3:
			counter = CGame.gemCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		case 4:
			counter = CGame.honorCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		case 5:
			counter = CGame.toolCount;
			num1 = 50;
			num2 = 500;
			num3 = 1000;
			break;
		default:
			counter = 0;
			break;
		}
		// Integer division gives 0 exactly when counter is below the threshold, so passedN <= 0
		// means threshold N has not been reached.
		passed1 = counter / num1;
		passed2 = counter / num2;
		passed3 = counter / num3;

		if (passed1 <= 0) {
			progressLabel = RateDialog.getStringResource(progressWords[j][0])
					+ Integer.toString(counter) +"/"+ Integer.toString(num1)+ RateDialog.getStringResource(progressWords[j][1]);
			// The full bar is PROGRESSLENG scaled by screenHeight/baseHeight, filled in proportion
			// to counter over the threshold; the multiplication runs before the division.
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* counter / num1;
		} else if (passed2 <= 0) {
			progressLabel = RateDialog.getStringResource(progressWords[j][0])
					+ Integer.toString(counter) +"/"+ Integer.toString(num2) + RateDialog.getStringResource(progressWords[j][1]);
			// Example: j = 1 with 250 kills passes 100 but not 1000. The label shows 250/1000, and
			// a 400-pixel full bar gets 400*250/1000 = 100.
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* counter / num2;
		} else if (passed3 <= 0) {
			progressLabel = RateDialog.getStringResource(progressWords[j][0])
					+ Integer.toString(counter) +"/"+ Integer.toString(num3) + RateDialog.getStringResource(progressWords[j][1]);
			progress = (MyhmpView.PROGRESSLENG * EngineActivity.screenHeight / GameData.baseHeight)
					* counter / num3;
		} else {
			// Once the last threshold is passed, the label is "Max" and the bar is full.
			progressLabel = "Max";
			progress = MyhmpView.PROGRESSLENG * EngineActivity.screenHeight
					/ GameData.baseHeight;

		}
	}

	@Override
	public void showDialog(Object str) {
		String[] strings =(String[]) str;
		// Used both as the switch value and as a row of honorDescribe, so it must be 0 to 5.
		int  honorIndex = Integer.parseInt(strings[1]);
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View contentView = factory.inflate(
				R.layout.honordescribe, null);

		((Button) contentView.findViewById(R.id.honorButton))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						shownDialog.dismiss();

					}
				});
		TextView nameText = ((TextView) contentView
				.findViewById(R.id.mingcheng));
		nameText.getPaint().setFakeBoldText(true);
		TextView gradeText = ((TextView) contentView
				.findViewById(R.id.dengji));
		gradeText.getPaint().setFakeBoldText(true);
		TextView progressText = ((TextView) contentView
				.findViewById(R.id.jingdutiao1));
		progressText.getPaint().setFakeBoldText(true);

		TextView effectText = ((TextView) contentView
				.findViewById(R.id.gongneng));
		effectText.getPaint().setFakeBoldText(true);
		MyhmpView progressBar = ((MyhmpView) contentView
				.findViewById(R.id.jingdutiao));

		progressBar.loadBgImg("progress");

		progressBar.setColor(0xffd9bda3);

		progressBar.setX(0);
		progressBar.setY(1);
		// Starts at full length; it is replaced by the computed progress once setHonorNum has run.
		progressBar.setDrawLeng(((MyhmpView.PROGRESSLENG) * EngineActivity.screenHeight
				/ GameData.baseHeight));
		// Bar thickness is 26 at base height, scaled the same way as its length.
		progressBar.setDrawWidth((EngineActivity.screenHeight * 26)
				/ GameData.baseHeight);

		// Each case passes its own index as j, so honor i reads counter i. setHonorNum must run
		// before the fields are read below.
		switch (honorIndex) {
		case MyDialog.SHOWHONORDES1:
			shownDialog.dismiss();
			setHonorNum(0);
			break;
		case MyDialog.SHOWHONORDES2:
			shownDialog.dismiss();
			setHonorNum(1);
			break;
		case MyDialog.SHOWHONORDES3:
			shownDialog.dismiss();
			setHonorNum(2);
			break;
		case MyDialog.SHOWHONORDES4:
			shownDialog.dismiss();
			setHonorNum(3);
			break;
		case MyDialog.SHOWHONORDES5:
			shownDialog.dismiss();
			setHonorNum(4);
			break;
		case MyDialog.SHOWHONORDES6:
			shownDialog.dismiss();
			setHonorNum(5);
			break;

		}

		nameText.setText(honorDescribe[honorIndex][0]);

		progressText.setText(progressLabel);

		// The grade is the number of thresholds passed, 0 to 3. It selects the effect text at
		// index grade + 2 in honorDescribe.
		if (passed1 <= 0) {
			grade = 0;
		} else if (passed2 <= 0) {
			grade = 1;

		} else if (passed3 <= 0) {
			grade = 2;
		} else {
			grade = 3;
		}
		progressBar.setDrawLeng(progress);
		// Bars of 20 or less also reset the pre length to 0 before the redraw.
		if (progress <= 20) {
			progressBar.setPreLeng(0);

		}
		progressBar.invalidate();
		effectText
				.setText(RateDialog.getStringResource((honorDescribe[honorIndex][grade + 2])));
		// Grade 0 shows the literal "Lv.0"; higher grades append the number to the grade string.
		if (grade != 0) {
			gradeText.setText(RateDialog.getStringResource(R.string.gamehonor_grade)
					+ Integer.toString(grade));
		} else {
			gradeText.setText("Lv.0");
		}

		shownDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						MyDialog.isShowDialog = false;
					}
				});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(true);
		shownDialog.show();
	}
}
