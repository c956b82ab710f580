// Stand-in for the uni-app host's native component base class: the host makes the host view
// through createHostView and receives the events that the component fires.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent {

    /** Where the host receives fired events. */
    public interface EventSink {
        void fireEvent(UniComponent component, String type, Map<String, Object> params);
    }

    private final UniSDKInstance instance;
    private EventSink eventSink;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        this.instance = instance;
    }

    protected abstract View initComponentHostView(Context context);

    public View createHostView() {
        return initComponentHostView(getContext());
    }

    public Context getContext() {
        return instance.getContext();
    }

    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (eventSink != null) {
            eventSink.fireEvent(this, type, params);
        }
    }
}
