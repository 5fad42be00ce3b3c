/*
 * Handles a tap on a payment list row. It finds the row's PaymentListData in the owning
 * PaymentSelectUi, looks up the PaymentAdapter registered for the row's type, and passes it the
 * charge point key and id through init. It then closes the list screen.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.view.View;
import android.widget.AdapterView;

import com.telrelix.PaymentSdkV2.config.PaymentConfigManager;
import com.telrelix.PaymentSdkV2.manager.PaymentAdapter;
import com.telrelix.PaymentSdkV2.manager.PaymentManager;

final class PaymentItemClickListener implements AdapterView.OnItemClickListener
{
    final PaymentSelectUi selectUi;

    PaymentItemClickListener(PaymentSelectUi selectUi)
    {
        this.selectUi = selectUi;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Rows are read from selectUi.items by the clicked position. This works because
        // PaymentListAdapter is built from that same list, so positions match.
        String channelKey =  PaymentConfigManager.getInstance().getChargePoint(
                String.valueOf(((PaymentListData)selectUi.items.get(position)).getPoint())).channelKey;
        PaymentAdapter adapter = PaymentManager.getInstance().getPayment(
                ((PaymentListData)selectUi.items.get(position)).getType());
        String pointKey = String.valueOf(PaymentConfigManager.getInstance().getChargePointKey(
                ((PaymentListData)selectUi.items.get(position)).getPoint()));
        String price =  ((PaymentListData)selectUi.items.get(position)).getPrice();
        // A row whose type has no adapter in PaymentManager only closes the list.
        if (adapter != null)
            adapter.init(pointKey,((PaymentListData)selectUi.items.get(position)).getPoint());
        // finish runs whether or not an adapter was found.
        selectUi.finish();
    }
}
