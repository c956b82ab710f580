// Stand-in for the LiteAV SDK's push configuration (first pusher API): a plain holder that keeps
// what its setters set. The few getters are there for the tests to see that init's options reached
// the pusher's config; the plug-in itself reads none.
package com.tencent.rtmp;

import android.graphics.Bitmap;

import java.util.HashMap;

public class TXLivePushConfig {

    private int homeOrientation;
    private boolean touchFocus;
    private boolean enableZoom;
    private Bitmap watermark;
    private int watermarkX;
    private int watermarkY;
    private int watermarkWidth;
    private int localVideoMirrorType;
    private int pauseTime;
    private int pauseFps;
    private Bitmap pauseImg;
    private int pauseFlag;
    private int videoResolution;
    private int videoFPS;
    private int videoEncodeGop;
    private int videoBitrate;
    private boolean autoAdjustBitrate;
    private int autoAdjustStrategy;
    private int maxVideoBitrate;
    private int minVideoBitrate;
    private int audioSampleRate;
    private int audioChannels;
    private boolean audioEarMonitoring;
    private boolean pureAudioPush;
    private boolean screenCaptureAutoRotate;
    private boolean highResolutionCaptureMode;
    private boolean videoEncoderXMirror;
    private int connectRetryCount;
    private int connectRetryInterval;
    private int customModeType;
    private boolean aec;
    private boolean ans;
    private boolean agc;
    private int volumeType;
    private int hardwareAcceleration;
    private boolean videoHardEncoderMainProfile;
    private HashMap<String, String> metaData;

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    public int getHomeOrientation() {
        return homeOrientation;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setWatermark(Bitmap watermark, int x, int y, int width) {
        setWatermark(watermark, x, y);
        this.watermarkWidth = width;
    }

    public void setWatermark(Bitmap watermark, int x, int y) {
        this.watermark = watermark;
        this.watermarkX = x;
        this.watermarkY = y;
    }

    public int getWatermarkX() {
        return watermarkX;
    }

    public int getWatermarkY() {
        return watermarkY;
    }

    public void setLocalVideoMirrorType(int type) {
        this.localVideoMirrorType = type;
    }

    public void setPauseImg(int pauseTime, int pauseFps) {
        this.pauseTime = pauseTime;
        this.pauseFps = pauseFps;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getPauseFps() {
        return pauseFps;
    }

    public void setPauseFlag(int pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoEncodeGop(int gop) {
        this.videoEncodeGop = gop;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        this.autoAdjustBitrate = enable;
    }

    public void setAutoAdjustStrategy(int strategy) {
        this.autoAdjustStrategy = strategy;
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        this.audioSampleRate = sampleRate;
    }

    public void setAudioChannels(int channels) {
        this.audioChannels = channels;
    }

    public void enableAudioEarMonitoring(boolean enable) {
        this.audioEarMonitoring = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        this.pureAudioPush = enable;
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
        this.screenCaptureAutoRotate = enable;
    }

    public void enableHighResolutionCaptureMode(boolean enable) {
        this.highResolutionCaptureMode = enable;
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        this.videoEncoderXMirror = mirror;
    }

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        this.connectRetryInterval = interval;
    }

    public void setCustomModeType(int type) {
        this.customModeType = type;
    }

    public void enableAEC(boolean enable) {
        this.aec = enable;
    }

    public void enableANS(boolean enable) {
        this.ans = enable;
    }

    public void enableAGC(boolean enable) {
        this.agc = enable;
    }

    public void setVolumeType(int type) {
        this.volumeType = type;
    }

    public void setHardwareAcceleration(int mode) {
        this.hardwareAcceleration = mode;
    }

    public void enableVideoHardEncoderMainProfile(boolean enable) {
        this.videoHardEncoderMainProfile = enable;
    }

    public void setMetaData(HashMap<String, String> metaData) {
        this.metaData = metaData;
    }
}
