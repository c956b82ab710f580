// Stand-in for the uni-app host's JavaScript callback: invoke answers once, invokeAndKeepAlive
// answers and keeps the callback for later answers.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
