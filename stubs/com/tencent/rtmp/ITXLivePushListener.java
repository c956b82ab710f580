// Stand-in for the LiteAV SDK's push observer (first pusher API): the pusher reports its events
// and network status here.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}
