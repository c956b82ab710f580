// Stand-in for the LiteAV SDK's global entry point. It keeps the licence url and key that the
// plug-in sets but never validates them: the SDK's licence check can't be had here, so every
// action that needs a valid licence (a pusher's start) is refused.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static TXLiveBase instance;

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        if (instance == null) {
            instance = new TXLiveBase();
        }
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
