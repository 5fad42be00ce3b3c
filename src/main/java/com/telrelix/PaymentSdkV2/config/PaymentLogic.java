/*
 * Drives a charge: initCharge loads the config and starts each configured adapter once, then
 * charge routes a single charge point by its payment-method count. One method goes straight to its
 * adapter's init; more than one opens PaymentSelectUi over the Activity saved by initCharge, so
 * initCharge must run first. The started flag refuses overlapping charges, and a ResetFlagTask
 * clears it 1.5 seconds after each charge that gets past the null check.
 */
package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.c_2;
import com.telrelix.PaymentSdkV2.ui.PaymentSelectUi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class PaymentLogic
{
	/**
	 * Static so charge can reach the Activity that initCharge stored.
	 */
	private static Activity activity;
	private static String tag = "PaymentLogic";
	private c_2 chargeParam = null;
	private a_2 listener = null;
	/**
	 * Package-private because ResetFlagTask clears it from the timer thread.
	 */
	boolean started = false;
	// One daemon timer ends every charge's lockout.
	private final Timer resetTimer = new Timer(true);

	/**
	 * Loads joy_payment.chg and calls startCharge on every configured channel's adapter; a type id
	 * with no registered adapter (its library is not in the build) is skipped.
	 */
	protected static boolean initCharge(Activity activity)
	{
		try {
			if (activity == null) {
				Log.e(tag, "PaymentLogic initCharge param error !!!");
				return false;
			}
			PaymentLogic.activity = activity;
			PaymentConfigManager.getInstance().setup("joy_payment.chg", PaymentLogic.activity);
			Map channels = PaymentConfigManager.getInstance().getAllChannels();
			Iterator iterator = channels.keySet().iterator();
			while (iterator.hasNext()) {
				String payTypeId = (String) iterator.next();
				PayChannel pay = (PayChannel) channels.get(payTypeId);
				System.out.println(payTypeId);
				// getPayment parses the id as an integer, so e.g. "6" finds the adapter registered
				// under 6; ids with no adapter are skipped.
				if (pay == null || com.telrelix.PaymentSdkV2.manager.PaymentManager.getInstance().getPayment(payTypeId) == null) {
					continue;
				}
				com.telrelix.PaymentSdkV2.manager.PaymentManager.getInstance().getPayment(payTypeId).startCharge(PaymentLogic.activity, pay.appId, pay.appKey, PaymentConfigManager.getInstance());
			}
			// Built after the adapters are started; repeated calls leave the list as it is.
			PaymentResources.initImagePaths();
			return true;
		}
		catch (Error error) {
			Log.e(tag, "PaymentLogic initCharge failed !!!");
			return false;
		}
	}

	protected final void setListener(a_2 listener)
	{
		this.listener = listener;
		// The config manager gets the same listener because it forwards every adapter's result.
		PaymentConfigManager.getInstance().setListener(listener);
	}

	// A single payment method is charged directly; several open the selection screen.
	protected final void charge(c_2 param)
	{
		if (this.started) {
			Log.e(tag, "already started,please wait 1.5s");
			Log.e(tag, "already started,please wait 1.5s");
			Log.e(tag, "already started,please wait 1.5s");
			Log.e(tag, "already started,please wait 1.5s");
			return;
		}
		this.started = true;
		// A null param is logged and refused, and the lockout is lifted at once.
		if (param == null) {
			Log.e(tag, "PaymentLogic setmParam param empty!!!");
			this.started = false;
			return;
		}

		this.chargeParam = param;
		// Stored as text so lookups use the key "charge_point" + index, e.g. index 3 gives
		// "charge_point3".
		PaymentConfigManager.getInstance().setChargePointId(String.valueOf(this.chargeParam.getChargePointIndex()));

		int iChannelCount =
				PaymentConfigManager.getInstance().getMethodCount();
		// Zero or -1 only logs; the timer below still lifts the lockout.
		if (iChannelCount <= 0) {
			Log.e(tag, "计费点 " + this.chargeParam.getChargePointIndex() + " 可用支付类型数量 " + iChannelCount);
		} else
		if (1 == iChannelCount)
		{
			ArrayList channel_keys = PaymentConfigManager.getInstance().getFirstChannel();
			if (channel_keys != null)
			{
				// Goes on only when the first channel's type id has credentials configured.
				if (PaymentConfigManager.getInstance().getChannelCredentials((String) channel_keys.get(0)) != null)
					try
					{
						// String.valueOf turns a null typeName into the text "null".
						String str = String.valueOf(PaymentConfigManager.getInstance().getChargePointKey(String.valueOf(this.chargeParam.getChargePointIndex())));
						String channelKey = PaymentConfigManager.getInstance()
									.getChargePoint(String.valueOf(this.chargeParam.getChargePointIndex()))
									.channelKey;
						// A type id with no registered adapter leaves this null, and the init call
						// then throws into the catch below.
						com.telrelix.PaymentSdkV2.manager.PaymentAdapter localPaymentAdapter2 = com.telrelix.PaymentSdkV2.manager.PaymentManager.getInstance().getPayment(
								(String) channel_keys.get(0));
						channel_keys.get(1);
						localPaymentAdapter2.init(str, String.valueOf(this.chargeParam.getChargePointIndex()));
					}
					catch (Exception localException2)
					{
						localException2.printStackTrace();
						Log.e(tag, "支付异常！");
						// The charge ends unpaid: result 2 with the values (charge point index, "0").
						ArrayList values = new ArrayList();
						values.add(String.valueOf(this.chargeParam.getChargePointIndex()));
						values.add("0");
						PaymentConfigManager.getInstance().onPaymentResult(2, values);
					}
			}
			else
			{
				Log.e(tag, "获取计费点 " + this.chargeParam.getChargePointIndex() + " 可用支付类型错误");
			}
		}
		else if (activity != null)
		{
			Intent localIntent = new Intent();
			localIntent.setClass(activity, PaymentSelectUi.class);
			activity.startActivity(localIntent);
		}
		else
		{
			Log.e(tag, "GameActivity 为空， 是否忘了调用 initCharge ?");
		}
		// Scheduled on every path past the null check, so the lockout always ends 1500 ms later.
		this.resetTimer.schedule(new ResetFlagTask(this), 1500L);
	}
}
