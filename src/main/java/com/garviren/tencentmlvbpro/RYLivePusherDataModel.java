package com.garviren.tencentmlvbpro;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;

/**
 * Converts live pusher SDK objects to JSON, saves snapshots under docPath, and maps caller ints to
 * SDK values; unknown ints become -911 and unknown enum codes null.
 */
public class RYLivePusherDataModel {

    /**
     * Created on first call and then shared, also by RYV2LiveDataModel, which hands its beauty
     * style and voice effects to this instance.
     */
    public static RYLivePusherDataModel instance;
    public static RYLivePusherDataModel getInstance() {
        if (instance == null) {
            instance = new RYLivePusherDataModel();
        }
        return instance;
    }

    /**
     * Null until setPath runs; jsImage passes it on as it stands.
     */
    private String docPath;
    public void setPath(String docPath) {
        this.docPath = docPath;

        {//English notes: 创建文件夹 -- Create folder
            // A null docPath makes new File throw NullPointerException. mkdirs also creates
            // missing parents, and an existing folder is left as it is.
            File file = new File(this.docPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * A null result gives an empty object.
     */
    public JSONObject jsRecordResult(TXRecordCommon.TXRecordResult object) {
        // Always returns an object, so a null result gives {} rather than null.
        JSONObject json = new JSONObject();
        if (object == null) return json;

        // The keys are the SDK's own field names, so the caller reads retCode, descMsg, videoPath
        // and coverPath.
        json.put("retCode",   object.retCode);
        json.put("descMsg",   object.descMsg);

        json.put("videoPath", object.videoPath);
        json.put("coverPath", object.coverPath);

        return json;
    }

    /**
     * Saved under docPath as RYVodPlayerDataModel.jsImage saves it, with the same answer.
     */
    public String jsImage(Bitmap object, String filePath) {
        // A writer built per call and given this model's docPath, so the snapshot lands under the
        // pusher's folder.
        RYVodPlayerDataModel writer = new RYVodPlayerDataModel();
        writer.setPath(docPath);
        return writer.jsImage(object, filePath);
    }

    /**
     * The SDK's home-button positions 0 to 3 (right, down, left, up) pass through unchanged.
     */
    public int hyHomeOrientation(int orientation) {
        // Each code is listed rather than returned as is, so anything outside 0 to 3, such as 4 or
        // -1, gives -911 instead of reaching the SDK.
        if (0 == orientation) {
            return 0;
        }
        else if (1 == orientation) {
            return 1;
        }
        else if (2 == orientation) {
            return 2;
        }
        else if (3 == orientation) {
            return 3;
        }

        // -911 marks an unknown code and is never one of the values above.
        return -911;
    }

    /**
     * The SDK's local mirror types 0 to 2 (auto, on, off) pass through unchanged.
     */
    public int hyMirrorType(int type) {
        // 3 and above give -911.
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
     * The SDK's pause flags pass through unchanged: 1 pauses video, 2 audio, 3 both.
     */
    public int hyPauseFlag(int flag) {
        // 0 is not a flag here and gives -911, as in the tests.
        if (1 == flag) {
            return 1;
        }
        else if (2 == flag) {
            return 2;
        }
        else if (3 == flag) {
            return 3;
        }

        return -911;
    }

    /**
     * The SDK's resolution types pass through unchanged: 0 to 19, and 30 and 31 for 1080p.
     */
    public int hyVideoResolution(int resolution) {
        // 20 to 29 give -911, though 30 and 31 pass.
        if (0 == resolution) {
            return 0;
        }
        else if (1 == resolution) {
            return 1;
        }
        else if (2 == resolution) {
            return 2;
        }
        else if (3 == resolution) {
            return 3;
        }
        else if (4 == resolution) {
            return 4;
        }
        else if (5 == resolution) {
            return 5;
        }
        else if (6 == resolution) {
            return 6;
        }
        else if (7 == resolution) {
            return 7;
        }
        else if (8 == resolution) {
            return 8;
        }
        else if (9 == resolution) {
            return 9;
        }
        else if (10 == resolution) {
            return 10;
        }
        else if (11 == resolution) {
            return 11;
        }
        else if (12 == resolution) {
            return 12;
        }
        else if (13 == resolution) {
            return 13;
        }
        else if (14 == resolution) {
            return 14;
        }
        else if (15 == resolution) {
            return 15;
        }
        else if (16 == resolution) {
            return 16;
        }
        else if (17 == resolution) {
            return 17;
        }
        else if (18 == resolution) {
            return 18;
        }
        else if (19 == resolution) {
            return 19;
        }
        else if (30 == resolution) {
            return 30;
        }
        else if (31 == resolution) {
            return 31;
        }

        return -911;
    }

    /**
     * The SDK's automatic bitrate strategies 0 to 5 pass through unchanged.
     */
    public int hyAutoAdjustStrategy(int strategy) {
        // 6 and above give -911.
        if (0 == strategy) {
            return 0;
        }
        else if (1 == strategy) {
            return 1;
        }
        else if (2 == strategy) {
            return 2;
        }
        else if (3 == strategy) {
            return 3;
        }
        else if (4 == strategy) {
            return 4;
        }
        else if (5 == strategy) {
            return 5;
        }

        return -911;
    }

    /**
     * Takes the rate in Hz, as the SDK does, for example 48000; other rates give -911.
     */
    public int hyAudioSampleRate(int sampleRate) {
        // Only the exact rate in Hz passes, so 44 or 48 (kHz) gives -911.
        if (8000 == sampleRate) {
            return 8000;
        }
        else if (16000 == sampleRate) {
            return 16000;
        }
        else if (32000 == sampleRate) {
            return 32000;
        }
        else if (44100 == sampleRate) {
            return 44100;
        }
        else if (48000 == sampleRate) {
            return 48000;
        }

        return -911;
    }

    /**
     * The SDK's custom capture flags pass through unchanged: 0 none, 1 audio, 2 video, 3 both.
     */
    public int hyCustomMode(int mode) {
        // 4 and above give -911.
        if (0 == mode) {
            return 0;
        }
        else if (1 == mode) {
            return 1;
        }
        else if (2 == mode) {
            return 2;
        }
        else if (3 == mode) {
            return 3;
        }

        return -911;
    }

    /**
     * The SDK's volume types 0 to 2 (auto, media, call) pass through unchanged.
     */
    public int hyAudioVolumeType(int type) {
        // 3 and above give -911.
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
     * The caller sends 0 for hardware acceleration on and 1 for off; the SDK wants 1 for
     * hardware encoding and 0 for software, so the two codes are swapped.
     */
    public int hyEncodeOpt(int flag) {
        // Swapped rather than passed through: 0 gives 1 and 1 gives 0.
        if (0 == flag) {
            return 1;
        }
        else if (1 == flag) {
            return 0;
        }

        return -911;
    }

    /**
     * The SDK's quality presets 1 to 7 (standard, high, super, two link-mic, video chat, ultra)
     * pass through unchanged.
     */
    public int hyVideoQuality(int quality) {
        // 0 is not a preset and gives -911, as does 8.
        if (1 == quality) {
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
        else if (7 == quality) {
            return 7;
        }

        return -911;
    }

    /**
     * Takes a quarter-turn index and returns degrees, as RYVodPlayerDataModel does.
     */
    public int hyRenderRotation(int rotation) {
        // The caller sends an index, not degrees: 3 gives 270, while 90 gives -911.
        return RYVodPlayerDataModel.getInstance().hyRenderRotation(rotation);
    }

    /**
     * The SDK's beauty styles 0 to 2 pass through unchanged.
     */
    public int hyBeautyStyle(int style) {
        // Anything outside 0 to 2, such as -1, gives -911.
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

    /**
     * Codes 0 to 7 give REVERB_TYPE_0 to REVERB_TYPE_7; unknown codes give null.
     */
    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int type) {
        // The SDK enum is returned, so an unknown code such as 8 gives null, not -911.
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

        // Callers get null here, not -911, because the result is an enum.
        return null;
    }

    /**
     * Codes 0 to 11 give VOICE_CHANGER_TYPE_0 to VOICE_CHANGER_TYPE_11; unknown codes give null.
     */
    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int type) {
        // Codes run 0 to 11, so -1 and 12 give null.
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

        // Null, as for reverb types, since the result is an enum.
        return null;
    }
}
