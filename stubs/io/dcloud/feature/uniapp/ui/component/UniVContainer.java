// Stand-in for the uni-app host's container component base class (a component that may hold
// child components); it behaves as UniComponent here.
package io.dcloud.feature.uniapp.ui.component;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniVContainer extends UniComponent {

    public UniVContainer(UniSDKInstance instance, AbsVContainer parent, AbsComponentData data) {
        super(instance, parent, data);
    }
}
