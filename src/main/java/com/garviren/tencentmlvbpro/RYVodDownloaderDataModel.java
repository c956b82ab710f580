/*
 * Turns the video SDK's download task records into fastjson trees and checks quality codes coming
 * from callers. jsMediaInfoList calls jsMediaInfo for each record, which embeds the result of
 * jsDataSource, which embeds the result of jsPlayerAuthParams. The helpers jsMediaInfoState and
 * jsVodQuality translate SDK ints into the codes written to the JSON, returning -911 for anything
 * unrecognised. One shared instance is built lazily by getInstance, and setPath records a
 * directory and makes sure it exists.
 */
package com.garviren.tencentmlvbpro;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.io.File;
import java.util.List;

public class RYVodDownloaderDataModel {

    /**
     * Null until getInstance first runs; after that every getInstance call returns this object.
     */
    public static RYVodDownloaderDataModel instance;
    public static RYVodDownloaderDataModel getInstance() {
        if (instance == null) {
            instance = new RYVodDownloaderDataModel();
        }
        return instance;
    }

    private String docPath;
    /**
     * Saves the path and creates the directory, including missing parents; nothing is done if it
     * already exists.
     */
    public void setPath(String docPath) {
        this.docPath = docPath;

        {//English notes: 创建文件夹 -- Create folder
            File file = new File(this.docPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Produces an empty object for a null builder, so the "auth" entry built by jsDataSource is
     * never null.
     */
    private JSONObject jsPlayerAuthParams(TXPlayerAuthBuilder object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("appId",     object.getAppId());
        json.put("fileId",    object.getFileId());

        json.put("timeout",   object.getTimeout());
        // The JSON key is "expr" although the getter is named getExper; readers of the output must
        // use "expr".
        json.put("expr",      object.getExper());
        json.put("us",        object.getUs());
        json.put("sign",      object.getSign());
        json.put("https",     object.isHttps());

        return json;
    }

    private JSONObject jsDataSource(TXVodDownloadDataSource object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        // The SDK quality passes through jsVodQuality first, e.g. 480 stays 480 and 1000 becomes
        // 7.
        int quality = jsVodQuality(object.getQuality());
        JSONObject auth = jsPlayerAuthParams(object.getAuthBuilder());

        json.put("quality",        quality);
        json.put("token",          object.getToken());
        json.put("fileId",         object.getFileId());

        json.put("pSign",          object.getPSign());
        json.put("appId",          object.getAppId());
        json.put("userName",       object.getUserName());

        json.put("overlayKey",     object.getOverlayKey());
        json.put("overlayIv",      object.getOverlayIv());
        json.put("templateName",   object.getTemplateName());

        // A data source without an auth builder still gets an empty object here instead of a
        // missing key.
        json.put("auth",           auth);

        return json;
    }

    /**
     * Converts the state and the nested data source up front, then writes the record's fields
     * under fixed keys; a null record returns an empty object.
     */
    public JSONObject jsMediaInfo(TXVodDownloadMediaInfo object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        int downloadState = jsMediaInfoState(object.getDownloadState());
        JSONObject dataSource = jsDataSource(object.getDataSource());

        json.put("url",                 object.getUrl());

        json.put("duration",            object.getDuration());
        json.put("userName",            object.getUserName());
        json.put("playableDuration",    object.getPlayableDuration());

        json.put("size",                object.getSize());
        json.put("downloadSize",        object.getDownloadSize());
        json.put("progress",            object.getProgress());

        json.put("playPath",            object.getPlayPath());
        // This is the 0 to 4 code from jsMediaInfoState, e.g. STATE_ERROR is written as 3.
        json.put("downloadState",       downloadState);
        json.put("dataSource",          dataSource);

        json.put("isDownloadFinished",  object.isDownloadFinished());
        json.put("preferredResolution", object.getPreferredResolution());
        json.put("taskId",              object.getTaskId());

        return json;
    }

    /**
     * Produces one object per record in list order; null or empty input returns an empty array,
     * and a null element becomes an empty object.
     */
    public JSONArray jsMediaInfoList(List<TXVodDownloadMediaInfo> list) {
        JSONArray json = new JSONArray();
        if (list == null || list.size() == 0) return json;

        for (int i = 0; i < list.size(); i ++) {
            json.add(jsMediaInfo(list.get(i)));
        }

        return json;
    }

    /**
     * Translates the SDK states init, start, stop, error and finish into 0, 1, 2, 3 and 4; an
     * unmatched state returns -911.
     */
    private int jsMediaInfoState(int state) {
        if (TXVodDownloadMediaInfo.STATE_INIT == state) {
            return 0;
        }
        else if (TXVodDownloadMediaInfo.STATE_START == state) {
            return 1;
        }
        else if (TXVodDownloadMediaInfo.STATE_STOP == state) {
            return 2;
        }
        else if (TXVodDownloadMediaInfo.STATE_ERROR == state) {
            return 3;
        }
        else if (TXVodDownloadMediaInfo.STATE_FINISH == state) {
            return 4;
        }

        return -911;
    }

    // 1000 is reported as 7; unknown values map to -911
    private int jsVodQuality(int value) {
        if (0 == value) {
            return 0;
        }
        else if (1 == value) {
            return 1;
        }
        else if (2 == value) {
            return 2;
        }
        else if (3 == value) {
            return 3;
        }
        else if (4 == value) {
            return 4;
        }
        else if (5 == value) {
            return 5;
        }
        else if (6 == value) {
            return 6;
        }
        else if (1000 == value) {
            return 7;
        }
        else if (240 == value) {
            return 240;
        }
        else if (360 == value) {
            return 360;
        }
        else if (480 == value) {
            return 480;
        }
        else if (540 == value) {
            return 540;
        }
        else if (720 == value) {
            return 720;
        }
        else if (1080 == value) {
            return 1080;
        }

        return -911;
    }

    /**
     * Accepts 0 to 6 and 240, 360, 480, 540, 720 and 1080 unchanged and returns -911 for anything
     * else; because 7 is not accepted, the code jsVodQuality produces for 1000 cannot be passed
     * back in.
     */
    public int hyVodQuality(int quality) {
        if (0 == quality) {
            return 0;
        }
        else if (1 == quality) {
            return 1;
        }
        else if (2 == quality) {
            return 2;
        }
        else if (3 == quality) {
            return 3;
        }
        else if (4 == quality) {
            return 4;
        }
        else if (5 == quality) {
            return 5;
        }
        else if (6 == quality) {
            return 6;
        }
        else if (240 == quality) {
            return 240;
        }
        else if (360 == quality) {
            return 360;
        }
        else if (480 == quality) {
            return 480;
        }
        else if (540 == quality) {
            return 540;
        }
        else if (720 == quality) {
            return 720;
        }
        else if (1080 == quality) {
            return 1080;
        }

        return -911;
    }
}
