/*
 * Translates small integer codes from the JS side into V2 live SDK enum values, and turns the
 * SDK's push status, pusher and player statistics and stream info lists back into ints and
 * fastjson objects. Most mappings are if/else chains that return null for an unrecognised code.
 * The beauty style, reverb and voice changer lookups delegate to the RYLivePusherDataModel
 * singleton, so both models keep one table. setPath has to run before jsImage, because jsImage
 * hands docPath on to the writer it creates.
 */
package com.garviren.tencentmlvbpro;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;

import java.io.File;
import java.util.List;

/**
 * Maps caller ints to V2 live SDK values, converts the SDK's status, statistics and stream info to
 * JSON, and saves snapshots under docPath. Shared by RYV2Live's pusher and player.
 */
public class RYV2LiveDataModel {

    public static RYV2LiveDataModel instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static RYV2LiveDataModel getInstance() {
        if (instance == null) {
            instance = new RYV2LiveDataModel();
        }
        return instance;
    }

    /**
     * Stays null until setPath runs; jsImage passes whatever value it holds at that moment.
     */
    private String docPath;
    public void setPath(String docPath) {
        this.docPath = docPath;

        {//English notes: 创建文件夹 -- Create folder
            File file = new File(this.docPath);
            // mkdirs also creates any missing parent folders, so a deep path such as a/b/doc works
            // in one call; an existing folder is left untouched.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * A null statistics object gives {}.
     */
    public JSONObject jsPusherStatistics(V2TXLiveDef.V2TXLivePusherStatistics object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("appCpu",       object.appCpu);
        json.put("systemCpu",    object.systemCpu);

        json.put("width",        object.width);
        json.put("height",       object.height);
        json.put("fps",          object.fps);

        json.put("videoBitrate", object.videoBitrate);
        json.put("audioBitrate", object.audioBitrate);

        return json;
    }

    /**
     * Writes the same seven keys as jsPusherStatistics, so JS can read pusher and player
     * statistics with one shape; a null object also gives an empty object.
     */
    public JSONObject jsPlayerStatistics(V2TXLiveDef.V2TXLivePlayerStatistics object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("appCpu",       object.appCpu);
        json.put("systemCpu",    object.systemCpu);

        json.put("width",        object.width);
        json.put("height",       object.height);
        json.put("fps",          object.fps);

        json.put("videoBitrate", object.videoBitrate);
        json.put("audioBitrate", object.audioBitrate);

        return json;
    }

    /**
     * Used only by jsStreamInfoList. A null element becomes {} rather than being skipped, so the
     * array keeps one entry per list element.
     */
    private JSONObject jsStreamInfo(V2TXLiveDef.V2TXLiveStreamInfo object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("url",    object.url);
        json.put("width",  object.width);
        json.put("height", object.height);

        return json;
    }

    public JSONArray jsStreamInfoList(List<V2TXLiveDef.V2TXLiveStreamInfo> list) {
        JSONArray json = new JSONArray();
        // A null or empty list gives an empty array, never null.
        if (list == null || list.size() == 0) return json;

        // Keeps the list order. For example, a list of a stream followed by null gives
        // [{url,width,height},{}].
        for (int i = 0; i < list.size(); i ++) {
            json.add(jsStreamInfo(list.get(i)));
        }

        return json;
    }

    /**
     * Saved under docPath as RYVodPlayerDataModel.jsImage saves it, with the same answer.
     */
    public String jsImage(Bitmap object, String filePath) {
        // Builds a new writer on every call and points it at this model's docPath, so setPath must
        // already have been called on this model.
        RYVodPlayerDataModel writer = new RYVodPlayerDataModel();
        writer.setPath(docPath);
        return writer.jsImage(object, filePath);
    }

    /**
     * SDK push states pass to JS as 0 disconnected, 1 connecting, 2 connected and 3 reconnecting;
     * a null status becomes -911.
     */
    public int jsPushStatus(V2TXLiveDef.V2TXLivePushStatus status) {
        // Compares against the enum constants with ==. Any value other than these four falls
        // through to -911, null included.
        if (V2TXLiveDef.V2TXLivePushStatus.DISCONNECTED == status) {
            return 0;
        }
        else if (V2TXLiveDef.V2TXLivePushStatus.CONNECTING == status) {
            return 1;
        }
        else if (V2TXLiveDef.V2TXLivePushStatus.CONNECT_SUCCESS == status) {
            return 2;
        }
        else if (V2TXLiveDef.V2TXLivePushStatus.RECONNECTING == status) {
            return 3;
        }

        return -911;
    }

    /**
     * 0 is RTMP and 1 is RTC. Unknown codes give null, as for every SDK enum below.
     */
    public V2TXLiveDef.V2TXLiveMode hyLiveModel(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveMode.RTMP;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveMode.RTC;
        }

        return null;
    }

    /**
     * Uses the same numbering as RYLivePusherDataModel.hyMirrorType (0 auto, 1 enable, 2 disable),
     * but returns the enum, and returns null instead of -911 for other codes.
     */
    public V2TXLiveDef.V2TXLiveMirrorType hyMirrorType(int type) {
        if (0 == type) {
            return V2TXLiveDef.V2TXLiveMirrorType.AUTO;
        }
        else if (1 == type) {
            return V2TXLiveDef.V2TXLiveMirrorType.ENABLE;
        }
        else if (2 == type) {
            return V2TXLiveDef.V2TXLiveMirrorType.DISABLE;
        }

        return null;
    }

    /**
     * Takes a quarter-turn index, for example 3 gives 270 degrees.
     */
    public V2TXLiveDef.V2TXLiveRotation hyRenderRotation(int rotation) {
        if (0 == rotation) {
            return V2TXLiveDef.V2TXLiveRotation.ROTATION_0;
        }
        else if (1 == rotation) {
            return V2TXLiveDef.V2TXLiveRotation.ROTATION_90;
        }
        else if (2 == rotation) {
            return V2TXLiveDef.V2TXLiveRotation.ROTATION_180;
        }
        else if (3 == rotation) {
            return V2TXLiveDef.V2TXLiveRotation.ROTATION_270;
        }

        return null;
    }

    /**
     * 0 gives FILL and 1 gives FIT; 2 or a negative code gives null.
     */
    public V2TXLiveDef.V2TXLiveFillMode hyFillMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveFillMode.FILL;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveFillMode.FIT;
        }

