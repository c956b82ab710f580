// Stand-in for the LiteAV SDK's video render view: a plain View that renders nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.View;

public class TXCloudVideoView extends View {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void onDestroy() {
    }
}
