package com.bellebex.glorywar.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ad.banner.BannerManager;
import com.braratro.systemui.MyDialog;

import game.CGame;

/**
 * EngineActivity.messageHandler: runs on the UI thread what the panels, dialogs and the battle
 * post to it. what 0 hides the ad, 4 and 15 to 19 show the description of honor 1 to 6, 6 leaves
 * the first-pause state, and 20 shows the skill dialog with the String in obj.
 */
public class GameHandler extends Handler {

	private final EngineActivity activity;

	public GameHandler(EngineActivity activity) {
		// Bound to the main looper, so messages sent from any thread run on the UI thread, where
		// the dialogs are built.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			BannerManager.getInstance(activity).closeBanner();
			break;
		case 4:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			// The honor dialog reads the honor index 0 to 5 from the second entry.
			CGame.dialog.showDialog(MyDialog.SHOWHONORDES,
					new String[] { (String) msg.obj, Integer.toString(msg.what == 4 ? 0 : msg.what - 14) });
			break;
		case 6:
			EngineActivity.exitRequested = false;
			CGame.dialog.closeDialog(MyDialog.SHOWFIRSTPAUSEDIALOG);
			break;
		case 20:
			// obj must be a String here and in the honor cases; any other type throws
			// ClassCastException.
			CGame.dialog.showDialog(MyDialog.SHOWSKILLDES, new String[] { (String) msg.obj });
			break;
		default:
			break;
		}
	}
}
