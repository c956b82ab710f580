package com.garviren.tencentmlvbpro;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the plug-in's auth server. Each call posts its params as JSON to the server's base address
 * plus the path; the server answers JSON, with "status" true on success. The base address is the
 * system property "rymlvbpro.server" (default on loopback).
 */
public class RYMLVBProUtils {

    public static final String SERVER_PROPERTY = "rymlvbpro.server";

    /**
     * Created on first call and then shared.
     */
    public static RYMLVBProUtils instance;
    public static RYMLVBProUtils getInstance() {
        if (instance == null) {
            instance = new RYMLVBProUtils();
        }
        return instance;
    }

    /**
     * True only on the server's success answer; a refusal or any failure gives false.
     */
    public boolean checkAuth(String path, JSONObject params) {
        // post gives null on any failure, so a network error, a status other than 200 or an
        // unreadable body all give false.
        JSONObject answer = post(path, params);
        return answer != null && answer.getBooleanValue("status");
    }

    /**
     * The push url from the server's answer under "url", or "" when the server gives none.
     */
    public String getPushUrlWithParam(String path, JSONObject param) {
        JSONObject answer = post(path, param);
        // A url counts only in an answer whose status is true; otherwise "" is returned, never
        // null.
        if (answer == null || !answer.getBooleanValue("status") || answer.getString("url") == null) {
            return "";
        }
        return answer.getString("url");
    }

    private JSONObject post(String path, JSONObject params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080") + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Each limit is 5 seconds; a timeout throws and ends in null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            OutputStream out = connection.getOutputStream();
            // Sent as UTF-8 bytes, matching the charset in the header.
            out.write(params.toJSONString().getBytes("UTF-8"));
            out.close();

            // Any status but 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Read until -1 because the body length isn't known in advance.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();

            // A body that isn't JSON throws, and the catch below gives null.
            return JSON.parseObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, the early null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