        return null;
    }

    /**
     * The codes are not in default-first order: 0 is SPEECH, 1 is DEFAULT and 2 is MUSIC, so a
     * caller that sends 0 expecting the default gets speech quality.
     */
    public V2TXLiveDef.V2TXLiveAudioQuality hyAudioQuality(int quality) {
        if (0 == quality) {
            return V2TXLiveDef.V2TXLiveAudioQuality.SPEECH;
        }
        else if (1 == quality) {
            return V2TXLiveDef.V2TXLiveAudioQuality.DEFAULT;
        }
        else if (2 == quality) {
            return V2TXLiveDef.V2TXLiveAudioQuality.MUSIC;
        }

        return null;
    }

    /**
     * 0 to 5 run from 320x180 up to 1920x1080.
     */
    public V2TXLiveDef.V2TXLiveVideoResolution hyVideoResolution(int resolution) {
        // For example, 4 gives RESOLUTION_1280x720, while 6 or a negative code gives null.
        if (0 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_320x180;
        }
        else if (1 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_480x270;
        }
        else if (2 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_640x360;
        }
        else if (3 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_960x540;
        }
        else if (4 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_1280x720;
        }
        else if (5 == resolution) {
            return V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_1920x1080;
        }

        return null;
    }

    /**
     * The orientation that goes with hyVideoResolution's size: 0 gives LANDSCAPE and 1 gives
     * PORTRAIT.
     */
    public V2TXLiveDef.V2TXLiveVideoResolutionMode hyVideoResolutionMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.LANDSCAPE;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.PORTRAIT;
        }

        return null;
    }

    /**
     * 0 gives READ_WRITE and 1 gives READ_ONLY.
     */
    public V2TXLiveDef.V2TXLiveAudioFrameOperationMode hyAudioFrameOperationMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveAudioFrameOperationMode.READ_WRITE;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveAudioFrameOperationMode.READ_ONLY;
        }

        return null;
    }

    /**
     * Here 1 is PURE_VIDEO and 2 is PURE_AUDIO. hyRecordMode below numbers the same two choices
     * the other way round, so the codes cannot be shared between the two methods.
     */
    public V2TXLiveDef.V2TXLiveMixInputType hyMixInputType(int type) {
        if (0 == type) {
            return V2TXLiveDef.V2TXLiveMixInputType.AUDIO_VIDEO;
        }
        else if (1 == type) {
            return V2TXLiveDef.V2TXLiveMixInputType.PURE_VIDEO;
        }
        else if (2 == type) {
            return V2TXLiveDef.V2TXLiveMixInputType.PURE_AUDIO;
        }

        return null;
    }

    /**
     * Here 1 is PURE_AUDIO and 2 is PURE_VIDEO, the reverse of hyMixInputType.
     */
    public V2TXLiveDef.V2TXLiveRecordMode hyRecordMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveRecordMode.AUDIO_VIDEO;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveRecordMode.PURE_AUDIO;
        }
        else if (2 == mode) {
            return V2TXLiveDef.V2TXLiveRecordMode.PURE_VIDEO;
        }

        return null;
    }

    /**
     * The same beauty styles as RYLivePusherDataModel's; others become -911.
     */
    public int hyBeautyStyle(int style) {
        return RYLivePusherDataModel.getInstance().hyBeautyStyle(style);
    }

    /**
     * 0 routes audio to the speakerphone and 1 to the earpiece.
     */
    public TXDeviceManager.TXAudioRoute hyAudioRoute(int route) {
        if (0 == route) {
            return TXDeviceManager.TXAudioRoute.SPEAKERPHONE;
        }
        else if (1 == route) {
            return TXDeviceManager.TXAudioRoute.EARPIECE;
        }

        return null;
    }

    /**
     * The same audio effects as RYLivePusherDataModel's; unknown codes give null.
     */
    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int type) {
        return RYLivePusherDataModel.getInstance().hyVoiceReverbType(type);
    }

    /**
     * Delegates too, so codes 0 to 11 give VOICE_CHANGER_TYPE_0 to VOICE_CHANGER_TYPE_11 and any
     * other code gives null.
     */
    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int type) {
        return RYLivePusherDataModel.getInstance().hyVoiceChangeType(type);
    }

    /**
     * 0 gives BYTE_BUFFER, 1 gives BYTE_ARRAY and 2 gives TEXTURE.
     */
    public V2TXLiveDef.V2TXLiveBufferType hyBufferType(int type) {
        if (0 == type) {
            return V2TXLiveDef.V2TXLiveBufferType.BYTE_BUFFER;
        }
        else if (1 == type) {
            return V2TXLiveDef.V2TXLiveBufferType.BYTE_ARRAY;
        }
        else if (2 == type) {
            return V2TXLiveDef.V2TXLiveBufferType.TEXTURE;
        }

        return null;
    }

    /**
     * 0 gives I420 and 1 gives TEXTURE_2D; any other code gives null.
     */
    public V2TXLiveDef.V2TXLivePixelFormat hyPixelFormat(int format) {
        if (0 == format) {
            return V2TXLiveDef.V2TXLivePixelFormat.I420;
        }
        else if (1 == format) {
            return V2TXLiveDef.V2TXLivePixelFormat.TEXTURE_2D;
        }

        return null;
    }
}
