/*
 * Runs the game's single landscape, full-screen activity. onCreate fills shared statics that the
 * game code reads (instance, sound player, dialog helper, form manager, message handler) and then
 * enters game state 0. The lifecycle callbacks register the orientation sensor only while resumed,
 * pause and restart music, and forward start, stop and destroy to b_2. Tilt readings, back-key
 * presses and purchase callbacks all act on static CGame state, so they depend on onCreate having
 * run first. Banner placement is a static helper that reads the current instance.
 */
package com.bellebex.glorywar.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ad.banner.BannerManager;
import com.bellebex.form.FormManager;
import com.braratro.systemui.MyDialog;
import com.media.util.SoundPlayer;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.letang.adunion.JoyBannerAdPosition;
import com.letang.biz.PostBehavior;

import game.BitmapLoader;
import game.CGame;
import game.actor.BattleState;
import game.storage.SaveManager;

import java.util.ArrayList;
import java.util.List;

public class EngineActivity extends Activity implements SensorEventListener,a_2
{
	/** The current instance */
	public static EngineActivity instance = null;
	/**
	 * Set in onCreate; getAvailMemory dereferences it, so memory queries made before onCreate
	 * would throw.
	 */
	private static ActivityManager activityManager = null;
	public static boolean created = false;
	public static boolean lastSoundOn = true;
	public static boolean lastMusicOn = true;
	public static boolean resumed = true;
	public static boolean keyboardShown = true;
	
	public static Handler messageHandler;
	public static SoundPlayer soundPlayer;
	public static RateDialog rateDialog;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Free system memory captured once in onCreate, used as the baseline by getUsedMemoryKb.
	 */
	public static long startMemory;
	/**
	 * When true, back in state 4 unpauses and posts handler message 6 instead of opening the pause
	 * dialog.
	 */
	public static boolean exitRequested = false;
	public static FormManager formManager;

	/**
	 * Measures the drop in system-wide free memory since onCreate, not this process's heap. With
	 * 200,000,000 bytes free at start and 150,000,000 now, it returns 50,000,000 / 1024 = 48828.
	 * The result goes negative if more memory is free now than at start.
	 */
	public static long getUsedMemoryKb() {
		long availableMem=getAvailMemory();
		long tempMemory=startMemory-availableMem;
		return tempMemory/1024;
	}

