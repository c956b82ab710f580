// Stand-in for the LiteAV SDK's VOD download manager. Url tasks do real work: the url's bytes are
// copied (java.net.URL, so file: and http: urls work) into a file in the download folder on a
// background thread, and the listener hears start, progress, then finish, stop or error. Tasks are
// keyed by url, quality and user name. A fileId task needs the VOD service, which can't be had
// here: it is recorded with its data source and fails at once.
package com.tencent.rtmp.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class TXVodDownloadManager {

    public static final int ERROR_READ = -1;
    public static final int ERROR_NO_SERVICE = -2;

    private static TXVodDownloadManager instance;

    /**
     * Downloads always land under the JVM temp folder in this stub, unlike the SDK, whose
     * setDownloadPath lets the app choose the folder.
     */
    private final File downloadDir = new File(System.getProperty("java.io.tmpdir"), "txvoddownload");
    private final List<TXVodDownloadMediaInfo> tasks = new CopyOnWriteArrayList<>();
    private volatile ITXVodDownloadListener listener;
    private int nextTaskId = 1;

    public static synchronized TXVodDownloadManager getInstance() {
        if (instance == null) {
            instance = new TXVodDownloadManager();
        }
        return instance;
    }

    public void setListener(ITXVodDownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the task for this key, or restarts it after a stop or an error. */
    public synchronized TXVodDownloadMediaInfo startDownloadUrl(String url, long quality, String userName) {
        TXVodDownloadMediaInfo info = getDownloadMediaInfo(url, quality, userName);
        if (info == null) {
            // The quality is only stored and matched as part of the task key here: the url's bytes
            // are copied as they are. The SDK instead uses the preferred resolution to pick which
            // stream to download.
            info = new TXVodDownloadMediaInfo(nextTaskId++, url, quality, userName, null);
            String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
            info.playPath = new File(downloadDir, info.taskId + "_" + name).getPath();
            tasks.add(info);
        } else if (info.downloadState == TXVodDownloadMediaInfo.STATE_START
                || info.downloadState == TXVodDownloadMediaInfo.STATE_FINISH) {
            return info;
        }

        final TXVodDownloadMediaInfo task = info;
        task.stopRequested = false;
        task.downloadSize = 0;
        task.progress = 0;
        task.downloadState = TXVodDownloadMediaInfo.STATE_START;
        task.worker = new Thread(() -> download(task), "TXVodDownload-" + task.taskId);
        task.worker.start();
        return task;
    }

    public synchronized TXVodDownloadMediaInfo startDownload(TXVodDownloadDataSource dataSource) {
        TXVodDownloadMediaInfo info = new TXVodDownloadMediaInfo(nextTaskId++, null,
                dataSource.getQuality(), dataSource.getUserName(), dataSource);
        info.downloadState = TXVodDownloadMediaInfo.STATE_ERROR;
        tasks.add(info);
        ITXVodDownloadListener l = listener;
        if (l != null) {
            l.onDownloadError(info, ERROR_NO_SERVICE, "fileId downloads need the VOD service, which is not available");
        }
        return info;
    }

    /** Asks a running task to stop; the listener hears onDownloadStop when it has. */
    public void stopDownload(TXVodDownloadMediaInfo info) {
        if (info != null) {
            info.stopRequested = true;
        }
    }

    /** Stops the task, removes its file and forgets it; false for a task this manager doesn't hold. */
    public boolean deleteDownloadMediaInfo(TXVodDownloadMediaInfo info) {
        if (info == null || !tasks.contains(info)) {
            return false;
        }
        info.stopRequested = true;
        Thread worker = info.worker;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        if (info.playPath != null) {
            new File(info.playPath).delete();
        }
        tasks.remove(info);
        return true;
    }

    public List<TXVodDownloadMediaInfo> getDownloadMediaInfoList() {
        return new ArrayList<>(tasks);
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(String url, long quality, String userName) {
        for (TXVodDownloadMediaInfo info : tasks) {
            if (info.dataSource == null && Objects.equals(info.url, url)
                    && info.preferredResolution == quality && Objects.equals(info.userName, userName)) {
                return info;
            }
        }
        return null;
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(int appId, String fileId, int quality, String userName) {
        for (TXVodDownloadMediaInfo info : tasks) {
            TXVodDownloadDataSource source = info.dataSource;
            if (source != null && source.getAppId() == appId && Objects.equals(source.getFileId(), fileId)
                    && source.getQuality() == quality && Objects.equals(source.getUserName(), userName)) {
                return info;
            }
        }
        return null;
    }

    private void download(TXVodDownloadMediaInfo info) {
        ITXVodDownloadListener l = listener;
        if (l != null) {
            l.onDownloadStart(info);
        }
        downloadDir.mkdirs();
        try {
            // A single plain read of the url's bytes stands in for the SDK's media download. The
            // SDK reads an HLS playlist and fetches its segments, while this stub saves a playlist
            // url as just the playlist text.
            URLConnection connection = new URL(info.url).openConnection();
            info.size = Math.max(connection.getContentLengthLong(), 0);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(info.playPath)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while (!info.stopRequested && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.downloadSize += n;
                    info.progress = info.size > 0 ? (float) info.downloadSize / info.size : 0;
                    l = listener;
                    if (l != null) {
                        l.onDownloadProgress(info);
                    }
                }
            }
        } catch (IOException e) {
            info.downloadState = TXVodDownloadMediaInfo.STATE_ERROR;
            l = listener;
            if (l != null) {
                l.onDownloadError(info, ERROR_READ, e.toString());
            }
            return;
        }

        l = listener;
        if (info.stopRequested) {
            info.downloadState = TXVodDownloadMediaInfo.STATE_STOP;
            if (l != null) {
                l.onDownloadStop(info);
            }
        } else {
            info.size = info.downloadSize;
            info.progress = 1;
            info.downloadState = TXVodDownloadMediaInfo.STATE_FINISH;
            if (l != null) {
                l.onDownloadFinish(info);
            }
        }
    }
}
