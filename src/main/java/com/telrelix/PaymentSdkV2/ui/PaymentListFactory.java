/*
 * Turns one charge point's configured pay types into PaymentListData rows for the selection list.
 */
package com.telrelix.PaymentSdkV2.ui;

import com.telrelix.PaymentSdkV2.config.ChargePoint;
import com.telrelix.PaymentSdkV2.config.PayType;
import com.telrelix.PaymentSdkV2.config.PaymentConfigManager;
import com.telrelix.PaymentSdkV2.config.PaymentResources;

import java.util.ArrayList;
import java.util.List;

public final class PaymentListFactory {
	/**
	 * Builds one row for each of types "cur_point_charge_type1" to "cur_point_charge_typeN", where
	 * N is methodCount. For example, methodCount "2" with only type1 configured gives a second row
	 * with price "0" and type "0".
	 */
	public static List buildPaymentList(String pointId) {
		ChargePoint chargePoint = PaymentConfigManager.getInstance().getChargePoint(pointId);
        List list = new ArrayList();
    	// pointId must name an existing charge point and methodCount must be numeric; otherwise
    	// this throws before any row is built.
    	int maxChargeType = Integer.parseInt(chargePoint.methodCount);
    	for(int j = 1; j <= maxChargeType; j++){
    		PaymentListData data = new PaymentListData();
			data.setPoint(pointId);
			// A missing numbered type leaves the name empty.
			if (chargePoint.getTypes().containsKey("cur_point_charge_type" + j))
				data.setName(PaymentConfigManager.getInstance().getChannelName(
					((PayType) chargePoint.getTypes().get("cur_point_charge_type" + j)).type));
			try {
				if(chargePoint.getTypes().containsKey("cur_point_charge_type" + j)){
					data.setPrice(((PayType) chargePoint.getTypes().get("cur_point_charge_type" + j)).price);
				}else{
					data.setPrice("0");
				}
				if(chargePoint.getTypes().containsKey("cur_point_charge_type" + j)){
					data.setType(((PayType) chargePoint.getTypes().get("cur_point_charge_type" + j)).type);
				}else{
					data.setType("0");
				}
			}
			catch (Exception exception) {
				exception.printStackTrace();
			}
			// The icon is looked up in imagePaths by the type parsed as an int. This parse is
			// outside the try, so a non-numeric type throws out of the method.
			data.setIcon((String)PaymentResources.imagePaths.get(Integer.parseInt(data.getType())));
			list.add(data);
    	}

		return list;
	}
}
