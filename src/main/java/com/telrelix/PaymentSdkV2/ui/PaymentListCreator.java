/*
 * Rebuilds a PaymentListData from a Parcel by reading one Bundle and copying its five string
 * entries; the keys must match those written by PaymentListData.writeToParcel.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class PaymentListCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		PaymentListData result = new PaymentListData();
		Bundle bundle = parcel.readBundle();
		result.setIcon(bundle.getString("payment_icon"));
		result.setName(bundle.getString("payment_name"));
		result.setPoint(bundle.getString("payment_point"));
		result.setType(bundle.getString("payment_type"));
		result.setPrice(bundle.getString("payment_price"));
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns an empty typed array of the requested size.
		return new PaymentListData[size];
	}
}
