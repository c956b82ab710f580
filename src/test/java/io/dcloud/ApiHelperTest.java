/*
 * Checks ApiHelper's static helpers against Robolectric: setColor and setSmallIcon applied to an
 * fq object, and both registerReceiver overloads that take flags. Each test builds its own
 * FragmentActivity, because JUnit creates a new instance per test.
 */
package io.dcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.push.fq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void notificationBuilderCallsReachTheNotification() {
        fq builder = new fq(activity);
        Icon icon = Icon.createWithResource(activity, android.R.drawable.ic_dialog_info);

        // The color and icon passed through ApiHelper must appear on the Notification that build()
        // returns.
        ApiHelper.setColor(builder, 0xFF336699);
        Notification notification = ApiHelper.setSmallIcon(builder, icon).build();

        assertEquals(0xFF336699, notification.color);
        assertSame(icon, notification.getSmallIcon());
    }

    @Test
    public void registerReceiverDeliversBroadcastsAndAnswersTheStickyIntent() {
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };

        // Returns null because no sticky broadcast matches demo.FIRST.
        assertNull(ApiHelper.registerReceiver(activity, receiver, new IntentFilter("demo.FIRST"), Context.RECEIVER_EXPORTED));
        // The sticky broadcast is sent before registering, so the second registration returns it
        // with its level extra of 7.
        activity.sendStickyBroadcast(new Intent("demo.STICKY").putExtra("level", 7));
        Intent sticky = ApiHelper.registerReceiver(activity, receiver, new IntentFilter("demo.STICKY"),
                null, null, Context.RECEIVER_EXPORTED);
        activity.sendBroadcast(new Intent("demo.FIRST"));
        // The main looper must run before the queued demo.FIRST broadcast reaches the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, sticky.getIntExtra("level", 0));
        assertEquals("demo.FIRST", received.get(received.size() - 1));
    }
}
