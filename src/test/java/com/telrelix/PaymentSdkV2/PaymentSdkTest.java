/*
 * Runs the payment SDK front end inside a Robolectric activity and checks what its listener
 * reports and which activities it starts. Each test calls b_2.init in setUp, then front() waits
 * out the charge lockout and registers a listener that appends every callback to codes and
 * results. A charge on a plain c_2 opens PaymentSelectUi, which the tests build from the recorded
 * intent and click by row, while point2() charges go straight to a channel. Some tests reach into
 * the PaymentConfigManager and PaymentManager singletons and change them in place.
 */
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
import com.tapjoy.u;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    /**
     * Filled by the listener registered in front(), one entry per callback, so codes.get(i) and
     * results.get(i) always come from the same call.
     */
    private final List<String[]> results = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume, so the SDK gets a running
        // activity whose started activities its shadow records.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test; the channel-skip test calls init a second time after editing
        // PaymentManager's map.
        assertTrue(b_2.init(activity));
    }

    /** The front with results recorded here, once another test's charge lockout is over. */
    private b_2 front() throws InterruptedException {
        // The front ignores a charge within 1.5 s of the previous one.
        Thread.sleep(1600);
        // Each later call of b on the returned front adds one entry to codes and one to results,
        // in callback order.
        return b_2.b((code, values) -> { codes.add(code); results.add(values); });
    }

    /** A charge point that asks for point index 2. */
    private static c_2 point2() {
        // Only getChargePointIndex is overridden; a plain new c_2() is the charge that the tests
        // see reported as point "1".
        return new c_2() {
            @Override
            public int getChargePointIndex() {
                return 2;
            }
        };
    }

    /** Opens the channel list that the last charge started. */
    private PaymentSelectUi channelList() {
        // getNextStartedActivity removes the intent it returns, so call this once per charge; a
        // second call would not see the same intent again.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentSelectUi.class, started).setup().get();
    }

    private static ListView listOf(PaymentSelectUi ui) {
        ViewGroup content = ui.findViewById(android.R.id.content);
        // Relies on PaymentSelectUi's layout: the content view's first child is a ViewGroup whose
        // own first child is the ListView. Every test that reads the list breaks if that nesting
        // changes.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startUpConnectsEveryConfiguredChannel() {
        // Both configured channels got an adapter at start-up: "6" resolves to a TapjoyPayment and
        // "3" to some other payment.
        assertEquals(2, PaymentConfigManager.getInstance().getAllChannels().size());
        assertTrue(PaymentManager.getInstance().getPayment("6") instanceof TapjoyPayment);
        assertNotNull(PaymentManager.getInstance().getPayment("3"));
    }

    @Test
    public void freeButtonsPointShowsChannelListAndEndsUnpaid() throws InterruptedException {
        front().b(new c_2());
        // The default point offers two channels, so the front starts PaymentSelectUi instead of
        // charging at once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSelectUi.class.getName(), started.getComponent().getClassName());

        PaymentSelectUi ui = Robolectric.buildActivity(PaymentSelectUi.class, started).setup().get();
        ViewGroup content = ui.findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, list.getCount());
        // Row 1 is the second channel; idling the main looper runs what the pick posted before the
        // checks.
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();

        assertTrue(ui.isFinishing());
        // One callback, code 2 with {"1", "0"}: the point index as a string, then 0, which is how
        // the unpaid end is reported; the point-2 test gets {"2", "0"} the same way.
        assertEquals(List.of(2), codes);
        assertArrayEquals(new String[] {"1", "0"}, results.get(0));
    }

    @Test
    public void singleChannelPointReachesAdapterAndEndsUnpaid() throws InterruptedException {
        // Point 2 has a single channel, so the charge reports without showing a list and no
        // activity is started.
        front().b(point2());
        assertEquals(List.of(2), codes);
        assertArrayEquals(new String[] {"2", "0"}, results.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondChargeWithinLockoutIsIgnored() throws InterruptedException {
        b_2 sdk = front();
        sdk.b(point2());
        // The second charge follows the first at once, inside the 1.5 s lockout, so it is dropped
        // and only one code arrives.
        sdk.b(point2());
        assertEquals(1, codes.size());
    }

    @Test
    public void configuredChannelWithoutLibraryIsSkippedAndItsRowOnlyCloses() throws Exception {
        // As if com.tapjoy.f were missing: Tapjoy (6) stays in the config but has no adapter.
        Field field = PaymentManager.class.getDeclaredField("payments");
        field.setAccessible(true);
        Map payments = (Map) field.get(PaymentManager.getInstance());
        // remove(6) boxes to the Integer 6; the raw Map accepts any key, so this only takes
        // channel 6 out if PaymentManager keys it by Integer, and the finally block puts it back
        // under the same key.
        Object tapjoy = payments.remove(6);
        try {
            // The second init sees channel 6 in the config but finds no adapter for it in the map.
            assertTrue(b_2.init(activity));
            front().b(new c_2());
            PaymentSelectUi ui = channelList();
            // Row 0 is channel 6 (the payout test clicks the same row); with no adapter the pick
            // only closes the list, so no callback fires and codes stays empty.
            shadowOf(listOf(ui)).performItemClick(0);
            assertTrue(ui.isFinishing());
            assertTrue(codes.isEmpty());
        } finally {
            // Runs even when an assertion fails, so channel 6 is back in the singleton's map
            // afterwards.
            payments.put(6, tapjoy);
        }
    }

    @Test
    public void pointMissingANumberedTypeStillListsItsRows() throws InterruptedException {
        // Edits point 1's type map in place through the config singleton before the charge reads
        // it.
        PaymentConfigManager.getInstance().getChargePoint("1").getTypes().remove("cur_point_charge_type2");
        front().b(new c_2());
        // Both rows are still listed with that numbered type gone.
        assertEquals(2, listOf(channelList()).getCount());
    }

    @Test
    public void chargeWithoutPointLeavesNextChargeOpen() throws InterruptedException {
        b_2 sdk = front();
        // The cast picks the c_2 overload of b. The null charge must not start the lockout: the
        // point2 charge right after it is still expected to report code 2.
        sdk.b((c_2) null);
        sdk.b(point2());
        assertEquals(List.of(2), codes);
    }

    @Test
    public void tapjoyPayoutReachesListenerAndNextTapjoyChargePollsAgain() throws Exception {
        front().b(new c_2());
        // Row 0 charges through channel 6, whose spend request gets no answer by itself.
        shadowOf(listOf(channelList())).performItemClick(0);
        ShadowLooper.idleMainLooper();

        // The stand-in never answers a spend; deliver the answer the real SDK would give for 5
        // points to the callback that TapjoyPayment hands it.
        TapjoyPayment tapjoy = (TapjoyPayment) PaymentManager.getInstance().getPayment("6");
        // TapjoyCallback is not visible from this package, so its (TapjoyPayment, int) constructor
        // is reached by reflection; the instance is built with 5 and its a method is called with
        // "points".
        Constructor<?> made = Class.forName("com.telrelix.PaymentSdkV2.manager.TapjoyCallback")
                .getDeclaredConstructor(TapjoyPayment.class, int.class);
        made.setAccessible(true);
        ((u) made.newInstance(tapjoy, 5)).a("points");
        // The listener is called from another thread, so this waits at most 100 x 50 ms = 5 s for
        // the first code.
        for (int i = 0; i < 100 && codes.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of(1), codes);
        // Code 1 with {"1", "5", "points"}: point 1, the 5 given to the callback and the string
        // handed to a.
        assertArrayEquals(new String[] {"1", "5", "points"}, results.get(0));

        // keepAliveThread is static, hence get(null); the test waits up to 5 s for the current
        // thread to end before charging again.
        Field field = TapjoyPayment.class.getDeclaredField("keepAliveThread");
        field.setAccessible(true);
        ((Thread) field.get(null)).join(5000);
        front().b(new c_2());
        PaymentSelectUi ui = channelList();
        shadowOf(listOf(ui)).performItemClick(0);
        assertTrue(ui.isFinishing());
        // After a new charge on row 0 the field holds a live thread again, so a channel-6 charge
        // starts polling anew once the earlier thread has ended.
        assertTrue(((Thread) field.get(null)).isAlive());
    }
}
