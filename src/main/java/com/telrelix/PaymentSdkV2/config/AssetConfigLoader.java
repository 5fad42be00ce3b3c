/*
 * Reads a JSON config file from the app's assets and builds a ChargeConfig from it. The
 * ChargeConfig holds app-level strings, a ChargeGroup of numbered charge points that each hold
 * numbered PayType entries, and a map of numbered ChargeMethod entries. Each child object is built
 * with the same ChargeConfig. Counts are stored in the JSON as strings; they are parsed to ints
 * and decide how many numbered keys ("charge_point1", "charge_point2", ...) are read.
 */
package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetConfigLoader extends ConfigLoader {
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
            // The bytes are decoded with the platform default charset and trimmed before parsing.
            JSONObject json = new JSONObject(new String(buffer).trim());
            chargeConfig.appName = json.getString("appname");
            chargeConfig.appId = json.getString("appid");
            chargeConfig.appDescription = json.getString("appdescription");
            chargeConfig.reserve1 = json.getString("reserve1");
            chargeConfig.reserve2 = json.getString("reserve2");
            chargeConfig.reserve3 = json.getString("reserve3");
            chargeConfig.reserve4 = json.getString("reserve4");
            JSONObject cur_charges = json.getJSONObject("charges");
            int i, maxchargePoint;
            chargeConfig.chargeGroup = new ChargeGroup(chargeConfig);
            // The charge point count is kept as a string in chargeGroup.pointCount and then parsed; a
            // non-numeric value throws NumberFormatException and the loader returns null.
            chargeConfig.chargeGroup.pointCount = cur_charges.getString("charge_point_num");
            maxchargePoint = Integer.parseInt(chargeConfig.chargeGroup.pointCount);
            // Points are numbered from 1. With charge_point_num "2", i runs 0 and 1, so
            // "charge_point1" and "charge_point2" are read, and each is stored under the key it
            // was read from.
            for (i = 0; i < maxchargePoint; ++i) {
                ChargePoint chargePoint = new ChargePoint(chargeConfig);
                {
                    int j;
                    JSONObject cur_point_charge = cur_charges.getJSONObject("charge_point" + (i + 1));
                    chargePoint.id = cur_point_charge.getString("point_description");
                    chargePoint.methodCount = cur_point_charge.getString("cur_point_charge_type_num");
                    // JSON keys map to differently named ChargePoint fields: point_description
                    // becomes id, reserve1 becomes channelKey, reserve2 typeId, reserve3 name,
                    // reserve4 price, and real_point typeName.
                    chargePoint.channelKey = cur_point_charge.getString("reserve1");
                    chargePoint.typeId = cur_point_charge.getString("reserve2");
                    chargePoint.name = cur_point_charge.getString("reserve3");
                    chargePoint.price = cur_point_charge.getString("reserve4");
                    chargePoint.typeName = cur_point_charge.getString("real_point");
                    // methodCount must parse as an int; a count of 0 or less leaves this point's
                    // types empty.
                    int maxChargeType = Integer.parseInt(chargePoint.methodCount);
                    for (j = 0; j < maxChargeType; ++j) {
                        JSONObject cur_point_charge_type = cur_point_charge.getJSONObject(
                                "cur_point_charge_type" + (j + 1));
                        PayType payType = new PayType(chargeConfig);
                        // PaymentListFactory takes type as a list row's channel id and shows price as
                        // its price.
                        payType.type = cur_point_charge_type.getString("type");
                        payType.price = cur_point_charge_type.getString("price");
                        payType.title = cur_point_charge_type.getString("reserve1");
                        payType.iconPath =
                                cur_point_charge_type.getString("reserve2");
                        payType.typeId = cur_point_charge_type.getString("reserve3");
                        payType.remark = cur_point_charge_type.getString("reserve4");
                        // Types are keyed "cur_point_charge_typeN", the same pattern
                        // PaymentListFactory checks through getTypes().
                        chargePoint.types.put("cur_point_charge_type" + (j + 1), payType);
                    }
                    chargeConfig.chargeGroup.points.put("charge_point" + (i + 1), chargePoint);
                }
            }

            // charge_types is read only after all points are built, so if a JSONException is
            // thrown here, the returned config still holds every point.
            JSONObject charge_types = json.getJSONObject("charge_types");
            chargeConfig.chargeTypesNum = charge_types.getString("charge_types_num");
            int maxTypes = Integer.parseInt(chargeConfig.chargeTypesNum);
            for (i = 0; i < maxTypes; ++i) {
                JSONObject charge_type = charge_types.getJSONObject("charge_type" + (i + 1));
                ChargeMethod chargeMethod = new ChargeMethod(chargeConfig);
                chargeMethod.description = charge_type.getString("description");
                chargeMethod.appId = charge_type.getString("appid");
                chargeMethod.appKey = charge_type.getString("appkey");
                chargeMethod.name = charge_type.getString("name");
                chargeMethod.chargeIndex = charge_type.getString("charge_index");
                chargeMethod.reserve1 = charge_type.getString("reserve1");
                chargeMethod.reserve2 = charge_type.getString("reserve2");
                chargeMethod.reserve3 = charge_type.getString("reserve3");
                chargeMethod.reserve4 = charge_type.getString("reserve4");
                // Methods are keyed "charge_typeN", with N starting at 1, matching the JSON keys.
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
