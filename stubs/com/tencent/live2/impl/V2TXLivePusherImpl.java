// Stand-in for the LiteAV SDK's second-API live pusher, a camera, microphone and encoder that
// can't run here. Setters keep their values and answer 0. Capture starts, snapshots and local
// recording report to the registered observer at once: startCamera brings the first video frame,
// startMicrophone the first audio frame, snapshot a blank bitmap of the render view's size, and
// local recording its begin and complete with the file path. The SDK licence is never valid here,
// so startPush answers -5 and nothing is pushed. Screen capture and mix transcoding, reached only
// behind the plug-in's server-auth gate, are no-ops.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl implements V2TXLivePusher {

    /** startPush's answer when the licence check fails. */
    private static final int ERROR_LICENCE = -5;

    private final Context context;
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private V2TXLivePusherObserver observer;

    private V2TXLiveDef.V2TXLiveMirrorType renderMirror;
    private boolean encoderMirror;
    private V2TXLiveDef.V2TXLiveRotation renderRotation;
    private V2TXLiveDef.V2TXLiveFillMode renderFillMode;
    private TXCloudVideoView renderView;
    private boolean cameraStarted;
    private boolean microphoneStarted;
    private Bitmap virtualCameraImage;
    private boolean audioPaused;
    private boolean videoPaused;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;
    private Bitmap watermark;
    private float watermarkX;
    private float watermarkY;
    private float watermarkScale;
    private int volumeEvaluationInterval;
    private boolean customVideoCapture;
    private boolean customAudioCapture;
    private boolean audioProcessObserver;
    private V2TXLiveDef.V2TXLiveAudioFrameObserverFormat audioProcessFormat;
    private int seiPayloadType;
    private byte[] seiData;
    private boolean systemAudioLoopback;
    private boolean debugView;
    private V2TXLiveDef.V2TXLiveLocalRecordingParams localRecording;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        this.renderMirror = mirrorType;
        return 0;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        this.encoderMirror = mirror;
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.renderRotation = rotation;
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        this.renderFillMode = mode;
        return 0;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        this.renderView = view;
        return 0;
    }

    /**
     * Reports the first video frame before returning, where the SDK waits for the camera to
     * deliver one; the front or back choice reaches only this stub's device manager.
     */
    @Override
    public int startCamera(boolean frontCamera) {
        this.cameraStarted = true;
        deviceManager.switchCamera(frontCamera);
        if (observer != null) {
            observer.onCaptureFirstVideoFrame();
        }
        return 0;
    }

    @Override
    public int stopCamera() {
        this.cameraStarted = false;
        return 0;
    }

    /**
     * Likewise reports the first audio frame at once, without opening any microphone.
     */
    @Override
    public int startMicrophone() {
        this.microphoneStarted = true;
        if (observer != null) {
            observer.onCaptureFirstAudioFrame();
        }
        return 0;
    }

    @Override
    public int stopMicrophone() {
        this.microphoneStarted = false;
        return 0;
    }

    @Override
    public int startVirtualCamera(Bitmap image) {
        this.virtualCameraImage = image;
        return 0;
    }

    @Override
    public int stopVirtualCamera() {
        this.virtualCameraImage = null;
        return 0;
    }

    @Override
    public int startScreenCapture() {
        return 0;
    }

    @Override
    public int stopScreenCapture() {
        return 0;
    }

    @Override
    public int pauseAudio() {
        this.audioPaused = true;
        return 0;
    }

    @Override
    public int resumeAudio() {
        this.audioPaused = false;
        return 0;
    }

    @Override
    public int pauseVideo() {
        this.videoPaused = true;
        return 0;
    }

    @Override
    public int resumeVideo() {
        this.videoPaused = false;
        return 0;
    }

    @Override
    public int startPush(String url) {
        return ERROR_LICENCE;
    }

    @Override
    public int stopPush() {
        return 0;
    }

    @Override
    public int isPushing() {
        return 0;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        this.audioQuality = quality;
        return 0;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        this.videoQuality = param;
        return 0;
    }

    @Override
    public int snapshot() {
        if (observer != null) {
            int width = renderView == null ? 1 : Math.max(1, renderView.getWidth());
            int height = renderView == null ? 1 : Math.max(1, renderView.getHeight());
            observer.onSnapshotComplete(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
        return 0;
    }

    @Override
    public int setWatermark(Bitmap image, float x, float y, float scale) {
        this.watermark = image;
        this.watermarkX = x;
        this.watermarkY = y;
        this.watermarkScale = scale;
        return 0;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        this.volumeEvaluationInterval = intervalMs;
        return 0;
    }

    @Override
    public int enableCustomVideoCapture(boolean enable) {
        this.customVideoCapture = enable;
        return 0;
    }

    @Override
    public int enableCustomAudioCapture(boolean enable) {
        this.customAudioCapture = enable;
        return 0;
    }

    @Override
    public int enableAudioProcessObserver(boolean enable, V2TXLiveDef.V2TXLiveAudioFrameObserverFormat format) {
        this.audioProcessObserver = enable;
        this.audioProcessFormat = format;
        return 0;
    }

    @Override
    public int sendSeiMessage(int payloadType, byte[] data) {
        this.seiPayloadType = payloadType;
        this.seiData = data;
        return 0;
    }

    @Override
    public int startSystemAudioLoopback() {
        this.systemAudioLoopback = true;
        return 0;
    }

    @Override
    public int stopSystemAudioLoopback() {
        this.systemAudioLoopback = false;
        return 0;
    }

    @Override
    public void showDebugView(boolean isShow) {
        this.debugView = isShow;
    }

    @Override
    public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        return 0;
    }

    /**
     * Reports the start with code 0 at once and writes no file; unlike the SDK, no
     * onLocalRecording progress ever follows.
     */
    @Override
    public int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
        this.localRecording = params;
        if (observer != null) {
            observer.onLocalRecordBegin(0, params.filePath);
        }
        return 0;
    }

    /**
     * Reports completion with code 0 only when a recording was started; a repeated stop does
     * nothing.
     */
    @Override
    public void stopLocalRecording() {
        if (localRecording == null) {
            return;
        }
        String filePath = localRecording.filePath;
        this.localRecording = null;
        if (observer != null) {
            observer.onLocalRecordComplete(0, filePath);
        }
    }
}
