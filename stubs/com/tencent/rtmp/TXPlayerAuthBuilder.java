// Stand-in for the LiteAV SDK's VOD playback authorisation parameters. It holds the appId, fileId
// and signature that a download data source is made with; timeout, expiry, trial seconds and https
// are never set here and keep their defaults.
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {

    private int appId;
    private String fileId;
    private String sign;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTimeout() {
        return null;
    }

    public int getExper() {
        return 0;
    }

    public String getUs() {
        return null;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isHttps() {
        return false;
    }
}
