package com.garviren.tencentmlvbpro;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example host: does what uni-app does and no more, on a calls file given as -Dcalls=<file>.
 * Each entry is {"target", "method", "options"} or {"wait": ms}; every answer and fired event is
 * printed. Run: mvn -q test -Dtest=ExampleHost -Dcalls=examples/vod-download.json
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Prints usage and returns when no calls file is given, so it passes in an ordinary test run.
     */
    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null) {
            System.out.println("usage: mvn -q test -Dtest=ExampleHost -Dcalls=<calls file>");
            return;
        }
        UniHost host = new UniHost(true);
        // The file is read as UTF-8 and must hold a JSON array.
        JSONArray calls = JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (int i = 0; i < calls.size(); i++) {
            JSONObject entry = calls.getJSONObject(i);
            // A wait entry only pauses; it makes no call.
            if (entry.containsKey("wait")) {
                System.out.println("wait " + entry.getLongValue("wait") + " ms");
                UniHost.waitFor(entry.getLongValue("wait"));
                continue;
            }
            // A missing options key sends {}.
            JSONObject options = entry.containsKey("options") ? entry.getJSONObject("options") : new JSONObject();
            System.out.println(entry.getString("target") + "." + entry.getString("method") + " " + options.toJSONString());
            try {
                host.call(entry.getString("target"), entry.getString("method"), options);
            } catch (InvocationTargetException e) {
                System.out.println("  threw " + e.getCause());
            }
        }
    }
}
