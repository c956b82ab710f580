package com.garviren.tencentmlvbpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import licenceserver.LicenceServer;

/**
 * Does the uni-app host's part for the tests and the example host: one page over a Robolectric
 * activity, the licence-server stand-in on loopback with RYMLVBProUtils pointed at it, each target
 * created once as uni-app would (a module's instance fields set; a component constructed, its host
 * view made and put on the page), and each @UniJSMethod called by name.
 */
public class UniHost {

    /** The answer's msg of every method behind the server-auth gate, which is refused here. */
    public static final String GATE = "您未注册sdktoken平台应用, 请先开通";

    private static LicenceServer licenceServer;

    public final Activity activity;
    public final UniSDKInstance instance;
    /** Fired events, each "type {params}". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * One target per class per host, made on first use, so repeated calls reach the same module or
     * component.
     */
    private final Map<Class<?>, Object> targets = new HashMap<>();
    private final boolean print;

    public UniHost(boolean print) throws Exception {
        this.print = print;
        if (licenceServer == null) {
            licenceServer = LicenceServer.start();
        }
        System.setProperty(RYMLVBProUtils.SERVER_PROPERTY, licenceServer.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new UniSDKInstance(activity);
    }

    public <T> T target(Class<T> type) throws ReflectiveOperationException {
        Object target = targets.get(type);
        if (target == null) {
            if (UniModule.class.isAssignableFrom(type)) {
                UniModule module = (UniModule) type.getConstructor().newInstance();
                // Both fields are set, so module code reading either one finds this page's
                // instance.
                module.mUniSDKInstance = instance;
                module.mWXSDKInstance = instance;
                target = module;
            } else {
                UniComponent component = (UniComponent) type
                        .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                        .newInstance(instance, new AbsVContainer(), new AbsComponentData());
                // Component events go to host.events, not to the Answers of a call.
                component.setEventSink((source, eventType, params) -> {
                    String line = eventType + " " + JSON.toJSONString(params);
                    events.add(line);
                    if (print) {
                        System.out.println("  event " + type.getSimpleName() + " " + line);
                    }
                });
                // The host view fills the page and is made right after the event sink is set,
                // before any method call.
                activity.addContentView(component.createHostView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                target = component;
            }
            targets.put(type, target);
            // Lets work posted during creation run before the first method call.
            idle();
        }
        return type.cast(target);
    }

    /** Calls the target's @UniJSMethod of that name, then lets the main looper run. */
    public Answers call(String target, String method, JSONObject options) throws Exception {
        Object t = target(Class.forName("com.garviren.tencentmlvbpro." + target));
        // getMethods sees only public methods, inherited ones included. The first with this name
        // and @UniJSMethod wins, and it must take (JSONObject, UniJSCallback) or invoke throws.
        for (Method m : t.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                Answers answers = new Answers(print ? method : null);
                m.invoke(t, options, answers);
                // Runs the main-looper work the method posted, so answers given through the looper
                // are in answers on return.
                idle();
                return answers;
            }
        }
        throw new NoSuchMethodException(target + "." + method);
    }

    /** Asserts a code 110 answer with this msg. */
    public static void assertCode110(String msg, JSONObject answer) {
        assertEquals(110, answer.getIntValue("code"));
        assertEquals(msg, answer.getString("msg"));
    }

    public static void idle() {
        // Runs every task queued on Robolectric's main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits that long, letting the main looper run meanwhile. */
    public static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while runs the looper at least once even for 0 ms. The 10 ms sleeps mean it can
        // overrun millis by up to about 10 ms.
        do {
            idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The JS callback: keeps every answer in order, and prints it in the example host. */
    public static class Answers implements UniJSCallback {

        /**
         * Copy-on-write lets event() iterate while download threads add answers, without
         * ConcurrentModificationException.
         */
        public final List<JSONObject> list = new CopyOnWriteArrayList<>();
        /** The called method's name, printed before each answer; null prints nothing. */
        private final String label;

        public Answers() {
            this(null);
        }

        Answers(String label) {
            this.label = label;
        }

        @Override
        public void invoke(Object data) {
            add(data, "answer");
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            add(data, "answer (keep-alive)");
        }

        private void add(Object data, String kind) {
            // Every answer must be a JSONObject; any other type throws ClassCastException here.
            list.add((JSONObject) data);
            if (label != null) {
                System.out.println("  " + label + " " + kind + " " + JSON.toJSONString(data));
            }
        }

        public JSONObject last() {
            // null when nothing has answered yet.
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }

        /** The first answer with this eventType, waiting up to five seconds for it. */
        public JSONObject event(String eventType) throws InterruptedException {
            // 500 rounds of waitFor(10), so at least five seconds before null. Callers that chain
            // on the result then fail with NullPointerException.
            for (int i = 0; i < 500; i++) {
                for (JSONObject answer : list) {
                    if (eventType.equals(answer.getString("eventType"))) {
                        return answer;
                    }
                }
                waitFor(10);
            }
            return null;
        }
    }
}
