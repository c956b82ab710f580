package com.garviren.tencentmlvbpro;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Maps caller ints to V2 live SDK values, converts the SDK's status, statistics and stream info to
 * JSON, and saves snapshots under docPath. Shared by RYV2Live's pusher and player.
 */
public class RYV2LiveDataModel {

    public static RYV2LiveDataModel instance;
    public static RYV2LiveDataModel getInstance() {
        if (instance == null) {
            instance = new RYV2LiveDataModel();
        }
        return instance;
    }

    private String docPath;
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

    private JSONObject jsStreamInfo(V2TXLiveDef.V2TXLiveStreamInfo object) {
        JSONObject json = new JSONObject();
        if (object == null) return json;

        json.put("url",    object.url);
        json.put("width",  object.width);
        json.put("height", object.height);

        return json;
    }

    /**
     * A null or empty list gives an empty array, and null elements become {} entries.
     */
    public JSONArray jsStreamInfoList(List<V2TXLiveDef.V2TXLiveStreamInfo> list) {
        JSONArray json = new JSONArray();
        if (list == null || list.size() == 0) return json;

        for (int i = 0; i < list.size(); i ++) {
            json.add(jsStreamInfo(list.get(i)));
        }

        return json;
    }

    /**
     * Writes under docPath and returns "_doc/" plus filePath, or "" on an IOException. For
     * example, "shot/a.png" is saved to docPath/shot/a.png and "_doc/shot/a.png" is returned.
     */
    public String jsImage(Bitmap object, String filePath) {
        String value = "";
        String file = docPath + "/" + filePath;
        File saveFile = new File(file);

        //English notes: 判断中间文件夹是否存在，不存在则创建
        //English notes: Determine if middle folder is existed, create it if not
        File parent = saveFile.getParentFile();
        if (!parent.exists()) parent.mkdirs();

        //English notes: 如果文件存在，则删除历史文件
        //English notes: If existed 则删除历史文件
        if (saveFile.exists()) saveFile.delete();

        // The extension is matched case-insensitively, and only "jpeg" or "png" choose a format.
        final String keyword = filePath.substring(filePath.lastIndexOf(".") + 1);
        FileOutputStream outWriter = null;
        try {
            {//English notes: 存储数据到文件 -- Store jsData into file
                outWriter = new FileOutputStream(saveFile);

                Bitmap.CompressFormat format = null;
                if (keyword.equalsIgnoreCase("jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                }
                else if (keyword.equalsIgnoreCase("png")) {
                    format = Bitmap.CompressFormat.PNG;
                }

                // Quality 100 is the maximum; PNG ignores it.
                object.compress(format, 100, outWriter);
                outWriter.flush();
                outWriter.close();

                // Set only after the stream is closed, so a failed write leaves "".
                value = "_doc/" + filePath;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * SDK push states pass to JS as 0 disconnected, 1 connecting, 2 connected and 3 reconnecting;
     * a null status becomes -911.
     */
    public int jsPushStatus(V2TXLiveDef.V2TXLivePushStatus status) {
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

    public V2TXLiveDef.V2TXLiveFillMode hyFillMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveFillMode.FILL;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveFillMode.FIT;
        }

        return null;
    }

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

    public V2TXLiveDef.V2TXLiveVideoResolutionMode hyVideoResolutionMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.LANDSCAPE;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveVideoResolutionMode.PORTRAIT;
        }

        return null;
    }

    public V2TXLiveDef.V2TXLiveAudioFrameOperationMode hyAudioFrameOperationMode(int mode) {
        if (0 == mode) {
            return V2TXLiveDef.V2TXLiveAudioFrameOperationMode.READ_WRITE;
        }
        else if (1 == mode) {
            return V2TXLiveDef.V2TXLiveAudioFrameOperationMode.READ_ONLY;
        }

        return null;
    }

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
     * Beauty styles 0 to 2 pass through unchanged; others become -911.
     */
    public int hyBeautyStyle(int style) {
        if (0 == style) {
            return 0;
        }
        else if (1 == style) {
            return 1;
        }
        else if (2 == style) {
            return 2;
        }

        return -911;
    }

    public TXDeviceManager.TXAudioRoute hyAudioRoute(int route) {
        if (0 == route) {
            return TXDeviceManager.TXAudioRoute.SPEAKERPHONE;
        }
        else if (1 == route) {
            return TXDeviceManager.TXAudioRoute.EARPIECE;
        }

        return null;
    }

    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int type) {
        if (0 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_0;
        }
        else if (1 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_1;
        }
        else if (2 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_2;
        }
        else if (3 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_3;
        }
        else if (4 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_4;
        }
        else if (5 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_5;
        }
        else if (6 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_6;
        }
        else if (7 == type) {
            return TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_7;
        }

        return null;
    }

    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int type) {
        if (0 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_0;
        }
        else if (1 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_1;
        }
        else if (2 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_2;
        }
        else if (3 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_3;
        }
        else if (4 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_4;
        }
        else if (5 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_5;
        }
        else if (6 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_6;
        }
        else if (7 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_7;
        }
        else if (8 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_8;
        }
        else if (9 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_9;
        }
        else if (10 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_10;
        }
        else if (11 == type) {
            return TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_11;
        }

        return null;
    }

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
