// Stand-in for the LiteAV SDK's second-API live player, a network player and renderer that can't
// run here. Setters keep their values and answer 0. startLivePlay keeps the url and reports to the
// registered observer at once that it connected and that video and audio play for the first time;
// switchStream makes the new url current and reports the switch; snapshot reports a blank bitmap
// of the render view's size. getStreamList answers the stream being played.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    private final Context context;
    private V2TXLivePlayerObserver observer;

    private V2TXLiveDef.V2TXLiveRotation renderRotation;
    private V2TXLiveDef.V2TXLiveFillMode renderFillMode;
    private TXCloudVideoView renderView;
    private String url;
    private boolean playing;
    private boolean audioPaused;
    private boolean videoPaused;
    private int playoutVolume;
    private int cacheMinTime;
    private int cacheMaxTime;
    private int volumeEvaluationInterval;
    private boolean observeVideoFrame;
    private V2TXLiveDef.V2TXLivePixelFormat pixelFormat;
    private V2TXLiveDef.V2TXLiveBufferType bufferType;
    private boolean observeAudioFrame;
    private boolean receiveSeiMessage;
    private int seiPayloadType;
    private boolean debugView;
    private V2TXLiveDef.V2TXLiveLocalRecordingParams localRecording;

    public V2TXLivePlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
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
     * Unlike the SDK, which reports these only once the stream has connected and its first frames
     * render, this reports the connection and first video and audio playback before it returns,
     * with empty bundles, and fetches nothing from the url.
     */
    @Override
    public int startLivePlay(String url) {
        this.url = url;
        this.playing = true;
        if (observer != null) {
            observer.onConnected(this, new Bundle());
            observer.onVideoPlaying(this, true, new Bundle());
            observer.onAudioPlaying(this, true, new Bundle());
        }
        return 0;
    }

    @Override
    public int stopPlay() {
        this.playing = false;
        return 0;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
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
    public int setPlayoutVolume(int volume) {
        this.playoutVolume = volume;
        return 0;
    }

    @Override
    public int setCacheParams(int minTime, int maxTime) {
        this.cacheMinTime = minTime;
        this.cacheMaxTime = maxTime;
        return 0;
    }

    /**
     * The SDK reports the switch only after it has changed streams, but here the new url becomes
     * current and onStreamSwitched arrives at once with code 0, even when nothing is playing.
     */
    @Override
    public int switchStream(String newUrl) {
        this.url = newUrl;
        if (observer != null) {
            observer.onStreamSwitched(this, newUrl, 0);
        }
        return 0;
    }

    /**
     * Instead of the streams the SDK reads from the source, this gives at most one entry: the
     * current url, sized like the render view (0 by 0 without one).
     */
    @Override
    public ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList() {
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> list = new ArrayList<>();
        if (playing) {
            V2TXLiveDef.V2TXLiveStreamInfo info = new V2TXLiveDef.V2TXLiveStreamInfo();
            info.url = url;
            info.width = renderView == null ? 0 : renderView.getWidth();
            info.height = renderView == null ? 0 : renderView.getHeight();
            list.add(info);
        }
        return list;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        this.volumeEvaluationInterval = intervalMs;
        return 0;
    }

    /**
     * Reports a blank ARGB_8888 bitmap at once, at least 1 by 1, where the SDK captures the
     * current frame and reports it later.
     */
    @Override
    public int snapshot() {
        if (observer != null) {
            int width = renderView == null ? 1 : Math.max(1, renderView.getWidth());
            int height = renderView == null ? 1 : Math.max(1, renderView.getHeight());
            observer.onSnapshotComplete(this, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
        return 0;
    }

    @Override
    public int enableObserveVideoFrame(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType) {
        this.observeVideoFrame = enable;
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
        return 0;
    }

    @Override
    public int enableObserveAudioFrame(boolean enable) {
        this.observeAudioFrame = enable;
        return 0;
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        this.receiveSeiMessage = enable;
        this.seiPayloadType = payloadType;
        return 0;
    }

    @Override
    public void showDebugView(boolean isShow) {
        this.debugView = isShow;
    }

    @Override
    public int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
        this.localRecording = params;
        return 0;
    }

    @Override
    public void stopLocalRecording() {
        this.localRecording = null;
    }
}
