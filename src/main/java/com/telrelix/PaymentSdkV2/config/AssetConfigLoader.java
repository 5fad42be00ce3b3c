package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a ChargeConfig from a JSON file in the app's assets, with numbered entries
 * ("charge_point1", "charge_type1", ...) counted by explicit count fields.
 */
public final class AssetConfigLoader extends ChannelFactory {
    private String TAG = "PaymentRdJson";

    @Override
    public final ChargeConfig createConfig(String fileName, Activity context) {
        InputStream inputStream;
        ChargeConfig chargeConfig = new ChargeConfig();
        try {
            inputStream = context.getAssets().open(fileName);
            // available() is used as the whole file size and a single read() fills the buffer.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // Decodes with the platform default charset, so non-ASCII text in the file depends on
            // the device default.
            String cfgString = new String(buffer);
            JSONObject c = new JSONObject(cfgString.trim());
            chargeConfig.appName = new String(c.getString("appname"));
            chargeConfig.appId = new String(c.getString("appid"));
            chargeConfig.appDescription = new String(c.getString("appdescription"));
            chargeConfig.reserve1 = new String(c.getString("reserve1"));
            chargeConfig.reserve2 = new String(c.getString("reserve2"));
            chargeConfig.reserve3 = new String(c.getString("reserve3"));
            chargeConfig.reserve4 = new String(c.getString("reserve4"));
            String s = "charges";
            JSONObject cur_charges = c.getJSONObject(s);
            int i, maxchargePoint;
            {
                ChargeGroup chargeGroup = new ChargeGroup(chargeConfig);
                chargeConfig.chargeGroup = chargeGroup;
            }
            String charge_point_num = "charge_point_num";
            // The charge point count is kept as a string in chargeGroup.name and then parsed; a
            // non-numeric value throws NumberFormatException and the loader returns null.
            chargeConfig.chargeGroup.name = new String(cur_charges.getString(charge_point_num));
            maxchargePoint = Integer.parseInt(chargeConfig.chargeGroup.name);
            // Keys are 1-based: a count of 3 reads "charge_point1" through "charge_point3". A
            // missing numbered key throws JSONException.
            for (i = 0; i < maxchargePoint; ++i) {
                ChargePoint chargePoint = new ChargePoint(chargeConfig);
                {
                    String charge_point = "charge_point";
                    int j;
                    JSONObject cur_point_charge = cur_charges.getJSONObject(charge_point + (i + 1));
                    chargePoint.id = new String(cur_point_charge.getString("point_description"));
                    chargePoint.methodCount = new String(cur_point_charge.getString("cur_point_charge_type_num"));
                    chargePoint.channelKey = new String(cur_point_charge.getString("reserve1"));
                    chargePoint.typeId = new String(cur_point_charge.getString("reserve2"));
                    chargePoint.name = new String(cur_point_charge.getString("reserve3"));
                    chargePoint.price = new String(cur_point_charge.getString("reserve4"));
                    // Field names differ from JSON keys: "reserve1".."reserve4" land in
                    // channelKey, typeId, name and price, and "real_point" in typeName.
                    chargePoint.typeName = new String(cur_point_charge.getString("real_point"));
                    int maxChargeType;
                    maxChargeType = Integer.parseInt(chargePoint.methodCount);
                    for (j = 0; j < maxChargeType; ++j) {
                        JSONObject cur_point_charge_type = cur_point_charge.getJSONObject(
                                "cur_point_charge_type" + (j + 1));
                        PayType payType = new PayType(chargeConfig);
                        // The JSON "type" goes to appId and "price" to appKey; PaymentListFactory
                        // later reads appKey as the displayed price.
                        payType.appId = new String(
                                cur_point_charge_type.getString("type"));
                        payType.appKey = new String(
                                cur_point_charge_type.getString("price"));
                        payType.title = new String(
                                cur_point_charge_type.getString("reserve1"));
                        payType.iconPath =
                                new String(cur_point_charge_type.getString("reserve2"));
                        payType.typeId = new String(
                                cur_point_charge_type.getString("reserve3"));
                        payType.remark = new String(
                                cur_point_charge_type.getString("reserve4"));
                        // Payment types are stored under the same 1-based key they had in the
                        // JSON, which is how PaymentListFactory looks them up.
                        chargePoint.types.put("cur_point_charge_type" + (j + 1), payType);
                    }
                    chargeConfig.chargeGroup.points.put("charge_point" + (i + 1), chargePoint);
                }
            }

            s = "charge_types";
            JSONObject charge_types = c.getJSONObject(s);
            chargeConfig.chargeTypesNum = new String(charge_types.getString("charge_types_num"));
            int maxTypes = Integer.parseInt(chargeConfig.chargeTypesNum);
            for (i = 0; i < maxTypes; ++i) {
                JSONObject charge_type = charge_types.getJSONObject("charge_type" + (i + 1));
                ChargeMethod chargeMethod = new ChargeMethod(chargeConfig);
                chargeMethod.description = new String(charge_type.getString("description"));
                chargeMethod.appId = new String(charge_type.getString("appid"));
                chargeMethod.appKey = new String(charge_type.getString("appkey"));
                chargeMethod.name = new String(charge_type.getString("name"));
                chargeMethod.chargeIndex = new String(charge_type.getString("charge_index"));
                chargeMethod.reserve1 = new String(charge_type.getString("reserve1"));
                chargeMethod.reserve2 = new String(charge_type.getString("reserve2"));
                chargeMethod.reserve3 = new String(charge_type.getString("reserve3"));
                chargeMethod.reserve4 = new String(charge_type.getString("reserve4"));
                chargeConfig.chargeTypes.put("charge_type" + (i + 1), chargeMethod);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            Log.e(this.TAG, "readCfgFile failed!");
            chargeConfig = null;
        }
        return chargeConfig;
    }
}
