// Stand-in for the LiteAV SDK's audio-effect and background-music manager. The plug-in reaches it
// only behind its server-auth gate, which is always refused here, so every member is a no-op.
package com.tencent.liteav.audio;

public class TXAudioEffectManager {

    public enum TXVoiceReverbType {
        REVERB_TYPE_0, REVERB_TYPE_1, REVERB_TYPE_2, REVERB_TYPE_3,
        REVERB_TYPE_4, REVERB_TYPE_5, REVERB_TYPE_6, REVERB_TYPE_7
    }

    public enum TXVoiceChangerType {
        VOICE_CHANGER_TYPE_0, VOICE_CHANGER_TYPE_1, VOICE_CHANGER_TYPE_2, VOICE_CHANGER_TYPE_3,
        VOICE_CHANGER_TYPE_4, VOICE_CHANGER_TYPE_5, VOICE_CHANGER_TYPE_6, VOICE_CHANGER_TYPE_7,
        VOICE_CHANGER_TYPE_8, VOICE_CHANGER_TYPE_9, VOICE_CHANGER_TYPE_10, VOICE_CHANGER_TYPE_11
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;
        public boolean isShortFile;
        public int loopCount;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public interface TXMusicPreloadObserver {
        void onLoadProgress(int id, int progress);

        void onLoadError(int id, int errCode);
    }

    public void enableVoiceEarMonitor(boolean enable) {
    }

    public void setVoiceEarMonitorVolume(int volume) {
    }

    public void setVoiceReverbType(TXVoiceReverbType type) {
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
    }

    public void setVoiceCaptureVolume(int volume) {
    }

    public void setVoicePitch(double pitch) {
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        return false;
    }

    public void stopPlayMusic(int id) {
    }

    public void pausePlayMusic(int id) {
    }

    public void resumePlayMusic(int id) {
    }

    public void setAllMusicVolume(int volume) {
    }

    public void setMusicPublishVolume(int id, int volume) {
    }

    public void setMusicPlayoutVolume(int id, int volume) {
    }

    public void setMusicPitch(int id, float pitch) {
    }

    public void setMusicSpeedRate(int id, float speedRate) {
    }

    public long getMusicCurrentPosInMS(int id) {
        return 0;
    }

    /**
     * Always 0 for any path in this stub, whereas the SDK returns the duration of the music file
     * at that path.
     */
    public long getMusicDurationInMS(String path) {
        return 0;
    }

    public void seekMusicToPosInMS(int id, int pts) {
    }

    public void setMusicScratchSpeedRate(int id, float scratchSpeedRate) {
    }

    public void preloadMusic(AudioMusicParam param) {
    }

    public void setPreloadObserver(TXMusicPreloadObserver observer) {
    }

    /**
     * Always 0 in this stub, whereas the SDK returns the number of audio tracks in the music.
     */
    public int getMusicTrackCount(int id) {
        return 0;
    }

    public void setMusicTrack(int id, int index) {
    }
}
