/*
 * Shows PaymentListData entries as list rows built in code. Each row is a RelativeLayout with the
 * icon at the bottom left and the name at the bottom right. Rows are recycled, but every getView
 * call reloads the icon from the classpath.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PaymentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;

	public PaymentListAdapter(Context context1, List items1) {
		context = context1;
		items = items1;
		inflater = (LayoutInflater) context1
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row data; PaymentItemClickListener reads the data
		// from the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View layout;
		TextView tx;
		ImageView img;
		String iconPath;
		String name;
		// The child ids 1 and 2 set in this branch are how a recycled row's ImageView and TextView
		// are found again below.
		if (view == null) {
			layout = new RelativeLayout(context);
			((RelativeLayout) layout)
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			img = new ImageView(context);
			img.setId(1);
			tx = new TextView(context);
			tx.setId(2);
			img.setVisibility(
					View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			img.setLayoutParams(params);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tx.setTextSize(17);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tx.setLayoutParams(params1);
			((RelativeLayout) layout).addView(tx);
			((RelativeLayout) layout).addView(img);
		} else {
			layout = view;
		}
		iconPath = ((PaymentListData) items.get(position)).getIcon();
		name = ((PaymentListData) items.get(position)).getName();
		// iconPath is resolved as a classpath resource through this class's class loader, not as
		// an Android asset or resource.
		InputStream icon = PaymentListAdapter.class.getClassLoader()
				.getResourceAsStream(iconPath);
		((ImageView) layout.findViewById(1))
				.setBackgroundDrawable(Drawable.createFromStream(icon, ""));
		// The stream is closed after decoding, and a failure to close is ignored.
		try {
			if (icon != null)
				icon.close();
		} catch (IOException e) {
		}
		((TextView) layout.findViewById(2)).setText(name);
		return layout;
	}

}
