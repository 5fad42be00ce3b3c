/*
 * Acts as a shared holder for many static widget references, counters and state arrays that other
 * screens fill and read. It also has a few helpers: loading a string resource, opening a URL
 * through an ACTION_VIEW intent, and showing the rating prompt. EngineActivity creates one
 * instance in onCreate. The helpers depend on EngineActivity.instance and CGame.appContext, both
 * of which onCreate sets first. The prompt's OK handler opens a URL and sets rateOpened, which the
 * activity's back-key handling checks.
 */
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

public final class RateDialog{

	/**
	 * Slots 1 to 3 start at -1, while slots 0 and 4 start at 0.
	 */
	public short slot1Index = -1;
	public short slot2Index = -1;
	public short slot3Index = -1;
	public short slot0Index = 0;
	public short slot4Index = 0;
	public static Button returnBtn;
	public static Button startBtn;
	public static Button heroBtn;
	public static Button weaponBtn;
	public static Button skillBtn;
	public static Button shopBtn;
	public static Button buyBtn;
	public static AnimationButton honorBtn1;
	public static AnimationButton honorBtn2;
	public static AnimationButton honorBtn3;
	public static AnimationButton honorBtn4;
	public static AnimationButton honorBtn5;
	public static AnimationButton honorBtn6;
	
	private String stringField1;
	private String stringField2;
	
	{
		// Instance initializer: it runs on every construction, before the constructor body.
		stringField1 ="IMAGE";
		stringField2 = "ALPHA";
	}
	
	public static TextView goldTxt;
	public static TextView crystalTxt;
	public static TextView lifeTxt;
	public static TextView honorTxt;
	public static LinearLayout equipChoiceLayout;
	public MyEquiplistAdapter equipAdapter;
	public  ListView equipList;
	public static Button button8;
	public static Button button9;
	public static Button button10;
	public static Button button11;
	public static Button button12;
	public static Button button13;
	public static AnimationButton honorButton1;
	public static AnimationButton honorButton2;
	public static AnimationButton honorButton3;
	public static AnimationButton honorButton4;
	public static AnimationButton honorButton5;
	public static Button returnButton;
	public static Button startButton;
	public static Button heroTabButton;
	public static Button weaponTabButton;
	public static Button skillTabButton;
	public static Button shopTabButton;
	public static AnimationButton honor1Button;
	public static AnimationButton honor2Button;
	public static AnimationButton honor3Button;
	public static AnimationButton honor4Button;
	public static AnimationButton honor5Button;
	public static AnimationButton honor6Button;
	public static TextView shopGoldText;
	public static TextView shopCrystalText;
	public static TextView shopLifeText;
	public static TextView shopHonorText;
	public static LinearLayout shopChoiceLayout;
	public static short group1Count;
	public static short group2Count;
	public static short group3Count;
	public static AnimationButton honorButton6;
	public static TextView skillGoldText;
	public static TextView skillCrystalText;
	public static TextView skillLifeText;
	public static TextView skillHonorText;
	public static LinearLayout skillChoiceLayout;
	public static Button button20;
	public static Button button21;
	public static Button heroButton;
	public static Button weaponButton;
	public static Button skillButton;
	public static Button shopButton;
	public static AnimationButton animButton19;
	public static AnimationButton animButton20;
	public static AnimationButton animButton21;
	public static AnimationButton animButton22;
	public static AnimationButton animButton23;
	public static AnimationButton animButton24;
	public static AnimationButton hero1Button;
	public static AnimationButton hero2Button;
	public static AnimationButton hero3Button;
	public static TextView heroGoldText;
	public static TextView heroCrystalText;
	public static TextView heroLifeText;
	public static TextView heroHonorText;
	public static LinearLayout heroChoiceLayout;
	public static MyhmpView hmpView;
	public static int[] intArray1 = new int[20];
	public static	short[] slotStates= new short[15];
	public static	short[] levelStates= new short[100];
	public static int[] intArray2= new int[3];
	/**
	 * Set only by the rating prompt's OK handler; once true, back in state 4 never shows the
	 * random exit dialog again.
	 */
	public static boolean rateOpened = false;
	public static boolean flag11 = false;
	/**
	 * Groups 0 and 4 start at a count of 1, while groups 1 to 3 keep the static default of 0.
	 */
	public static short group0Count = 1;
	public static short group4Count = 1;
	public static int[] intArray3 = new int[6];
	public static boolean freeCrystalEnabled = true;
	
	/**
	 * Twelve entries: 50, 1000 and 10000 repeated three times, then 500 three times.
	 */
	short[] shortArray3 = new short[]{50,1000,10000,50,1000,10000,50,1000,10000,500,500,500};
	public int selectedIndex = 0;
	public int intValue3 = 0;
	
	static {
		// intArray3[0] stays 0; indices 1 to 5 receive, in index order, 500, 2200, 8000, 10000 and
		// 12000.
		intArray3[2] = 2200;
		intArray3[3] = 8000;
		intArray3[4] = 10000;
		intArray3[5] = 12000;
		intArray3[1] = 500;
	}
	
	public static Button putOnBtn;
	public static Button closeCombatBtn;
	public static Button pistolBtn;
	public static Button mechinegunBtn;
	public static Button snipergunBtn;
	public static Button supergunBtn;
	public static boolean flag1 = false;
	public static boolean flag2 = false;
	public static boolean flag3 = false;
	public static boolean flag4 = false;
	public static boolean flag5 = false;
	public static boolean flag6 = false;
	public static boolean flag7 = false;
	public static boolean flag8 = false;
	public static boolean flag9 = false;
	
	public Button musicButton;
	public Button effectButton;
	

	
	public RateDialog() {
		// Each construction resets CGame.firstPlayFlag to 0, and EngineActivity.onCreate
		// constructs one every time the activity is created.
		CGame.firstPlayFlag=0;
	}
	
	/**
	 * Needs EngineActivity.instance to be set; before onCreate it is null and this call throws.
	 */
	public static String getStringResource(final int n) {
		return EngineActivity.instance.getResources().getString(n);
	}

	/**
	 * Failures such as no activity handling the URI are caught and printed, so callers like the OK
	 * handler cannot tell whether anything opened. appContext is an activity, so no new-task flag
	 * is needed.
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
	 * Reads its strings through EngineActivity.rateDialog rather than this, so that field must
	 * already be set. Both button listeners receive this instance.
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
		// Taps outside do not dismiss the dialog; the back key still can, because cancelable keeps
		// its default.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		
	}
	
}
