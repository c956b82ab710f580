// Stand-in for the LiteAV SDK's second-API live player: the calls the plug-in makes on it. The
// working stand-in is impl.V2TXLivePlayerImpl.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public interface V2TXLivePlayer {

    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int setRenderView(TXCloudVideoView view);

    int startLivePlay(String url);

    int stopPlay();

    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();

    int setPlayoutVolume(int volume);

    int setCacheParams(int minTime, int maxTime);

    int switchStream(String newUrl);

    ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> getStreamList();

    int enableVolumeEvaluation(int intervalMs);

    int snapshot();

    int enableObserveVideoFrame(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType);

    int enableObserveAudioFrame(boolean enable);

    int enableReceiveSeiMessage(boolean enable, int payloadType);

    void showDebugView(boolean isShow);

    int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params);

    void stopLocalRecording();
}
