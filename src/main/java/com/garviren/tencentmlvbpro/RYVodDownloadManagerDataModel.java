/*
 * Converts download records from the video SDK's downloader into fastjson objects and arrays, and
 * checks quality codes sent in by callers. jsMediaInfoList passes each record to jsMediaInfo,
 * which nests the result of jsDataSource, which nests the result of jsPlayerAuthParams, so one
 * call yields a three-level tree. Int codes are remapped on the way out by jsMediaInfoState and
 * jsVodQuality, with -911 marking any value they do not recognise. A single shared instance is
 * created on the first getInstance call, and setPath stores a directory and creates it on disk.
 */
package com.garviren.tencentmlvbpro;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.io.File;
import java.util.List;

public class RYVodDownloadManagerDataModel {

    /**
     * Stays null until the first getInstance call creates it; later calls return that same object.
     */
    public static RYVodDownloadManagerDataModel instance;
    public static RYVodDownloadManagerDataModel getInstance() {
        if (instance == null) {
            instance = new RYVodDownloadManagerDataModel();
        }
        return instance;
    }

    private String docPath;
    /**
     * Stores the path, then creates the directory with any missing parent directories; a directory
     * that already exists is left untouched.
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
     * Copies the auth builder's fields into a flat object; a null builder gives an empty object,
     * so jsDataSource always has an object to put under "auth".
     */
    private JSONObject jsPlayerAuthParams(TXPlayerAuthBuilder object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("appId",     object.getAppId());
        json.put("fileId",    object.getFileId());

        json.put("timeout",   object.getTimeout());
        // The key is spelled "expr" while the getter is getExper, so anything reading this JSON
        // must look up "expr".
        json.put("expr",      object.getExper());
        json.put("us",        object.getUs());
        json.put("sign",      object.getSign());
        json.put("https",     object.isHttps());

        return json;
    }

    private JSONObject jsDataSource(TXVodDownloadDataSource object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        // Quality is remapped before it is stored, e.g. an SDK quality of 720 is written as 720,
        // while the value 1000 is written as 7.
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
        // When the data source has no auth builder, this key still holds an empty object rather
        // than being absent.
        json.put("auth",           auth);

        return json;
    }

    /**
     * State and data source are converted first, then each field is written under its own key; a
     * null record yields an empty object.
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
        // Holds the 0 to 4 code from jsMediaInfoState rather than the SDK constant, e.g.
        // STATE_FINISH is written as 4.
        json.put("downloadState",       downloadState);

        json.put("dataSource",          dataSource);
        json.put("preferredResolution", object.getPreferredResolution());
        json.put("isDownloadFinished",  object.isDownloadFinished());

        json.put("isResourceBroken",    object.isResourceBroken());
        json.put("taskId",              object.getTaskId());

        return json;
    }

    /**
     * Keeps the list order with one object per record; a null or empty list gives an empty array,
     * and a null entry becomes an empty object.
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
     * Maps the SDK state constants init, start, stop, error and finish to 0 through 4 in that
     * order; any other value returns -911.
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
     * Returns a caller-supplied quality unchanged if it is in the known set, otherwise -911; 7 and
     * 1000 are not in the set, so hyVodQuality(7) returns -911 even though jsVodQuality turns 1000
     * into 7.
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
