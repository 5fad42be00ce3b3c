/*
 * An Activity with no title bar that shows a full-screen white list of payment options for the
 * charge point id taken from PaymentConfigManager. Taps are handled by PaymentItemClickListener,
 * which reads this activity's items.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrelix.PaymentSdkV2.config.PaymentConfigManager;

import java.util.List;

public class PaymentSelectUi extends Activity {
	private PaymentListAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Package-visible so PaymentItemClickListener can map a clicked position to its
	 * PaymentListData; it is set in onCreate.
	 */
	List items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
	            RelativeLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		
		listView = new ListView(this);
        // A cache color hint equal to the white background keeps the list from drawing a different
        // color while scrolling.
        listView.setCacheColorHint(0xFFFFFFFF);
        listView.setBackgroundColor(0xFFFFFFFF);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT);
        
        listView.setLayoutParams(params1);
        layout.addView(listView);
        setContentView(layout);
        // The listener is attached before items is filled, but taps can only arrive after onCreate
        // has set the adapter.
        listView.setOnItemClickListener(new PaymentItemClickListener(this));
				PaymentConfigManager cfgManager = PaymentConfigManager.getInstance();
		items =  PaymentListFactory.buildPaymentList(cfgManager.getChargePointId());
		adapter = new PaymentListAdapter(this, items);
		listView.setAdapter(adapter);		
	}
}
