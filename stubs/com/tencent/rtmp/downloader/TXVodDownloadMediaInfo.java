// Stand-in for the LiteAV SDK's download task record. TXVodDownloadManager keeps it current while
// the task runs; the plug-in only reads it.
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {

    public static final int STATE_INIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_FINISH = 4;

    final int taskId;
    final String url;
    final long preferredResolution;
    final String userName;
    final TXVodDownloadDataSource dataSource;
    volatile String playPath;
    volatile long size;
    volatile long downloadSize;
    volatile float progress;
    volatile int downloadState = STATE_INIT;
    volatile boolean stopRequested;
    Thread worker;

    TXVodDownloadMediaInfo(int taskId, String url, long preferredResolution, String userName,
                           TXVodDownloadDataSource dataSource) {
        this.taskId = taskId;
        this.url = url;
        this.preferredResolution = preferredResolution;
        this.userName = userName;
        this.dataSource = dataSource;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public TXVodDownloadDataSource getDataSource() {
        return dataSource;
    }

    public String getUrl() {
        return url;
    }

    /** Media duration; the stand-in does not parse media, so it is not known. */
    public int getDuration() {
        return 0;
    }

    public String getUserName() {
        return userName;
    }

    /** Playable part of the media; the stand-in does not parse media, so it is not known. */
    public int getPlayableDuration() {
        return 0;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public float getProgress() {
        return progress;
    }

    public String getPlayPath() {
        return playPath;
    }

    public long getPreferredResolution() {
        return preferredResolution;
    }

    public boolean isDownloadFinished() {
        return downloadState == STATE_FINISH;
    }

    public boolean isResourceBroken() {
        return false;
    }

    public int getTaskId() {
        return taskId;
    }
}
