/*
 * Serialises player data from the video SDK, namely bitrate options and media tracks, into
 * fastjson arrays, saves bitmaps under the directory given to setPath, and maps caller-side codes
 * for media type, render mode, rotation and subtitle format. Each list method calls a per-item
 * converter, and jsTrackInfo sends the track type through jsMediaTrackType. jsImage builds its
 * target from docPath, so setPath must be called before it. Unknown int codes come back as -911
 * and unknown subtitle codes as null.
 */
package com.garviren.tencentmlvbpro;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXTrackInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RYVodPlayerDataModel {

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    public static RYVodPlayerDataModel instance;
    public static RYVodPlayerDataModel getInstance() {
        if (instance == null) {
            instance = new RYVodPlayerDataModel();
        }
        return instance;
    }

    private String docPath;
    /**
     * Records the base directory later used by jsImage and creates it with any missing parents.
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
     * A null item gives an empty object, so the list output keeps one entry per input element.
     */
    private JSONObject jsBitrateItem(TXBitrateItem object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("index",   object.index);
        json.put("width",   object.width);

        json.put("height",  object.height);
        json.put("bitrate", object.bitrate);

        return json;
    }

    /**
     * Preserves list order; null or empty input returns an empty array.
     */
    public JSONArray jsBitrateItemList(List<TXBitrateItem> list) {
        JSONArray json = new JSONArray();
        if (list == null || list.size() == 0) return json;

        for (TXBitrateItem p: list) {
            json.add(jsBitrateItem(p));
        }

        return json;
    }

    private JSONObject jsTrackInfo(TXTrackInfo object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        // Track types 0 to 3 pass through unchanged; any other type is written as -911.
        json.put("trackType",  jsMediaTrackType(object.trackType));
        json.put("trackIndex", object.trackIndex);

        json.put("name",       object.name);
        json.put("isSelected", object.isSelected);
        json.put("isExclusive", object.isExclusive);

        json.put("isInternal", object.isInternal);

        return json;
    }

    public JSONArray jsTrackInfoList(List<TXTrackInfo> list) {
        JSONArray json = new JSONArray();
        if (list == null || list.size() == 0) return json;

        for (int i = 0; i < list.size(); i ++) {
            json.add(jsTrackInfo(list.get(i)));
        }

        return json;
    }

    /**
     * Writes the bitmap to docPath/filePath, replacing any earlier file, and returns "_doc/" plus
     * filePath on success; e.g. "snap/a.jpg" creates docPath/snap, writes a JPEG and returns
     * "_doc/snap/a.jpg".
     */
    public String jsImage(Bitmap object, String filePath) {
        String value = "";
        String savePath = docPath + "/" + filePath;
        File saveFile = new File(savePath);

        //English notes: 判断中间文件夹是否存在，不存在则创建
        //English notes: Determine if middle folder is existed, create it if not
        File parent = saveFile.getParentFile();
        if (!parent.exists()) parent.mkdirs();

        //English notes: 如果文件存在，则删除历史文件
        //English notes: If existed 则删除历史文件
        if (saveFile.exists()) saveFile.delete();

        // The extension is matched case-insensitively: "jpeg" or "jpg" saves a JPEG, anything else
        // a PNG.
        final String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        FileOutputStream outWriter = null;
        try {
            {//English notes: 存储数据到文件 -- Store jsData into file
                outWriter = new FileOutputStream(saveFile);

                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // If filePath has no dot, lastIndexOf gives -1, so the whole filePath becomes the
                // extension and PNG is chosen unless that name is itself jpg or jpeg.
                if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")) {
                    format = Bitmap.CompressFormat.JPEG;
                }

                // Quality 100 is the highest setting; PNG is lossless and ignores it.
                object.compress(format, 100, outWriter);
                outWriter.flush();
                outWriter.close();

                // Assigned only after flush and close succeed, so an IOException leaves the value
                // as initialised.
                value = "_doc/" + filePath;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // Runs on both paths, so the stream is closed even when flush throws.
                if (outWriter != null) outWriter.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    private int jsMediaTrackType(int value) {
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

        return -911;
    }

    /**
     * Media types 0, 1 and 2 pass through unchanged; other values give -911.
     */
    public int hyMediaType(int type) {
        if (0 == type) {
            return 0;
        }
        else if (1 == type) {
            return 1;
        }
        else if (2 == type) {
            return 2;
        }

        return -911;
    }

    /**
     * Swaps the two modes, 0 becoming 1 and 1 becoming 0; anything else gives -911.
     */
    public int hyRenderMode(int mode) {
        if (0 == mode) {
            return 1;
        }
        else if (1 == mode) {
            return 0;
        }

        return -911;
    }

    /**
     * Turns a quarter-turn index into degrees, e.g. 2 becomes 180; indexes outside 0 to 3 give
     * -911.
     */
    public int hyRenderRotation(int rotation) {
        if (0 == rotation) {
            return 0;
        }
        else if (1 == rotation) {
            return 90;
        }
        else if (2 == rotation) {
            return 180;
        }
        else if (3 == rotation) {
            return 270;
        }

        return -911;
    }

    /**
     * 0 selects the SubRip MIME type and 1 the WebVTT one; any other code returns null, so callers
     * must check before using the result.
     */
    public String hySubtitleMimeType(int mime) {
        if (0 == mime) {
            return "text/x-subrip";
        }
        else if (1 == mime) {
            return "text/vtt";
        }

        return null;
    }
}
