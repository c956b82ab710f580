// Stand-in for the LiteAV SDK's fileId download source: the VOD file's appId, fileId, quality,
// signature and user, with its playback authorisation built from them. Overlay key, iv and
// template name are never set here.
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerAuthBuilder;

public class TXVodDownloadDataSource {

    private final int appId;
    private final String fileId;
    private final int quality;
    private final String pSign;
    private final String userName;
    private final TXPlayerAuthBuilder authBuilder;
    private String token;

    public TXVodDownloadDataSource(int appId, String fileId, int quality, String pSign, String userName) {
        this.appId = appId;
        this.fileId = fileId;
        this.quality = quality;
        this.pSign = pSign;
        this.userName = userName;
        this.authBuilder = new TXPlayerAuthBuilder();
        authBuilder.setAppId(appId);
        authBuilder.setFileId(fileId);
        authBuilder.setSign(pSign);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public int getQuality() {
        return quality;
    }

    public TXPlayerAuthBuilder getAuthBuilder() {
        return authBuilder;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPSign() {
        return pSign;
    }

    public int getAppId() {
        return appId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOverlayKey() {
        return null;
    }

    public String getOverlayIv() {
        return null;
    }

    public String getTemplateName() {
        return null;
    }
}
