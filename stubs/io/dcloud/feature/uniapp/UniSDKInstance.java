// Stand-in for the uni-app host's SDK instance: the page a module or component belongs to,
// reduced to the Context that the plug-in reads.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
