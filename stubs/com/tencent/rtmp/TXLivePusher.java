// Stand-in for the LiteAV SDK's first pusher API: camera, preview and push. It keeps its config,
// listener and camera settings; opening the preview tells the push listener the camera opened
// (event 1003), and a snapshot is a blank image of the preview view's size. The SDK licence is
// never valid here, so startPusher answers -5 and the pusher never pushes. Beauty, audio effects,
// mute, volume evaluation, recording and screen capture sit behind the plug-in's server-auth gate
// and are plain no-ops. getConfig and getRenderRotation are there for the tests only.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class TXLivePusher {

    /** The stand-in camera's largest zoom step. */
    public static final int MAX_ZOOM = 5;

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();

    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private int videoQuality;
    private boolean adjustBitrate;
    private boolean adjustResolution;
    private boolean mirror;
    private int renderRotation;
    private boolean flashLight;
    private int zoom = 1;
    private float focusX;
    private float focusY;
    private float exposureCompensation;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
        if (listener != null) {
            listener.onPushEvent(1003, new Bundle());
        }
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        this.previewView = null;
    }

    /** The licence is never valid here: -5, and nothing is pushed. */
    public int startPusher(String rtmpURL) {
        return -5;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void stopPusher() {
    }

    public boolean isPushing() {
        return false;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        this.videoQuality = quality;
        this.adjustBitrate = adjustBitrate;
        this.adjustResolution = adjustResolution;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setMirror(boolean enable) {
        this.mirror = enable;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public int getRenderRotation() {
        return renderRotation;
    }

    public void turnOnFlashLight(boolean enable) {
        this.flashLight = enable;
    }

    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    /** False, and the zoom unchanged, outside 1..MAX_ZOOM. */
    public boolean setZoom(int value) {
        if (value < 1 || value > MAX_ZOOM) {
            return false;
        }
        this.zoom = value;
        return true;
    }

    public void setFocusPosition(float x, float y) {
        this.focusX = x;
        this.focusY = y;
    }

    public void setExposureCompensation(float value) {
        this.exposureCompensation = value;
    }

    /** A blank image the size of the preview view (at least 1 x 1), handed over at once. */
    public void snapshot(ITXSnapshotListener listener) {
        int width = previewView == null ? 1 : Math.max(1, previewView.getWidth());
        int height = previewView == null ? 1 : Math.max(1, previewView.getHeight());
        listener.onSnapshot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /** A message goes out only while pushing. */
    public boolean sendMessageEx(byte[] message) {
        return isPushing();
    }

    public void setMute(boolean mute) {
    }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public int startRecord(String videoFilePath) {
        return 0;
    }

    public void stopRecord() {
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }
}
