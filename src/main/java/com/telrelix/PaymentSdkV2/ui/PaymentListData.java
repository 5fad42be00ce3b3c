/*
 * Holds one payment list row, with its display name, charge point id, icon path, channel type and
 * price all stored as strings. It is made Parcelable by packing these fields into a single Bundle,
 * which CREATOR reads back.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PaymentListData implements Parcelable {
	private String name = null;
	private String point = null;
	private String icon;
	private String type;
	private String price;

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price){
		this.price = price;
	}

	public final String getPoint() {
		return point;
	}

	public final void setPoint(String point){
		this.point = point;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type){
		this.type = type;
	}
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Android looks up this field by name when unparcelling the class.
	 */
	public static final Creator CREATOR = new PaymentListCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon){
		this.icon = icon;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing a Bundle lets each field be read back by key, so the order of puts here need not
		// match the order of reads in PaymentListCreator.
		Bundle bundle = new Bundle();
		bundle.putString("payment_name", this.name);
		bundle.putString("payment_point", this.point);
		bundle.putString("payment_icon", this.icon);
		bundle.putString("payment_type", this.type);
		bundle.putString("payment_price", this.price);
		dest.writeBundle(bundle);
	}
}
