/*
 * Keeps a registry from integer dialog ids to GameShowDialog instances and passes show and close
 * requests on to them. It also holds static flags and tables that the dialog classes read and
 * clear. initDialogList builds one instance per entry of dialogid by reflection, pairing it by
 * position with dialogClass, hands it the activity and registers it. showDialog and closeDialog
 * then look the id up and delegate. The title dialog writes indexDialog on this object, and the
 * skill dialog reads buySkillId and the two shortage flags, so these fields carry state between a
 * caller and the dialog it opens.
 */
package com.braratro.systemui;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bellebex.glorywar.engine.R;

import game.CGame;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyDialog {
	
	/**
	 * Filled by setListData; each element is a map with the keys "messagesum" and "messagetitle".
	 */
	public ArrayList mData;
	
    String[] messagesum = new String[]{"2", "3", "4", "5", "2", "3", "4", "5"};
    public static boolean isShowDialog;
    String[] messagetitle = new String[]{"\u5927\u793c\u5305", "\u5c0f\u7b3c\u5305", "\u5c0f\u793c\u5305",
            "\u8d85\u7ea7\u9971", "\u5927\u793c\u5305\u5305", "\u5c0f\u7b3c\u5305\u5305",
            "\u5c0f\u793c\u5305\u5305", "\u8d85\u7ea7\u9971\u5305\u5305\u5305"};

	/**
	 * Set by ShowTitleDialog.showDialog from its second string and read again later by that
	 * dialog's button and dismiss handlers.
	 */
	int indexDialog;
	public static int MyDialogIndex;
	public static int MyDialogIndex1;
	/**
	 * Read once by the skill dialog when it opens, and reset to 0 after a buy or an exit there.
	 */
	public static short buySkillId;
	public static boolean isCrystalNotEnough;
	public static boolean isGoldNotEnough;
	public static int addMoney;
	public static int addCrystal;
	
	public static final int SHOWHONORDES1  = 0;
	public static final int SHOWHONORDES2  = 1;
	public static final int SHOWHONORDES3  = 2;
	public static final int SHOWHONORDES4  = 3;
	public static final int SHOWHONORDES5  = 4;
	public static final int SHOWHONORDES6  = 5;
	public static final int SHOWTITLEDIALOG   = 0;
	public static final int SHOWPAUSEDIALOG   = 1;
	public static final int SHOWTITLEDIALOGTIP   = 2;
	public static final int SHOWMESSAGEDIALOG   = 3;
	public static final int SHOWHONORDES   = 4;
	public static final int SHOWSKILLDES   = 5;
	public static final int SHOWFIRSTGAME   = 6;
	public static final int SHOWAFTEREACHLEVEL   = 7;
	public static final int SHOWFIRSTPAUSEDIALOG   = 8;
	
	/**
	 * dialogid[i] is registered with an instance of dialogClass[i], so both arrays must keep the
	 * same length and order. SHOWMESSAGEDIALOG has no entry here, so initDialogList does not
	 * register it.
	 */
	private  int[] dialogid = new int[]{
			SHOWTITLEDIALOG,
			SHOWPAUSEDIALOG,
			SHOWTITLEDIALOGTIP,
			SHOWHONORDES,
			SHOWSKILLDES,
			SHOWFIRSTGAME,
			SHOWAFTEREACHLEVEL,
			SHOWFIRSTPAUSEDIALOG
	};
    
	/**
	 * ShowFirstPauseDialog appears twice, so ids 6 and 8 each get their own instance, and closing
	 * one id does not close the other.
	 */
	private Class[] dialogClass = new Class[] {
			ShowTitleDialog.class,
			ShowPauseDialog.class,
			ShowTitleTipDialog.class,
			ShowHonordesDialog.class,
			ShowSkilldesDialog.class,
			ShowFirstPauseDialog.class,
			ShowAftergameDialog.class,
			ShowFirstPauseDialog.class
	};
    
	private Activity mActivity;
	private HashMap dialogList = new HashMap();

	
	/**
	 * Call this after CGame.dialog is assigned, because every instance is constructed with that
	 * object as its owner. A second call replaces each registered instance with a new one.
	 */
	public void initDialogList() {
		for(int i = 0;i<dialogid.length;i++) {
			GameShowDialog instanceDialog = getInstanceDialog(dialogClass[i]);
			instanceDialog.setContent(mActivity);
			regDialog(dialogid[i], instanceDialog);
		}
	}

	/**
	 * Looks up the public constructor that takes a MyDialog and passes it CGame.dialog, not this.
	 * Any reflection failure is printed and null is returned.
	 */
	public GameShowDialog getInstanceDialog(Class class1) {
		GameShowDialog instanceDialog = null;
		try {
			Constructor c = class1.getConstructor(MyDialog.class);
			instanceDialog = (GameShowDialog) c.newInstance(CGame.dialog);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return instanceDialog;
	}

	public MyDialog(Context context) {
		mActivity = (Activity) context;
	}
	
	/**
	 * Builds one map per entry of messagetitle, using the same index into messagesum, so
	 * messagesum must be at least as long as messagetitle.
	 */
	private ArrayList getData(Context context) {
		String[] ss = {"0", "127", "127", "127", "127", "127"};
		ArrayList list = new ArrayList();
		for (int i = 0; i < messagetitle.length; i++) {
			HashMap map = new HashMap();
			map.put("messagesum", messagesum[i]);
			map.put("messagetitle", messagetitle[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Binds each title to text1 and each sum to text2 of the two-line platform row layout.
	 */
	public void setListData(ListView view, Context context) {
		mData = getData(context);
		view.setAdapter(new SimpleAdapter(context, mData, android.R.layout.simple_list_item_2,
				new String[] {"messagetitle", "messagesum"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}
	
	/**
	 * The int id is boxed for the lookup. An id that was never registered, or was released, gives
	 * null, and the call throws NullPointerException.
	 */
	public void showDialog(int id,Object str) {
		((GameShowDialog)dialogList.get(id)).showDialog(str);
		
	}
	
	public void closeDialog(int id) {
		((GameShowDialog)dialogList.get(id)).closeDialog();
	}
	
	/**
	 * Replaces any dialog already registered under the same id.
	 */
	public void regDialog(int id,GameShowDialog dialog) {
		dialogList.put(id, dialog);
	}
	
	public void releaseDialog(int id) {
		dialogList.remove(id);
	}
	/**
	 * Indexed 0 to 2 by ShowTitleDialog according to the unlocked equipment value.
	 */
	public static int[] weaponpic = new int[]{
			R.drawable.equip2,
			R.drawable.equip9,
			R.drawable.equip10
	};
	
	public static Button honorMedal;
	public static int[] honorlocation = new int[2];
	
	/**
	 * Each row is {drawable, string resource}. ShowTitleTipDialog picks the row with its index
	 * string, so valid indices are 0 to 6.
	 */
	public static int[][] tipPic = new int[][] {
	new int [] {R.drawable.tip1,R.string.game_title1},
	new int [] {R.drawable.tip2,R.string.game_title1},
	new int [] {R.drawable.tip3,R.string.game_title2},
	new int [] {R.drawable.tip4,R.string.game_title3},
	new int [] {R.drawable.tip5,R.string.game_title4},
	new int [] {R.drawable.tip5,R.string.game_title5},
	new int [] {R.drawable.tip5,R.string.game_title5}
	};
	
	boolean GoldnomoreChange = false;
	boolean CrystalnomoreChange = false;
}
