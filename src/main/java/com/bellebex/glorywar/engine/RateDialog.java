package com.bellebex.glorywar.engine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.systemui.AnimationButton;
import com.braratro.systemui.MyEquiplistAdapter;
import com.braratro.systemui.MyhmpView;

import game.CGame;

/**
 * Holds shared UI references and game tables as statics, and shows the rate prompt.
 */
public final class RateDialog{

	public short shortValue1 = -1;
	public short shortValue2 = -1;
	public short shortValue3 = -1;
	public short shortValue4 = 0;
	public short shortValue5 = 0;
	public static Button button1;
	public static Button button2;
	public static Button button3;
	public static Button button4;
	public static Button button5;
	public static Button button6;
	public static Button button7;
	public static AnimationButton animButton1;
	public static AnimationButton animButton2;
	public static AnimationButton animButton3;
	public static AnimationButton animButton4;
	public static AnimationButton animButton5;
	public static AnimationButton animButton6;
	
	private String stringField1;
	private String stringField2;
	
	{
		// Instance initializer; runs before the constructor body on every construction.
		stringField1 ="IMAGE";
		stringField2 = "ALPHA";
	}
	
	public static TextView textView1;
	public static TextView textView2;
	public static TextView textView3;
	public static TextView textView4;
	public static LinearLayout layout1;
	public MyEquiplistAdapter equipAdapter;
	public  ListView listView;
	public static Button button8;
	public static Button button9;
	public static Button button10;
	public static Button button11;
	public static Button button12;
	public static Button button13;
	public static AnimationButton animButton7;
	public static AnimationButton animButton8;
	public static AnimationButton animButton9;
	public static AnimationButton animButton10;
	public static AnimationButton animButton11;
	public static Button button14;
	public static Button button15;
	public static Button button16;
	public static Button button17;
	public static Button button18;
	public static Button button19;
	public static AnimationButton animButton13;
	public static AnimationButton animButton14;
	public static AnimationButton animButton15;
	public static AnimationButton animButton16;
	public static AnimationButton animButton17;
	public static AnimationButton animButton18;
	public static TextView textView5;
	public static TextView textView6;
	public static TextView textView7;
	public static TextView textView8;
	public static LinearLayout layout2;
	public static short savedValue1;
	public static short savedValue2;
	public static short savedValue3;
	public static AnimationButton animButton12;
	public static TextView textView9;
	public static TextView textView10;
	public static TextView textView11;
	public static TextView textView12;
	public static LinearLayout layout3;
	public static Button button20;
	public static Button button21;
	public static Button button22;
	public static Button button23;
	public static Button button24;
	public static Button button25;
	public static AnimationButton animButton19;
	public static AnimationButton animButton20;
	public static AnimationButton animButton21;
	public static AnimationButton animButton22;
	public static AnimationButton animButton23;
	public static AnimationButton animButton24;
	public static AnimationButton animButton25;
	public static AnimationButton animButton26;
	public static AnimationButton animButton27;
	public static TextView textView13;
	public static TextView textView14;
	public static TextView textView15;
	public static TextView textView16;
	public static LinearLayout layout4;
	public static MyhmpView hmpView;
	public static int[] intArray1 = new int[20];
	public static	short[] shortArray1= new short[15];
	public static	short[] shortArray2= new short[100];
	public static int[] intArray2= new int[3];
	public static boolean flag10 = false;
	public static boolean flag11 = false;
	public static short savedValue4 = 1;
	public static short savedValue5 = 1;
	public static int[] intArray3 = new int[6];
	public static boolean flag12 = true;
	
	/**
	 * Twelve entries, in a repeating 50, 1000, 10000 pattern followed by three 500s.
	 */
	short[] shortArray3 = new short[]{50,1000,10000,50,1000,10000,50,1000,10000,500,500,500};
	public int intValue2 = 0;
	public int intValue3 = 0;
	
	static {
		intArray3[2] = 2200;
		intArray3[3] = 8000;
		intArray3[4] = 10000;
		intArray3[5] = 12000;
		intArray3[1] = 500;
	}
	
	public static Button button26;
	public static Button button27;
	public static Button button28;
	public static Button button29;
	public static Button button30;
	public static Button button31;
	public static boolean flag1 = false;
	public static boolean flag2 = false;
	public static boolean flag3 = false;
	public static boolean flag4 = false;
	public static boolean flag5 = false;
	public static boolean flag6 = false;
	public static boolean flag7 = false;
	public static boolean flag8 = false;
	public static boolean flag9 = false;
	
	public Button button32;
	public Button button33;
	

	
	/**
	 * Each construction resets CGame.firstPlayFlag; onCreate builds one per activity creation.
	 */
	public RateDialog() {
		CGame.firstPlayFlag=0;
	}
	
	/**
	 * Needs EngineActivity.instance to be set, so it can only be called after onCreate.
	 */
	public static String getStringResource(final int n) {
		return EngineActivity.instance.getResources().getString(n);
	}

	/**
	 * Failures such as no app able to handle the URI are caught and printed, so callers never see
	 * them.
	 */
	public static void openUrl(String url) {
		try {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse(url);
			intent.setData(data);
			CGame.appContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Touching outside cannot dismiss the dialog; the user must choose a button. Needs
	 * CGame.appContext to be a context that can show a dialog.
	 */
	public final void showRateDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(CGame.appContext)
				.setTitle(
						EngineActivity.rateDialog.getStringResource(R.string.title))
				.setMessage(
						EngineActivity.rateDialog.getStringResource(R.string.game_evaluate))
				.setPositiveButton(
						EngineActivity.rateDialog.getStringResource(R.string.ok),
						new PositiveClickListener(this))
				.setNegativeButton(
						EngineActivity.rateDialog.getStringResource(R.string.cancel),
						new NegativeClickListener(this)).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		
	}
	
}
