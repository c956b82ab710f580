// Stand-in for the push SDK's obfuscated notification builder, which is a Notification.Builder.
package com.xiaomi.push;

import android.app.Notification;
import android.content.Context;

public class fq extends Notification.Builder {

    public fq(Context context) {
        super(context);
    }
}