	/**
	 * Purchase-result callback: sts[0] is parsed as a result code and sts[1] as an amount. Only i
	 * == 1 with code 1 credits coins, and only when mode is 1, 2 or 3; with mode 0, its default,
	 * nothing is credited. Any other i with code 1 opens the battle pause menu when mode is 1. A
	 * non-numeric sts[0] throws before any try block, while a non-numeric sts[1] is caught and
	 * ignored.
	 */
	public final void a(final int i, final String[] sts) {
		final int j = Integer.parseInt(sts[0]);
		final String kind = sts[1];

		switch (i) {
		case 1:
			switch (j) {
			case 1:
				try {
					int price = Integer.parseInt(kind);
					if (mode == 1) {
						// Coins are added and the pending flag is cleared before the save, so the
						// saved game already holds the credit; paymentDone is raised only after
						// saving.
						CGame.player.changeCoinNum(price);
						// Set flag
						CGame.paymentPending = false;
						SaveManager.saveGame("CLGAMEGLORYWARII");
						CGame.paymentDone = true;
					} else if (mode == 2
							|| mode == 3) {
						CGame.player.changeCoinNum(price);
						// Set flag
						CGame.paymentPending = false;
						SaveManager.saveGame("CLGAMEGLORYWARII");
						CGame.paymentDone = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			break;
		case 2:
			switch (j) {
			case 1:
				try {
					// The parsed value is discarded; the parse only makes a non-numeric sts[1]
					// skip the pause menu through the catch.
					Integer.parseInt(kind);
					if (mode == 1) {
						BattleState.openPauseMenu();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			break;

		default:
			switch (j) {

			case 1:
				try {
					Integer.parseInt(kind);
					if (mode == 1) {
						BattleState.openPauseMenu();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			break;
		}
	}
	/**
	 * True while the keyguard restricts input; onResume uses it to keep music silent behind the
	 * lock screen.
	 */
	public static final boolean isScreenLocked(Context c) {
		android.app.KeyguardManager mKeyguardManager = (KeyguardManager) c
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();  
	}
	/* (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	public void onSensorChanged(SensorEvent event) {
		// Reads index 1 of the orientation values and acts only in game state 4. Readings within
		// ±5 give zero tilt; beyond that tiltSpeed = -((int)(128·y) << 8) / 90. For example, y =
		// 10 gives 1280 << 8 = 327680, which integer division by 90 turns into 3640, stored as
		// -3640; y = -10 gives +3640.
		float y = event.values[1];
		
		if (CGame.state == 4) {
			if(y<-5.0f)
			{
				CGame.player.tiltSpeed =-((int)(128.0f * y) << 8)/90;						
			}
			else if(y>5.0f)
			{
				CGame.player.tiltSpeed =-((int)(128.0f * y) << 8)/90;
			}
			else {
				CGame.player.tiltSpeed =0;
			}
		}

	}

	/* (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content view is set, so it comes straight
		// after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Created here because onResume, which follows onCreate, queries it for sensors.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		screenWidth =getWindowManager().getDefaultDisplay().getWidth();	
		screenHeight =getWindowManager().getDefaultDisplay().getHeight();
		// Must be set before getAvailMemory runs on the next lines to record startMemory.
		activityManager = (ActivityManager) this.getSystemService(
				Context.ACTIVITY_SERVICE);		
		startMemory=getAvailMemory();
		// Assigned before showBanner, which reads it, and before anything reaches
		// RateDialog.getStringResource.
		instance=this;		
		b_2.init(this);		
		soundPlayer=new SoundPlayer(this);
		rateDialog=new RateDialog();
		// appContext is this activity, so RateDialog can build dialogs and start intents with it.
		CGame.appContext = this;
		formManager=new FormManager(this);
		formManager.switchForm(0);
		// The banner starts at position 3, mid-top, unless the game is ad-free.
		if(!CGame.adFree)
		{
			showBanner(3);
		}	
		messageHandler=new GameHandler(this);
		getUsedMemoryKb();
		created = true;
		// Sound and music start off, and the game is marked unloaded, before state 0 is entered.
		CGame.soundOn=false;
		CGame.gameLoaded=false;
		CGame.musicOn=false;
		CGame.changeState(0);
		PostBehavior.postData(this);
	}
	
	public static void clearState()
	{
	}

	/**
	 * Saves the game data.
	 */
	public static void saveGame()
	{
		SaveManager.saveGame("CLGAMEGLORYWARII");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the branches below set handled. Volume keys go to the superclass for default
		// handling but still return false, and every key returns false while CGame.inputLocked is
		// set.
		boolean handled = false;
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN||keyCode==KeyEvent.KEYCODE_VOLUME_UP)
		{
			super.onKeyDown(keyCode, event);
		}
		if (!CGame.inputLocked) {
			// Back is acted on only at repeat count 0, so holding the key fires once. In state 28,
			// back becomes game key 12.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && CGame.state == 28) {
				CGame.triggerKey(12);
				handled = true;
			} else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && CGame.state == 4)
			{
				if(exitRequested)
				{
					CGame.paused = false;
					Message msg=new Message();
					msg.what=6;
					msg.obj="false";
					messageHandler.sendMessage(msg);
					
				}
				else
				{
					CGame.paused = true;
					CGame.dialog.showDialog(MyDialog.SHOWPAUSEDIALOG, null);
					// When randomRange(0, 100) exceeds 50 and the rating page has never been
					// opened, the pause also shows the exit dialog.
					if(BitmapLoader.randomRange(0, 100)>50)
					{
						if(!RateDialog.rateOpened)
						{
							CGame.instance.showExitDialog();
						}
					}					
				}				
				handled = true;
			}else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
					&& (CGame.state == 20 || CGame.state == 2)){
				// menuReturnFlag 0 offers to exit. Flag 1 is reset to 0 and falls through to case
				// 4, so both return to state 2, as does 3. Any other value is consumed with no
				// action.
				switch (CGame.menuReturnFlag) {
				case 0:
					CGame.instance.showExitDialog();
					break;
				case 1:
					CGame.menuReturnFlag=0;
				case 4:
					CGame.changeState(2);
					break;
				case 3:
					CGame.changeState(2);
					break;
				default:
					break;
				}
				handled = true;
			}

		}
		
		return handled;
	}

	/**
	 * Returns system-wide available bytes from ActivityManager.MemoryInfo, not this app's own
	 * usage.
	 */
	private static long getAvailMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return mi.availMem;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
		// The listener is removed on every pause so sensor events stop while in the background;
		// onResume registers it again.
		if(sensorRegistered)
		{
			sensorManager.unregisterListener(this);
			sensorRegistered=false;
		}	
		super.onPause();
		resumed = false;
		CGame.pausedFlag=true;
		// Music and sound settings are recorded as they were at the moment of pausing.
		lastMusicOn=CGame.musicOn;
		lastSoundOn=CGame.soundOn;
		
		if(CGame.musicOn)
		{
			soundPlayer.pauseMusic(CGame.musicMode);
		}
	}

	public boolean sensorRegistered;
	public SensorManager sensorManager;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		// Uses the first orientation sensor if the device has any; with none, nothing is
		// registered and no tilt updates arrive.
		List<Sensor> sensor_list=sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if(sensor_list.size()>0)
		{
			Sensor mSensor=sensor_list.get(0);
			sensorRegistered=sensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}		
		super.onResume();
		BannerManager.getInstance(this).resumeAd();
		resumed = true;
		// Music restarts only if it is on and the keyguard is not showing, so resuming behind the
		// lock screen stays silent.
		if(!isScreenLocked(this)&&CGame.musicOn)
		{
			soundPlayer.playMusic(CGame.musicMode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only prints a marker for the new orientation; the activity stays requested as landscape
		// from onCreate.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			System.out.print("横屏");
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			System.out.print("竖屏");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A newer activity made since this one shares the buttons and keeps them.
		if(instance==this)
		{
			CGame.releaseButtons();
		}
		BannerManager.getInstance(this).release();
		b_2.destroyAll();
	}

	/**
	 * b_2 follows the lifecycle: init in onCreate, resumeAll in onStart, pauseAll in onStop and
	 * destroyAll in onDestroy.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		b_2.resumeAll();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		b_2.pauseAll();
	}

	/**
	 * Read by the purchase callback a; it is 0 by default, in which case nothing is credited.
	 */
	public int mode;
	
	public static int[]cacheValues=new int[6];
	public static int cacheIndex=0;

	/**
	 * Static and reads instance, so it must run after onCreate. Any current banner is closed
	 * first. Positions 0 to 8 each pick a screen anchor, while any other value skips setPosition
	 * after the close.
	 */
	public static void showBanner(int position)
	{
		if(!instance.bannerDisabled)
		{
			BannerManager.getInstance(instance).closeBanner();
			switch (position) {
			case 0:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_LEFT_TOP);
				break;
			case 1:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_LEFT_MID);
				break;
			case 2:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_LEFT_BOTTOM);
				break;
			case 3:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_MID_TOP);
				break;
			case 4:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_MID_RIGHT);
				break;
			case 5:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_MID_MID);
				break;
			case 6:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_MID_BOTTOM);
				break;
			case 7:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_RIGHT_TOP);
				break;

			case 8:
				BannerManager.getInstance(instance).setPosition(JoyBannerAdPosition.POS_RIGHT_BOTTOM);
				break;
			default:
				break;
			}			
		}
	}
	
	/**
	 * When true, showBanner does nothing, not even closing a banner that is already shown.
	 */
	public boolean bannerDisabled=false;
	
	ArrayList pendingList = new ArrayList();
}
