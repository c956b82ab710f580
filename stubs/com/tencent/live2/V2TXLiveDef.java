// Stand-in for the LiteAV SDK's second-API definitions: the enums the plug-in's data model maps
// caller codes to (one constant per code it maps), the parameter classes the plug-in fills, and
// the statistics, stream-info and frame classes that the SDK hands back.
package com.tencent.live2;

import java.util.ArrayList;

public class V2TXLiveDef {

    public enum V2TXLiveMode {
        RTMP, RTC
    }

    public enum V2TXLiveMirrorType {
        AUTO, ENABLE, DISABLE
    }

    public enum V2TXLiveRotation {
        ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
    }

    public enum V2TXLiveFillMode {
        FILL, FIT
    }

    public enum V2TXLiveAudioQuality {
        SPEECH, DEFAULT, MUSIC
    }

    public enum V2TXLiveVideoResolution {
        RESOLUTION_320x180, RESOLUTION_480x270, RESOLUTION_640x360,
        RESOLUTION_960x540, RESOLUTION_1280x720, RESOLUTION_1920x1080
    }

    public enum V2TXLiveVideoResolutionMode {
        LANDSCAPE, PORTRAIT
    }

    public enum V2TXLiveAudioFrameOperationMode {
        READ_WRITE, READ_ONLY
    }

    public enum V2TXLiveMixInputType {
        AUDIO_VIDEO, PURE_VIDEO, PURE_AUDIO
    }

    public enum V2TXLiveRecordMode {
        AUDIO_VIDEO, PURE_AUDIO, PURE_VIDEO
    }

    public enum V2TXLiveBufferType {
        BYTE_BUFFER, BYTE_ARRAY, TEXTURE
    }

    public enum V2TXLivePixelFormat {
        I420, TEXTURE_2D
    }

    public enum V2TXLivePushStatus {
        DISCONNECTED, CONNECTING, CONNECT_SUCCESS, RECONNECTING
    }

    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public V2TXLiveVideoResolutionMode videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;

        /**
         * Only the resolution is set here, so the resolution mode stays null and fps and both
         * bitrates stay 0; the SDK's constructor fills in defaults for them.
         */
        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
            this.videoResolution = resolution;
        }
    }

    public static class V2TXLiveAudioFrameObserverFormat {
        public V2TXLiveAudioFrameOperationMode mode;
        public int channel;
        public int sampleRate;
        public int samplesPerCall;
    }

    public static class V2TXLiveMixStream {
        public String userId;
        public String streamId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public V2TXLiveMixInputType inputType;
    }

    public static class V2TXLiveTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate;
        public int videoGOP;
        public int backgroundColor;
        public String backgroundImage;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public ArrayList<V2TXLiveMixStream> mixStreams;
    }

    public static class V2TXLiveLocalRecordingParams {
        public String filePath;
        public int interval;
        public V2TXLiveRecordMode recordMode;
    }

    public static class V2TXLivePusherStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class V2TXLivePlayerStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class V2TXLiveStreamInfo {
        public String url;
        public int width;
        public int height;
    }

    /**
     * Holds no fields here, unlike the SDK's audio frame, which carries the sample data, sample
     * rate and channel count.
     */
    public static class V2TXLiveAudioFrame {
    }

    /**
     * Holds no fields here, unlike the SDK's video frame, which carries the pixel format, buffer
     * type, size, rotation and pixel data or texture.
     */
    public static class V2TXLiveVideoFrame {
    }
}
