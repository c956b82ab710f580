// Stand-in for the LiteAV SDK's camera and audio device manager: it starts on the front camera,
// keeps what it is set to and answers it back. The camera's zoom has a fixed maximum.
package com.tencent.liteav.device;

public class TXDeviceManager {

    public enum TXAudioRoute {
        SPEAKERPHONE, EARPIECE
    }

    /**
     * Fixed here; the LiteAV SDK answers the camera's own maximum.
     */
    private static final float MAX_ZOOM_RATIO = 5.0f;

    private boolean frontCamera = true;
    private float zoomRatio = 1.0f;
    private boolean autoFocus;
    private int focusX;
    private int focusY;
    private boolean torch;
    private TXAudioRoute audioRoute;
    private float exposureCompensation;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera(boolean isFront) {
        this.frontCamera = isFront;
    }

    public float getCameraZoomMaxRatio() {
        return MAX_ZOOM_RATIO;
    }

    public void setCameraZoomRatio(float ratio) {
        this.zoomRatio = ratio;
    }

    public int enableCameraAutoFocus(boolean enable) {
        this.autoFocus = enable;
        return 0;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocus;
    }

    public void setCameraFocusPosition(int x, int y) {
        this.focusX = x;
        this.focusY = y;
    }

    public boolean enableCameraTorch(boolean enable) {
        this.torch = enable;
        return true;
    }

    public int setAudioRoute(TXAudioRoute route) {
        this.audioRoute = route;
        return 0;
    }

    public int setExposureCompensation(float value) {
        this.exposureCompensation = value;
        return 0;
    }
}
