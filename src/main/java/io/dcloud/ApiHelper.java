/*
 * Static pass-through helpers that forward notification-builder styling and broadcast-receiver
 * registration to the given objects, returning whatever those calls return.
 */
package io.dcloud;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.push.fq;

public final class ApiHelper {

    public static Notification.Builder setColor(fq builder, int color) {
        return builder.setColor(color);
    }

    public static Notification.Builder setSmallIcon(fq builder, Icon icon) {
        return builder.setSmallIcon(icon);
    }

    public static Intent registerReceiver(
            FragmentActivity activity,
            BroadcastReceiver receiver,
            IntentFilter filter,
            int flags) {
        // The flags overload of registerReceiver exists only from Android API 26, so callers need
        // that SDK level; it returns the current matching sticky broadcast, or null if none.
        return activity.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(
            FragmentActivity activity,
            BroadcastReceiver receiver,
            IntentFilter filter,
            String broadcastPermission,
            Handler scheduler,
            int flags) {
        // A null permission accepts broadcasts from any sender, and a null scheduler delivers them
        // on the main thread.
        return activity.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }
}
