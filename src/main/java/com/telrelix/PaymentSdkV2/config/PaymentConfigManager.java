/*
 * Answers lookups on the loaded ChargeConfig: charge points are found under the key "charge_point"
 * + index, and payment channels by scanning chargeTypes for a ChargeMethod whose chargeIndex
 * equals a type id. One shared instance holds the config, the current charge point id and the
 * listener, so setup must load the config and setChargePointId must set the point before
 * getMethodCount or getFirstChannel run. As a PaymentCallback it is handed to each adapter, and it
 * turns each result list into a String array for the a_2 listener.
 */
package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PaymentConfigManager
        implements PaymentCallback
{
	private static PaymentConfigManager instance = null;
	private a_2 callback = null;
	/**
	 * Index text of the point being charged; PaymentLogic.charge sets it and getMethodCount and
	 * getFirstChannel read it, so a null value gives the key "charge_pointnull".
	 */
	private String chargePointId = null;

	private String tag = "PaymentConfig";
	private ConfigLoader factory;
	private ChargeConfig config;
	private Activity activity;

	private PaymentConfigManager() {
		this.activity = null;
		this.factory = new AssetConfigLoader();
	}

	public static PaymentConfigManager getInstance() {
		if (instance == null)
		{
			instance = new PaymentConfigManager();
		}
		return instance;
	}

	public final ChargePoint getChargePoint(String pointIndex)
	{
		ChargePoint chargePoint = null;
		String key = "charge_point" + pointIndex;
		if (this.config.chargeGroup.points.containsKey("charge_point" + pointIndex)) {
			chargePoint = (ChargePoint) this.config.chargeGroup.points.get(key);
		}
		else {
			Log.e(this.tag, "查找计费点数据失败，不存在计费点 " + pointIndex + ".");
		}
		return chargePoint;
	}

	@Override
	public final void onPaymentResult(int paramInt, ArrayList strings)
	{
		Log.e(this.tag, "payment result " + paramInt);
		Log.e(this.tag, "payment param len " + strings.size());
		Log.e(this.tag, "payment result " + paramInt);
		Log.e(this.tag, "payment param len " + strings.size());
		Log.e(this.tag, "payment result " + paramInt);
		Log.e(this.tag, "payment param len " + strings.size());

		// The listener takes an array, so the list is copied element by element; each element must
		// be a String or the cast throws.
		String[] arrayOfString = new String[strings.size()];
		int i = 0;
		while (i < strings.size())
		{
			arrayOfString[i] = ((String) strings.get(i));
			i++;
		}
		// With no listener set through setListener, the result is only logged.
		if (this.callback != null)
			this.callback.a(paramInt, arrayOfString);
	}

	public final void setListener(a_2 parama) {
		this.callback = parama;
	}

	/**
	 * Must run before any lookup, since config stays null until then.
	 */
	public final void setup(String cfgName, Activity activity) {
		this.activity = activity;
		this.config = this.factory.createConfig(cfgName, activity);
	}

	public final String getChargePointId()
	{
		return this.chargePointId;
	}

	public final void setChargePointId(String chargePointId)
	{
		this.chargePointId = chargePointId;
	}

	/**
	 * Parses the current point's methodCount, e.g. "2" gives 2; a missing point or text such as
	 * "two" gives -1, which charge treats as no usable method.
	 */
	public final int getMethodCount()
	{
		if (this.config.chargeGroup.points.containsKey("charge_point" + this.chargePointId)) {
			try
			{
				return Integer.parseInt(((ChargePoint) this.config.chargeGroup.points.get("charge_point" + this.chargePointId)).methodCount);
			}
			catch (Exception e)
			{
				Log.e(this.tag, "获取计费点 " + this.chargePointId + " 可用支付方式数量非法 ");
			}
		}
		return -1;
	}

	/**
	 * Returns [appId, appKey] of the first ChargeMethod whose chargeIndex equals typeId, or null
	 * if none matches; an exception on the way is logged and also yields null.
	 */
	public final ArrayList getChannelCredentials(String typeId) {
		ArrayList credentials = null;
		try
		{
			Iterator iterator = this.config.chargeTypes.entrySet().iterator();
			Map.Entry entry;
			ChargeMethod chargeMethod;
			do
			{
				if (!iterator.hasNext())
					return null;
				entry = (Map.Entry) iterator.next();
				chargeMethod = (ChargeMethod) entry.getValue();
			}
			while (!chargeMethod.chargeIndex.equals(typeId));
			credentials = new ArrayList();
			credentials.add(chargeMethod.appId);
			credentials.add(chargeMethod.appKey);
		}
		catch (Exception e)
		{
			Log.e(this.tag, "获取支付类型 " + typeId + " 的appid 和 appkey 错误");
		}
		return credentials;
	}

	/**
	 * Returns the matching channel's name, or null on no match or any exception, with
	 * nothing logged.
	 */
	public final String getChannelName(String typeId)
	{
		String name = null;
		try
		{
			Iterator iterator = this.config.chargeTypes.entrySet().iterator();
			Map.Entry entry;
			ChargeMethod chargeMethod;
			do
			{
				if (!iterator.hasNext())
					return null;
				entry = (Map.Entry) iterator.next();
				chargeMethod = (ChargeMethod) entry.getValue();
			}
			while (!chargeMethod.chargeIndex.equals(typeId));
			name = chargeMethod.name;
		}
		catch (Exception e)
		{
		}
		return name;
	}

	/**
	 * Returns [typeId, title] of the current point's "cur_point_charge_type1" entry, or null if
	 * the point or that entry is missing.
	 */
	public final ArrayList getFirstChannel()
	{
		ArrayList firstChannel = null;
		try
		{
			if (!this.config.chargeGroup.points.containsKey("charge_point" + this.chargePointId))
				return firstChannel;
			firstChannel = new ArrayList();
			try
			{
				PayType payType = (PayType) ((ChargePoint) this.config.chargeGroup.points.get("charge_point" + this.chargePointId)).types.get("cur_point_charge_type1");
				firstChannel.add(payType.typeId);
				firstChannel.add(payType.title);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		catch (Exception e)
		{
			Log.e(this.tag, "获取计费点 " + this.chargePointId + " 第一个可用支付方式错误");
		}
		return firstChannel;
	}

	/**
	 * Returns the point's typeName; a missing point makes the dereference throw, which gives null.
	 */
	public final String getChargePointKey(String pointIndex)
	{
		String pointKey;
		try
		{
			ChargePoint chargePoint = (ChargePoint) this.config.chargeGroup.points.get("charge_point" + pointIndex);
			pointKey = chargePoint.typeName;
		}
		catch (Exception e)
		{
			pointKey = null;
		}
		return pointKey;
	}

	/**
	 * Maps each ChargeMethod's chargeIndex to a new PayChannel with its id and key, so two methods
	 * sharing a chargeIndex keep whichever is iterated last; any exception makes the whole result
	 * null.
	 */
	public final Map getAllChannels()
	{
		HashMap channels = new HashMap();
		try
		{
			Iterator iterator = this.config.chargeTypes.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				ChargeMethod chargeMethod = (ChargeMethod) entry.getValue();
				PayChannel payChannel = new PayChannel(this);
				payChannel.appId = chargeMethod.appId;
				payChannel.appKey = chargeMethod.appKey;
				channels.put(chargeMethod.chargeIndex, payChannel);
			}
		}
		catch (Exception e)
		{
			channels = null;
			Log.e(this.tag, "获取所有支持计费类型的id 和 key 错误!");
		}
		return channels;
	}
}
