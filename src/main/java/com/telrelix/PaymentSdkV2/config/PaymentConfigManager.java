package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Single store for the loaded config and current charge point; also forwards channel results to
 * the listener.
 */
public final class PaymentConfigManager
        implements PaymentCallback
{
	private static PaymentConfigManager instance = null;
	private a_2 callback = null;
	private String chargePointId = null;

	private String tag = "PaymentConfig";
	private ChannelFactory factory;
	private ChargeConfig channel;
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

	/**
	 * Looks up "charge_point" plus the index; for index 3 the key is "charge_point3". Returns null
	 * when absent, and throws if setup has not run.
	 */
	public final ChargePoint getChargePoint(String cur_point_charge_idx)
	{
		ChargePoint localObject = null;
		String str = "charge_point" + cur_point_charge_idx;
		if (this.channel.chargeGroup.points.containsKey("charge_point" + cur_point_charge_idx)) {
			localObject = (ChargePoint) this.channel.chargeGroup.points.get(str);
		}
		else {
			Log.e(this.tag, "查找计费点数据失败，不存在计费点 " + cur_point_charge_idx + ".");
		}
		return localObject;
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

		String[] arrayOfString = new String[strings.size()];
		int i = 0;
		while (i < strings.size())
		{
			// Each element must be a String, or the cast throws ClassCastException.
			arrayOfString[i] = ((String) strings.get(i));
			i++;
		}
		if (this.callback != null)
			this.callback.a(paramInt, arrayOfString);
	}

	public final void setListener(a_2 parama) {
		this.callback = parama;
	}

	/**
	 * Must run before any lookup, since channel stays null until then.
	 */
	public final void setup(String cfgName, Activity activity) {
		this.activity = activity;
		this.channel = this.factory.createChannel(cfgName, activity);
	}

	public final String getChargePointId()
	{
		return this.chargePointId;
	}

	public final void setChargePointId(String paramString)
	{
		this.chargePointId = paramString;
	}

	/**
	 * Returns -1 when the point is missing or its methodCount is not an integer; for "2" it
	 * returns 2.
	 */
	public final int getMethodCount()
	{
		if (this.channel.chargeGroup.points.containsKey("charge_point" + this.chargePointId)) {
			try
			{
				int i = Integer.parseInt(((ChargePoint) this.channel.chargeGroup.points.get("charge_point" + this.chargePointId)).methodCount);
				return i;
			}
			catch (Exception localException)
			{
				Log.e(this.tag, "获取计费点 " + this.chargePointId + " 可用支付方式数量非法 ");
			}
		}
		return -1;
	}

	/**
	 * Returns [appId, appKey] for the first channel whose typeId matches, or null when none
	 * matches or lookup fails.
	 */
	public final ArrayList getChannelCredentials(String paramString) {
		ArrayList localArrayList = null;
		try
		{
			Iterator localIterator = this.channel.chargeTypes.entrySet().iterator();
			Map.Entry localEntry;
			ChargeMethod localChannelInfo;
			do
			{
				if (!localIterator.hasNext())
					return null;
				localEntry = (Map.Entry) localIterator.next();
				localEntry.getKey();
				localChannelInfo = (ChargeMethod) localEntry.getValue();
			}
			while (!localChannelInfo.chargeIndex.equals(paramString));
			localArrayList = new ArrayList();
			localArrayList.add(localChannelInfo.appId);
			localArrayList.add(localChannelInfo.appKey);
		}
		catch (Exception localException)
		{
			Log.e(this.tag, "获取支付类型 " + paramString + " 的appid 和 appkey 错误");
		}
		return localArrayList;
	}

	/**
	 * Returns the matching channel's name, or null on no match or any exception, with
	 * nothing logged.
	 */
	public final String getChannelKey(String paramString)
	{
		String localObject = null;
		try
		{
			Iterator localIterator = this.channel.chargeTypes.entrySet().iterator();
			Map.Entry localEntry;
			ChargeMethod localChannelInfo;
			do
			{
				if (!localIterator.hasNext())
					return null;
				localEntry = (Map.Entry) localIterator.next();
				localEntry.getKey();
				localChannelInfo = (ChargeMethod) localEntry.getValue();
			}
			while (!localChannelInfo.chargeIndex.equals(paramString));
			localObject = localChannelInfo.name;
		}
		catch (Exception localException)
		{
		}
		return localObject;
	}

	/**
	 * Returns [typeId, title] of the current point's "cur_point_charge_type1" entry, or null if
	 * the point or that type is missing.
	 */
	public final ArrayList getFirstChannel()
	{
		ArrayList localArrayList = null;
		try
		{
			if (!this.channel.chargeGroup.points.containsKey("charge_point" + this.chargePointId))
				return localArrayList;
			localArrayList = new ArrayList();
			try
			{
				PayType localPayType = (PayType) ((ChargePoint) this.channel.chargeGroup.points.get("charge_point" + this.chargePointId)).types.get("cur_point_charge_type1");
				localArrayList.add(localPayType.typeId);
				localArrayList.add(localPayType.title);
			}
			catch (Exception localException2)
			{
				return null;
			}
		}
		catch (Exception localException1)
		{
			Log.e(this.tag, "获取计费点 " + this.chargePointId + " 第一个可用支付方式错误");
		}
		return localArrayList;
	}

	/**
	 * Returns the point's typeName, or null when the point is missing.
	 */
	public final String getChargePointKey(String paramString)
	{
		String str;
		try
		{
			ChargePoint localChargePoint = (ChargePoint) this.channel.chargeGroup.points.get("charge_point" + paramString);
			str = localChargePoint.typeName;
		}
		catch (Exception localException)
		{
			str = null;
		}
		return str;
	}

	/**
	 * Builds a map from typeId to PayChannel; duplicate typeIds keep the last one, and any failure
	 * returns null instead of a partial map.
	 */
	public final Map getAllChannels()
	{
		HashMap localHashMap1 = new HashMap();
		try
		{
			Iterator localIterator = this.channel.chargeTypes.entrySet().iterator();
			while (localIterator.hasNext())
			{
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				localEntry.getKey();
				ChargeMethod localChannelInfo = (ChargeMethod) localEntry.getValue();
				PayChannel localPayChannel = new PayChannel(this);
				localPayChannel.appId = localChannelInfo.appId;
				localPayChannel.appKey = localChannelInfo.appKey;
				localHashMap1.put(localChannelInfo.chargeIndex, localPayChannel);
			}
		}
		catch (Exception localException)
		{
			HashMap localHashMap2 = null;
			localHashMap1 = localHashMap2;
			Log.e(this.tag, "获取所有支持计费类型的id 和 key 错误!");
		}
		return localHashMap1;
	}
}
