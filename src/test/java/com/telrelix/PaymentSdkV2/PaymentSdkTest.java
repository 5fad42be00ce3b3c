package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telrelix.PaymentSdkV2.config.PaymentConfigManager;
import com.telrelix.PaymentSdkV2.manager.PaymentManager;
import com.telrelix.PaymentSdkV2.manager.TapjoyPayment;
import com.telrelix.PaymentSdkV2.ui.PaymentSelectUi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The payment SDK with the shipped joy_payment.chg: point 1 offers Tapjoy and Checkout, point 2
 * offers Checkout only; no billing library is present, so every charge ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentSdkTest {
    private Activity activity;
    private final List<String[]> results = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(b_2.b(activity));
    }

    /** The front with results recorded here, once another test's charge lockout is over. */
    private b_2 front() throws InterruptedException {
        // The front ignores a charge within 1.5 s of the previous one.
        Thread.sleep(1600);
        return b_2.b((code, values) -> { codes.add(code); results.add(values); });
    }

    /** A charge point that asks for point index 2. */
    private static c_2 point2() {
        return new c_2() {
            @Override
            public int getChargePointIndex() {
                return 2;
            }
        };
    }

    @Test
    public void startUpConnectsEveryConfiguredChannel() {
        assertEquals(2, PaymentConfigManager.getInstance().getAllChannels().size());
        assertTrue(PaymentManager.getInstance().getPayment("6") instanceof TapjoyPayment);
        assertNotNull(PaymentManager.getInstance().getPayment("3"));
    }

    @Test
    public void freeButtonsPointShowsChannelListAndEndsUnpaid() throws InterruptedException {
        front().b(new c_2());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSelectUi.class.getName(), started.getComponent().getClassName());

        PaymentSelectUi ui = Robolectric.buildActivity(PaymentSelectUi.class, started).setup().get();
        ViewGroup content = ui.findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();

        assertTrue(ui.isFinishing());
        assertEquals(List.of(2), codes);
        assertArrayEquals(new String[] {"1", "0"}, results.get(0));
    }

    @Test
    public void singleChannelPointReachesAdapterAndEndsUnpaid() throws InterruptedException {
        front().b(point2());
        assertEquals(List.of(2), codes);
        assertArrayEquals(new String[] {"2", "0"}, results.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondChargeWithinLockoutIsIgnored() throws InterruptedException {
        b_2 sdk = front();
        sdk.b(point2());
        sdk.b(point2());
        assertEquals(1, codes.size());
    }
}
