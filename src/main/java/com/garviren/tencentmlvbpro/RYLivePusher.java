/*
 * Exposes the TXLivePusher SDK to uni-app JavaScript as a component. Each @UniJSMethod reads a
 * JSONObject of options, calls the pusher, its beauty manager or its audio effect manager, and
 * answers through the UniJSCallback. init must run first: it sets the licence, decides isAuth
 * through the server check, builds a TXLivePushConfig, creates mLivePusher and the two managers,
 * and stores docPath. Nearly every other method uses those fields directly, and many refuse to act
 * unless isAuth is true. startPreview puts a TXCloudVideoView into the inflated container;
 * showFloatingWindow moves that same view into a draggable system overlay and hideFloatingWindow
 * moves it back. Listener methods keep one callback alive for every event until the matching
 * remove method clears it.
 */
package com.garviren.tencentmlvbpro;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All pusher state lives in instance fields, so each component instance drives its own
 * TXLivePusher. The licence, however, is set on TXLiveBase's shared instance, and dataModel comes
 * from RYLivePusherDataModel.getInstance().
 */
public class RYLivePusher extends UniComponent {

    /**
     * Root view inflated from live_pusher and handed to uni-app as the component's host view.
     */
    private View livePusherLayout;
    /**
     * Page container that holds pusherView whenever it is not in the floating window: startPreview
     * and hideFloatingWindow add to it, stopPreview and showFloatingWindow remove from it.
     */
    private RelativeLayout mContainer;
    /**
     * Preview surface, null until startPreview and again after stopPreview. A view has one parent
     * at a time, so it sits in either mContainer or mFloatingContainer.
     */
    private TXCloudVideoView pusherView;
    /**
     * Layout params pusherView had in mContainer, saved by showFloatingWindow so that
     * hideFloatingWindow can restore the same place and size.
     */
    private ViewGroup.LayoutParams pusherViewLayoutParams;
    /**
     * Root of the overlay added to the WindowManager; its touch listener drives dragging and its
     * click listener fires the onClick event.
     */
    private View floatingViewLayout;
    private RelativeLayout mFloatingContainer;

    /**
     * Maps JS integers to SDK constants and converts SDK results back to JSON; it is also given
     * docPath. Set by init and nulled by destroy, so the hy* mappings need init again after
     * destroy.
     */
    private RYLivePusherDataModel dataModel;
    /**
     * Callbacks held across calls and fired with invokeAndKeepAlive. Each SDK listener checks its
     * own field for null before sending, so clearing a field silences events even while the SDK
     * still holds the listener.
     */
    private UniJSCallback mLivePusherListenCallback, mPlayMusicListenCallback, mPreloadMusicListenCallback,
            mVolumeEvaluationCallback, mRecordListenCallback;

    /**
     * Display width in pixels, read once when the floating window is shown; it picks the snap side
     * and gives the right-edge target.
     */
    private int mScreenWidth;
    /**
     * Raw coordinates of the previous touch event during a drag. Each ACTION_MOVE adds the
     * difference to the window position and then overwrites these.
     */
    private int mTouchStartX, mTouchStartY;
    private int mTouchCurrentX, mTouchCurrentY;
    /**
     * Raw coordinates at ACTION_DOWN and ACTION_UP. A release counts as a drag only if the two
     * differ by at least 5 pixels on either axis.
     */
    private int mStartX, mStartY;
    private int mStopX, mStopY;
    /**
     * True after a release that counted as a drag; onTouch returns it so that a drag does not also
     * trigger the click listener.
     */
    private boolean mIsMove;
    /**
     * Floating window width in pixels; the right-edge snap target is mScreenWidth - mWidth.
     */
    private int mWidth;

    /**
     * Result of the server check in init, and false when isServerAuth is off. It gates many config
     * options in init, and most methods reply with a parameter error while it is false.
     */
    private Boolean isAuth;
    /**
     * Set true by showFloatingWindow, false by init and hideFloatingWindow.
     */
    private Boolean isFloating;
    /**
     * Base directory passed to init; startRecord joins it in front of the relative path from JS.
     */
    private String docPath;

    /**
     * The touch handler and startScroll change x and y in these params in place, then push them
     * back with updateViewLayout.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Created in init only after the config is complete; null before init and after destroy.
     */
    private TXLivePusher mLivePusher;
    private TXLivePushConfig livePushConfig;   // Pusher配置
    private ITXLivePushListener mLivePusherListener;    // Pusher回调

    private TXBeautyManager mBeautyManager;    //美颜管理
    private TXAudioEffectManager mAudioEffectManager;  //音效管理

    private TXAudioEffectManager.TXMusicPlayObserver mPlayMusicListener;    // 背景音乐回调
    private TXAudioEffectManager.TXMusicPreloadObserver mPreloadListener;   // 预加载回调
    private TXLivePusher.ITXAudioVolumeEvaluationListener mVolumeEvaluationListener;    // 音量回调
    private TXRecordCommon.ITXVideoRecordListener mRecordListener;  // 录制事件回调

    public RYLivePusher(UniSDKInstance uniSDKInstance, AbsVContainer absVContainer, AbsComponentData absComponentData) {
        super(uniSDKInstance, absVContainer, absComponentData);
    }

    /**
     * 初始化组件
     */
    @Override
    protected View initComponentHostView(Context context) {

        // 初始化布局
        livePusherLayout = View.inflate(getContext(), R.layout.live_pusher, null);

        // Looked up once here; startPreview and hideFloatingWindow add pusherView to it later.
        mContainer = livePusherLayout.findViewById(R.id.container);

        return livePusherLayout;
    }

    /**
     * Runs off the UI thread and must come before every other method. Order: ask for missing
     * runtime permissions, require a licence object, set the licence, decide isAuth, copy options
     * into a new TXLivePushConfig, create the pusher with that config, then require docPath.
     * Options guarded by isAuth are skipped without notice when the server check did not pass; the
     * rest apply always. Replies {status:true} on success, or {code:110, msg} when licence, key or
     * docPath is missing.
     */
    @UniJSMethod(uiThread = false)
    public void init(JSONObject options, UniJSCallback callback) {

        // The permission request is asynchronous: init goes on at once, whether or not the user
        // has granted camera and microphone yet.
        checkPermission();  // 检查权限

        // All configuration sits inside this branch; without a licence object nothing is set up
        // and mLivePusher keeps whatever value it had.
        if (options.containsKey("licence")) {
            JSONObject licence = options.getJSONObject("licence");

            // 授权
            setLicenceUrl(licence.getString("url"), licence.getString("key"));

            // Defaults to false, so without isServerAuth the server is never contacted and isAuth
            // ends up false.
            Boolean bool = false;

            // 是否走服务器授权
            if (options.containsKey("isServerAuth")) {
                bool = options.getBooleanValue("isServerAuth");
            }

            // sdktoken授权
            if (bool) {
                // With isServerAuth true the key is required; returning here leaves isAuth, the
                // config and the pusher as they were before this call.
                if (!options.containsKey("key")) {
                    callbackParam(callback, "启用isServerAuth时key参数为必填");
                    return;
                }

                // 密钥参数
                String pushKey = options.getString("key");
                String packageName = getContext().getPackageName();
                // Request body for the auth path: the key from JS, this app's package name and the
                // fixed module name.
                JSONObject param = new JSONObject();
                param.put("pushKey", pushKey);
                param.put("packageName", packageName);
                param.put("module", "mlvbpro");

                // 自定义地址
                String authPath = "/app/mlvbpro/auth";
                // authPath defaults to /app/mlvbpro/auth; an authPath option replaces the whole
                // path, not just a part of it.
                if (options.containsKey("authPath")) {
                    authPath = options.getString("authPath");
                }

                // isAuth takes checkAuth's boolean result; every gated option below and every
                // gated method afterwards depends on it.
                isAuth = RYMLVBProUtils.getInstance().checkAuth(authPath, param);
            } else {
                isAuth = false;
            }

            // Each init resets isFloating and starts from a new config, so options from an earlier
            // init do not carry over into the new pusher.
            isFloating = false;
            dataModel = RYLivePusherDataModel.getInstance();    // 绑定的 model
            livePushConfig = new TXLivePushConfig(); // 推流配置

            // homeOrientation is translated by hyHomeOrientation before it reaches the config, and
            // applies with or without isAuth.
            if (options.containsKey("homeOrientation")) {
                int homeOrientation = options.getIntValue("homeOrientation");
                homeOrientation = dataModel.hyHomeOrientation(homeOrientation);

                livePushConfig.setHomeOrientation(homeOrientation);
            }

            // Gated by isAuth; both true and false are passed through to the config.
            if (isAuth && options.containsKey("touchFocus")) {
                Boolean touchFocus = options.getBooleanValue("touchFocus");

                livePushConfig.setTouchFocus(touchFocus);
            }

            if (isAuth && options.containsKey("enableZoom")) {
                Boolean enableZoom = options.getBooleanValue("enableZoom");

                // Only true is written; false leaves the config's own zoom setting.
                if (enableZoom) {
                    livePushConfig.setEnableZoom(enableZoom);
                }
            }

            // Not gated. img is a file path decoded with BitmapFactory.decodeFile, which returns
            // null for an unreadable file; x and y become 0 when absent because getIntValue
            // returns 0 for a missing key. A w option selects the overload that also takes a
            // width.
            if (options.containsKey("watermark")) {
                JSONObject watermark = options.getJSONObject("watermark");

                Bitmap bitmap = null;

                if (watermark.containsKey("img")) {
                    String path = watermark.getString("img");

                    bitmap = BitmapFactory.decodeFile(path);
                }

                int x = watermark.getIntValue("x");
                int y = watermark.getIntValue("y");

                if (watermark.containsKey("w")) {
                    int w = watermark.getIntValue("w");

                    livePushConfig.setWatermark(bitmap, x, y, w);
                } else {
                    livePushConfig.setWatermark(bitmap, x, y);
                }
            }

            // Gated; the JS value goes through hyMirrorType before it reaches the config.
            if (isAuth && options.containsKey("mirrorType")) {
                int mirrorType = options.getIntValue("mirrorType");
                mirrorType = dataModel.hyMirrorType(mirrorType);

                livePushConfig.setLocalVideoMirrorType(mirrorType);
            }

            // pauseTime and pauseFps must both be present; either one alone is ignored.
            if (options.containsKey("pauseTime") && options.containsKey("pauseFps")) {
                int pauseTime = options.getIntValue("pauseTime");
                int pauseFps = options.getIntValue("pauseFps");

                livePushConfig.setPauseImg(pauseTime, pauseFps);
            }

            // pauseImg is decoded on its own branch, independent of pauseTime and pauseFps.
            if (options.containsKey("pauseImg")) {
                String path = options.getString("pauseImg");

                Bitmap bitmap = BitmapFactory.decodeFile(path);

                livePushConfig.setPauseImg(bitmap);
            }

            // Not gated; the flag is translated by hyPauseFlag.
            if (options.containsKey("pauseFlag")) {
                int pauseFlag = options.getIntValue("pauseFlag");
                pauseFlag = dataModel.hyPauseFlag(pauseFlag);

                livePushConfig.setPauseFlag(pauseFlag);
            }

            // Gated; the JS value is translated by hyVideoResolution.
            if (isAuth && options.containsKey("videoResolution")) {
                int videoResolution = options.getIntValue("videoResolution");
                videoResolution = dataModel.hyVideoResolution(videoResolution);

                livePushConfig.setVideoResolution(videoResolution);
            }

            // Frame rate and GOP below are passed unchanged, both gated.
            if (isAuth && options.containsKey("videoFps")) {
                int videoFps = options.getIntValue("videoFps");

                livePushConfig.setVideoFPS(videoFps);
            }

            if (isAuth && options.containsKey("videoEncodeGop")) {
                int videoEncodeGop = options.getIntValue("videoEncodeGop");

                livePushConfig.setVideoEncodeGop(videoEncodeGop);
            }

            if (isAuth && options.containsKey("videoBitratePIN")) {
                int videoBitratePIN = options.getIntValue("videoBitratePIN");

                // Only values other than 12000 are written: 1500 is set, while 12000 leaves the
                // config's own bitrate.
                if (videoBitratePIN != 12000) {
                    livePushConfig.setVideoBitrate(videoBitratePIN);
                }
            }

            // Not gated, and only false is applied, so true leaves automatic bitrate as the config
            // already has it.
            if (options.containsKey("enableAutoBitrate")) {
                boolean enableAutoBitrate = options.getBooleanValue("enableAutoBitrate");

                if (!enableAutoBitrate) {
                    livePushConfig.setAutoAdjustBitrate(enableAutoBitrate);
                }
            }

            // Gated; the strategy is translated by hyAutoAdjustStrategy.
            if (isAuth && options.containsKey("autoAdjustStrategy")) {
                int autoAdjustStrategy = options.getIntValue("autoAdjustStrategy");
                autoAdjustStrategy = dataModel.hyAutoAdjustStrategy(autoAdjustStrategy);

                livePushConfig.setAutoAdjustStrategy(autoAdjustStrategy);
            }

            if (isAuth && options.containsKey("videoBitrateMax")) {
                int videoBitrateMax = options.getIntValue("videoBitrateMax");

                // Same pattern as videoBitratePIN: 1000 is skipped, any other maximum is set.
                if (videoBitrateMax != 1000) {
                    livePushConfig.setMaxVideoBitrate(videoBitrateMax);
                }
            }

            if (isAuth && options.containsKey("videoBitrateMin")) {
                int videoBitrateMin = options.getIntValue("videoBitrateMin");

                // 400 is skipped, any other minimum is set.
                if (videoBitrateMin != 400) {
                    livePushConfig.setMinVideoBitrate(videoBitrateMin);
                }
            }

            // Gated; the rate is translated by hyAudioSampleRate.
            if (isAuth && options.containsKey("audioSampleRate")) {
                int audioSampleRate = options.getIntValue("audioSampleRate");
                audioSampleRate = dataModel.hyAudioSampleRate(audioSampleRate);

                livePushConfig.setAudioSampleRate(audioSampleRate);
            }

            if (isAuth && options.containsKey("audioChannels")) {
                int audioChannels = options.getIntValue("audioChannels");

                // A value of 1 is skipped; 2, for example, is written.
                if (audioChannels != 1) {
                    livePushConfig.setAudioChannels(audioChannels);
                }
            }

            // Not gated; enableAudioPreview turns ear monitoring on or off on the config.
            if (options.containsKey("enableAudioPreview")) {
                Boolean enableAudioPreview = options.getBooleanValue("enableAudioPreview");

                livePushConfig.enableAudioEarMonitoring(enableAudioPreview);
            }

            if (options.containsKey("enablePureAudioPush")) {
                boolean enablePureAudioPush = options.getBooleanValue("enablePureAudioPush");

                // Not gated, and applied only when true.
                if (enablePureAudioPush) {
                    livePushConfig.enablePureAudioPush(enablePureAudioPush);
                }
            }

            // Gated; both true and false pass through.
            if (isAuth && options.containsKey("enableScreenCaptureAutoRotate")) {
                boolean enableScreenCaptureAutoRotate = options.getBooleanValue("enableScreenCaptureAutoRotate");

                livePushConfig.enableScreenCaptureAutoRotate(enableScreenCaptureAutoRotate);
            }

            if (isAuth && options.containsKey("enableHighResolutionCaptureMode")) {
                boolean enableHighResolutionCaptureMode = options.getBooleanValue("enableHighResolutionCaptureMode");

                // Gated, and only false is applied for high resolution capture mode.
                if (!enableHighResolutionCaptureMode) {
                    livePushConfig.enableHighResolutionCaptureMode(enableHighResolutionCaptureMode);
                }
            }

            // The option key is literally setVideoEncoderXMirror; both values pass through.
            if (isAuth && options.containsKey("setVideoEncoderXMirror")) {
                boolean setVideoEncoderXMirror = options.getBooleanValue("setVideoEncoderXMirror");

                livePushConfig.setVideoEncoderXMirror(setVideoEncoderXMirror);
            }

            // Retry count and retry interval below are passed unchanged, both gated.
            if (isAuth && options.containsKey("connRetryCount")) {
                int connRetryCount = options.getIntValue("connRetryCount");

                livePushConfig.setConnectRetryCount(connRetryCount);
            }

            if (isAuth && options.containsKey("connRetryInterval")) {
                int connRetryInterval = options.getIntValue("connRetryInterval");

                livePushConfig.setConnectRetryInterval(connRetryInterval);
            }

            // Gated; the mode is translated by hyCustomMode.
            if (isAuth && options.containsKey("customMode")) {
                int customMode = options.getIntValue("customMode");
                customMode = dataModel.hyCustomMode(customMode);

                livePushConfig.setCustomModeType(customMode);
            }

            if (isAuth && options.containsKey("enableAEC")) {
                Boolean enableAEC = options.getBooleanValue("enableAEC");

                // AEC, ANS and AGC all follow one pattern: gated, and applied only when true.
                if (enableAEC) {
                    livePushConfig.enableAEC(enableAEC);
                }
            }

            if (isAuth && options.containsKey("enableANS")) {
                Boolean enableANS = options.getBooleanValue("enableANS");

                if (enableANS) {
                    livePushConfig.enableANS(enableANS);
                }
            }

            if (isAuth && options.containsKey("enableAGC")) {
                Boolean enableAGC = options.getBooleanValue("enableAGC");

                if (enableAGC) {
                    livePushConfig.enableAGC(enableAGC);
                }
            }

            // Gated; the type is translated by hyAudioVolumeType.
            if (isAuth && options.containsKey("volumeType")) {
                int volumeType = options.getIntValue("volumeType");
                volumeType = dataModel.hyAudioVolumeType(volumeType);

                livePushConfig.setVolumeType(volumeType);
            }

            if (isAuth && options.containsKey("enableHWAcceleration")) {
                Boolean enableHWAcceleration = options.getBooleanValue("enableHWAcceleration");
                // The boolean first becomes 0 for true and 1 for false, then hyEncodeOpt turns
                // that number into the value setHardwareAcceleration receives.
                int flag = enableHWAcceleration ? 0 : 1;
                flag = dataModel.hyEncodeOpt(flag);

                livePushConfig.setHardwareAcceleration(flag);
            }

            if (isAuth && options.containsKey("enableVideoHardEncoderMainProfile")) {
                boolean enableVideoHardEncoderMainProfile = options.getBooleanValue("enableVideoHardEncoderMainProfile");

                // Gated, and only false is applied.
                if (!enableVideoHardEncoderMainProfile) {
                    livePushConfig.enableVideoHardEncoderMainProfile(enableVideoHardEncoderMainProfile);
                }
            }

            if (isAuth && options.containsKey("metaData")) {
                JSONObject metaData = options.getJSONObject("metaData");

                // Round-trips the JSON object through a string so fastjson builds the
                // HashMap<String, String> that setMetaData takes.
                HashMap<String, String> meta = JSONObject.parseObject(metaData.toJSONString(), new TypeReference<HashMap<String, String>>() {
                });

                livePushConfig.setMetaData(meta);
            }

            // The pusher receives the finished config through setConfig; later methods change it
            // through the pusher's own setters and never touch livePushConfig again.
            mLivePusher = new TXLivePusher(getContext());
            mLivePusher.setConfig(livePushConfig);

            // Both managers belong to this pusher instance; every beauty and audio effect method
            // uses them and so depends on init having run.
            mBeautyManager = mLivePusher.getBeautyManager();
            mAudioEffectManager = mLivePusher.getAudioEffectManager();

            // docPath is checked only after the pusher and managers exist, so a missing docPath
            // still leaves them set while the reply is a parameter error and docPath keeps its
            // earlier value.
            if (!options.containsKey("docPath")) {
                callbackParam(callback, "docPath参数为必填, 且值必须为plus.io.convertLocalFileSystemURL('_doc')");
                return;
            }

            docPath = options.getString("docPath");
            // Kept here for startRecord and passed to dataModel through setPath.
            dataModel.setPath(docPath);

            callbackSucc(callback);
        } else {
            // Without a licence nothing above runs and the reply is code 110.
            callbackParam(callback, "licence参数为必填");
        }
    }

    /**
     * Stores the callback, wraps it in an ITXLivePushListener and attaches that to mLivePusher, so
     * init must already have run. The callback first gets {status:true} as an acknowledgement,
     * then one {eventType, param} object per recognised push event. Calling it again replaces both
     * the callback and the listener.
     */
    @UniJSMethod(uiThread = false)
    public void setLivePusherListener(JSONObject options, UniJSCallback callback) {

        mLivePusherListenCallback = callback;

        // 推流回调
        mLivePusherListener = new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle bundle) {

                // Copies every Bundle entry into param under its own key before the switch; each
                // case sends this same param under its own eventType name.
                JSONObject param = new JSONObject();

                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);

                    param.put(key, value);
                }

                JSONObject result = new JSONObject();

                // Each case returns early if removeLivePusherListener has cleared the callback;
                // event codes with no case fall out of the switch and nothing is sent.
                switch (event) {
                    case 1002:
                        // 启动推流成功
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onPushBeginEvt");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 1003:
                        // 打开摄像头成功
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onOpenCameraSuccEvt");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 1001:
                        // 已经连接推流服务器
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onConnectSuccEvt");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1307:
                        // 推流失败, 网络断开
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onNetDisconnectErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1301:
                        // 打开摄像头失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onOpenCameraFailErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1302:
                        // 打开麦克风失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onOpenMicFailErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1303:
                        // 视频编码失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onVideoEncodeFailErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1304:
                        // 音频编码失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onAudioEncodeFailErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1305:
                        // 不支持的视频分辨率
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onUnSupportedResolutionErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case -1306:
                        // 不支持的音频采样率
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onUnSupportedSamplerateErr");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 1103:
                        // 开启硬件编码失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onHWAccelerationWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 1101:
                        // 网络状态不佳: 上行带宽太小, 上传数据受阻
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onNetBusyWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 3004:
                        // RTMP-服务器主动断开
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onServerDisconnectWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 3001:
                        // RTMP -DNS解析失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onDNSFailWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 3002:
                        // RTMP-服务器连接失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onServeConnFailWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                    case 3003:
                        // RTMP-服务器握手失败
                        if (mLivePusherListenCallback == null) return;

                        result = new JSONObject();
                        result.put("eventType", "onShakeFailWarn");
                        result.put("param", param);

                        mLivePusherListenCallback.invokeAndKeepAlive(result);
                        break;
                }
            }

            // Status bundles delivered here produce no event on the JS side.
            @Override
            public void onNetStatus(Bundle bundle) {
            }
        };

        // Replaces any listener set earlier on this pusher.
        mLivePusher.setPushListener(mLivePusherListener);

        JSONObject result = new JSONObject();
        result.put("status", true);

        // The acknowledgement uses invokeAndKeepAlive on the stored callback, so the JS handle
        // stays valid for the events that follow.
        mLivePusherListenCallback.invokeAndKeepAlive(result);
    }

    /**
     * Clears the stored callback and detaches the listener from the pusher; needs mLivePusher from
     * init. Either step alone would already stop events reaching JS, since every case checks the
     * callback first.
     */
    @UniJSMethod(uiThread = false)
    public void removeLivePusherListener(JSONObject options, UniJSCallback callback) {

        if (mLivePusherListenCallback != null) {
            mLivePusherListenCallback = null;
        }

        mLivePusher.setPushListener(null);
        mLivePusherListener = null;

        callbackSucc(callback);
    }

    /**
     * Runs on the UI thread. Only the pusher, dataModel and the two managers are dropped; after
     * this every method that uses them needs a fresh init.
     */
    @UniJSMethod(uiThread = true)
    public void destroy(JSONObject options, UniJSCallback callback) {

        // destroy stops pushing and the preview before it drops the references.
        if (mLivePusher != null) {
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
        }
        // Only this field is set to null; the object returned by getInstance is not changed.
        dataModel = null;

        mLivePusher = null;

        mBeautyManager = null;
        mAudioEffectManager = null;

        callbackSucc(callback);
    }

    /**
     * Converts rect from dp to pixels, places a new TXCloudVideoView at that offset in mContainer
     * and starts the camera preview into it. rect is required; a missing x, y, w or h becomes 0.
     * On a 480 dpi screen, rect {x:10, y:20, w:120, h:160} gives margins 30 and 60 and a 360 by
     * 480 view.
     */
    @UniJSMethod(uiThread = true)
    public void startPreview(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("rect")) {
            callbackParam(callback, "rect参数为必填");
            return;
        }

        JSONObject rect = options.getJSONObject("rect");
        int x = rect.getIntValue("x");
        int y = rect.getIntValue("y");
        int w = rect.getIntValue("w");
        int h = rect.getIntValue("h");

        x = dipToPix(x);
        y = dipToPix(y);
        w = dipToPix(w);
        h = dipToPix(h);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(x, y, 0, 0);

        // A new view is made on each call; stopPreview removes it from mContainer and sets the
        // field to null.
        pusherView = new TXCloudVideoView(getContext());
        mContainer.addView(pusherView, layoutParams);

        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Keep-screen-on is added just before this; stopPreview and turnOffScreen clear the same
        // flag.
        mLivePusher.startCameraPreview(pusherView);

        callbackSucc(callback);
    }

    /**
     * Moves or raises the current preview; needs isAuth and a pusherView from startPreview. rect
     * is optional and, when given, replaces the layout with new dp-converted margins and size;
     * isFront defaults to false.
     */
    @UniJSMethod(uiThread = true)
    public void updatePusherView(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (options.containsKey("rect")) {
            JSONObject rect = options.getJSONObject("rect");
            int x = rect.getIntValue("x");
            int y = rect.getIntValue("y");
            int w = rect.getIntValue("w");
            int h = rect.getIntValue("h");

            x = dipToPix(x);
            y = dipToPix(y);
            w = dipToPix(w);
            h = dipToPix(h);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.setMargins(x, y, 0, 0);

            pusherView.setLayoutParams(layoutParams);
        }

        Boolean isFront = false;
        if (options.containsKey("isFront")) {
            isFront = options.getBooleanValue("isFront");
        }

        if (isFront) {
            // bringToFront reorders children inside mContainer; requestLayout and invalidate make
            // the container measure and redraw in that order.
            pusherView.bringToFront();

            mContainer.requestLayout();
            mContainer.invalidate();
        }

        callbackSucc(callback);
    }

    /**
     * Pushes to rtmpUrl when given. Without it, an authorized caller gets a URL from the server
     * path /app/mlvbpro/getpushurl, and an unauthorized one gets a parameter error. The URL is
     * trimmed before startPusher.
     */
    @UniJSMethod(uiThread = false)
    public void startPush(JSONObject options, UniJSCallback callback) {

        String rtmpUrl;
        if (options.containsKey("rtmpUrl")) {
            rtmpUrl = options.getString("rtmpUrl");
        } else {
            if (!isAuth) {
                callbackParam(callback, "rtmpUrl参数为必填");
                return;
            }

            String url = "/app/mlvbpro/getpushurl";

            // Only the keys present are sent: {streamName:'a'} sends just streamName, and time is
            // added only if given.
            JSONObject param = new JSONObject();
            if (options.containsKey("streamName")) {
                String streamName = options.getString("streamName");

                param.put("streamName", streamName);
            }

            if (options.containsKey("time")) {
                int time = options.getIntValue("time");

                param.put("time", time);
            }

            rtmpUrl = RYMLVBProUtils.getInstance().getPushUrlWithParam(url, param);
        }

        // startPusher returns 0 on success; any other value goes back unchanged as code through
        // callbackFail.
        int result = mLivePusher.startPusher(rtmpUrl.trim());

        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "启动失败");
        }
    }

    /**
     * pausePush, resumePush and stopPush call the pusher directly and reply {status:true} without
     * checking any result; all three need init.
     */
    @UniJSMethod(uiThread = false)
    public void pausePush(JSONObject options, UniJSCallback callback) {
        mLivePusher.pausePusher();

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void resumePush(JSONObject options, UniJSCallback callback) {
        mLivePusher.resumePusher();

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void stopPush(JSONObject options, UniJSCallback callback) {
        mLivePusher.stopPusher();

        callbackSucc(callback);
    }

    /**
     * isClear defaults to true and is passed on to stopCameraPreview. Afterwards pusherView is out
     * of mContainer and null, so updatePusherView and showFloatingWindow need startPreview again.
     */
    @UniJSMethod(uiThread = true)
    public void stopPreview(JSONObject options, UniJSCallback callback) {

        // 是否清空
        Boolean isClear = true;

        if (options.containsKey("isClear")) {
            isClear = options.getBooleanValue("isClear");
        }

        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mLivePusher.stopCameraPreview(isClear);
        mContainer.removeView(pusherView);

        pusherView = null;

        callbackSucc(callback);
    }

    /**
     * Replies {status:true, isPushing} with the value read straight from the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void isPushing(JSONObject options, UniJSCallback callback) {

        boolean isPushing = mLivePusher.isPushing();

        JSONObject result = new JSONObject();
        result.put("status", true);
        result.put("isPushing", isPushing);

        callback.invoke(result);
    }

    /**
     * quality is required and translated by hyVideoQuality; adjustBitrate is false when absent,
     * and the third argument to setVideoQuality is always false.
     */
    @UniJSMethod(uiThread = false)
    public void setVideoQuality(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("quality")) {
            callbackParam(callback, "quality参数为必填");
            return;
        }

        // 是否调整码率
        boolean adjustBitrate = options.getBooleanValue("adjustBitrate");

        // 视频质量预设
        int quality = options.getIntValue("quality");

        quality = dataModel.hyVideoQuality(quality);

        mLivePusher.setVideoQuality(quality, adjustBitrate, false);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void switchCamera(JSONObject options, UniJSCallback callback) {

        mLivePusher.switchCamera();

        callbackSucc(callback);
    }

    /**
     * isMirror defaults to false, so an empty options object turns mirroring off.
     */
    @UniJSMethod(uiThread = false)
    public void setMirror(JSONObject options, UniJSCallback callback) {

        Boolean isMirror = false;
        if (options.containsKey("isMirror")) {
            isMirror = options.getBooleanValue("isMirror");
        }

        mLivePusher.setMirror(isMirror);

        callbackSucc(callback);
    }

    /**
     * rotation is required and translated by hyRenderRotation before it reaches the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void setRenderRotation(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("rotation")) {
            callbackParam(callback, "rotation参数为必填");
            return;
        }

        int rotation = options.getIntValue("rotation");
        rotation = dataModel.hyRenderRotation(rotation);

        mLivePusher.setRenderRotation(rotation);

        callbackSucc(callback);
    }

    /**
     * enable reads as false when absent, so a call without it switches the torch off.
     */
    @UniJSMethod(uiThread = false)
    public void toggleTorch(JSONObject options, UniJSCallback callback) {

        boolean enable = options.getBooleanValue("enable");

        mLivePusher.turnOnFlashLight(enable);

        callbackSucc(callback);
    }

    /**
     * Replies {status:true, maxZoom} with the value from the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void getMaxZoom(JSONObject options, UniJSCallback callback) {

        int maxZoom = mLivePusher.getMaxZoom();

        JSONObject result = new JSONObject();
        result.put("status", true);
        result.put("maxZoom", maxZoom);

        callback.invoke(result);
    }

    /**
     * Replies {status} with the boolean setZoom returned, so a false status comes from the pusher,
     * not from a parameter error.
     */
    @UniJSMethod(uiThread = false)
    public void setZoom(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }

        int value = options.getIntValue("value");

        boolean result = mLivePusher.setZoom(value);

        callbackSucc(callback, result);
    }

    /**
     * x and y are both required; they are read as doubles and narrowed to float for the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void setFocusPosition(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("x") || !options.containsKey("y")) {
            callbackParam(callback, "x和y参数为必填");
            return;
        }

        float x = (float) options.getDoubleValue("x");
        float y = (float) options.getDoubleValue("y");

        mLivePusher.setFocusPosition(x, y);

        callbackSucc(callback);
    }

    /**
     * value is required and passed as a float unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void setExposureCompensation(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }

        float value = options.getFloatValue("value");

        mLivePusher.setExposureCompensation(value);

        callbackSucc(callback);
    }

    /**
     * The beauty methods share one shape: refuse without isAuth, check any required key, then call
     * mBeautyManager from init. Here mode goes through hyBeautyStyle first.
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyStyle(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }

        int mode = options.getIntValue("mode");
        mode = dataModel.hyBeautyStyle(mode);

        mBeautyManager.setBeautyStyle(mode);

        callbackSucc(callback);
    }

    /**
     * level is required and passed unchanged; whitening and ruddy below work the same way.
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyLevel(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }

        int level = options.getIntValue("level");

        mBeautyManager.setBeautyLevel(level);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setWhitenessLevel(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }

        int level = options.getIntValue("level");

        mBeautyManager.setWhitenessLevel(level);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setRuddyLevel(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }

        int level = options.getIntValue("level");

        mBeautyManager.setRuddyLevel(level);

        callbackSucc(callback);
    }

    /**
     * enable defaults to false, so a call without it turns sharpness enhancement off.
     */
    @UniJSMethod(uiThread = false)
    public void enableSharpnessEnhancement(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        boolean enable = false;

        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        mBeautyManager.enableSharpnessEnhancement(enable);

        callbackSucc(callback);
    }

    /**
     * Without img the bitmap stays null and null is passed to setFilter; an unreadable file also
     * yields null from decodeFile.
     */
    @UniJSMethod(uiThread = false)
    public void setFilter(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        Bitmap bitmap = null;

        if (options.containsKey("img")) {
            String path = options.getString("img");

            bitmap = BitmapFactory.decodeFile(path);
        }

        mBeautyManager.setFilter(bitmap);

        callbackSucc(callback);
    }

    /**
     * strength defaults to 0.5, so an empty options object sets 0.5.
     */
    @UniJSMethod(uiThread = false)
    public void setFilterStrength(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        float strength = 0.5f;
        if (options.containsKey("strength")) {
            strength = options.getFloatValue("strength");
        }

        mBeautyManager.setFilterStrength(strength);

        callbackSucc(callback);
    }

    /**
     * Gated; isMute defaults to false, so a call without it unmutes.
     */
    @UniJSMethod(uiThread = false)
    public void setMute(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        Boolean isMute = false;
        if (options.containsKey("isMute")) {
            isMute = options.getBooleanValue("isMute");
        }

        mLivePusher.setMute(isMute);

        callbackSucc(callback);
    }

    /**
     * Ear monitoring defaults to off; the volume method below defaults to 100.
     */
    @UniJSMethod(uiThread = false)
    public void enableVoiceEarMonitor(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        boolean enable = false;

        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        mAudioEffectManager.enableVoiceEarMonitor(enable);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setVoiceEarMonitorVolume(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 100;

        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        mAudioEffectManager.setVoiceEarMonitorVolume(volume);

        callbackSucc(callback);
    }

    /**
     * reverbType is required; hyVoiceReverbType returns the SDK enum that setVoiceReverbType
     * takes.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceReverbType(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("reverbType")) {
            callbackParam(callback, "reverbType参数为必填");
            return;
        }

        int reverbType = options.getIntValue("reverbType");

        TXAudioEffectManager.TXVoiceReverbType type = dataModel.hyVoiceReverbType(reverbType);
        mAudioEffectManager.setVoiceReverbType(type);

        callbackSucc(callback);
    }

    /**
     * changerType is required; hyVoiceChangeType returns the SDK enum for setVoiceChangerType.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceChangerType(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("changerType")) {
            callbackParam(callback, "changerType参数为必填");
            return;
        }

        int changerType = options.getIntValue("changerType");

        TXAudioEffectManager.TXVoiceChangerType type = dataModel.hyVoiceChangeType(changerType);

        mAudioEffectManager.setVoiceChangerType(type);

        callbackSucc(callback);
    }

    /**
     * Sets the capture volume, defaulting to 100 when volume is absent.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceVolume(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 100;

        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        mAudioEffectManager.setVoiceCaptureVolume(volume);

        callbackSucc(callback);
    }

    /**
     * pitch defaults to 0.0 when absent.
     */
    @UniJSMethod(uiThread = false)
    public void setVoicePitch(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        double pitch = 0.0;

        if (options.containsKey("pitch")) {
            pitch = options.getDoubleValue("pitch");
        }

        mAudioEffectManager.setVoicePitch(pitch);

        callbackSucc(callback);
    }

    /**
     * Only stores the callback and acknowledges with {status:true}. Observers are created per song
     * in startPlayMusic and read this field when each event fires, so a listener set after
     * startPlayMusic still gets later events.
     */
    @UniJSMethod(uiThread = false)
    public void setPlayMusicListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mPlayMusicListenCallback = callback;

        JSONObject result = new JSONObject();
        result.put("status", true);

        mPlayMusicListenCallback.invokeAndKeepAlive(result);
    }

    /**
     * Clearing the field silences every song's observer, since each checks it before sending; the
     * observers stay registered with the manager.
     */
    @UniJSMethod(uiThread = false)
    public void removePlayMusicListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mPlayMusicListenCallback != null) {
            mPlayMusicListenCallback = null;
        }

        callbackSucc(callback);
    }

    /**
     * id and path are required. publish defaults to true and isShortFile to false; loopCount,
     * startTimeMS and endTimeMS are set only when given, otherwise the AudioMusicParam keeps its
     * own values.
     */
    @UniJSMethod(uiThread = false)
    public void startPlayMusic(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("path")) {
            callbackParam(callback, "id和path参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        String path = options.getString("path");

        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(id, path);

        audioMusicParam.publish = true;
        if (options.containsKey("isPublish")) {
            audioMusicParam.publish = options.getBooleanValue("isPublish");
        }

        audioMusicParam.isShortFile = false;
        if (options.containsKey("isShortFile")) {
            audioMusicParam.isShortFile = options.getBooleanValue("isShortFile");
        }

        if (options.containsKey("loopCount")) {
            audioMusicParam.loopCount = options.getIntValue("loopCount");
        }

        if (options.containsKey("startTimeMS")) {
            audioMusicParam.startTimeMS = options.getLongValue("startTimeMS");
        }

        if (options.containsKey("endTimeMS")) {
            audioMusicParam.endTimeMS = options.getLongValue("endTimeMS");
        }

        // Music回调
        mPlayMusicListener = new TXAudioEffectManager.TXMusicPlayObserver() {
            // Every event carries the id from this call; onStart and onComplete add errCode,
            // onPlayProgress adds progressMs and durationMs.
            @Override
            public void onStart(int musicId, int errCode) {
                if (mPlayMusicListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onStart");
                result.put("id", id);
                result.put("errCode", errCode);

                mPlayMusicListenCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
                if (mPlayMusicListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onProgress");
                result.put("id", id);
                result.put("progressMs", curPtsMS);
                result.put("durationMs", durationMS);

                mPlayMusicListenCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onComplete(int musicId, int errCode) {
                if (mPlayMusicListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onComplete");
                result.put("id", id);
                result.put("errCode", errCode);

                mPlayMusicListenCallback.invokeAndKeepAlive(result);
            }
        };

        // The observer is registered for this id before playback starts, so events from the start
        // onward reach it; a later call with the same id sets a new observer for that id.
        mAudioEffectManager.setMusicObserver(id, mPlayMusicListener);

        // 开始
        boolean result = mAudioEffectManager.startPlayMusic(audioMusicParam);

        // status is the boolean startPlayMusic returned.
        callbackSucc(callback, result);
    }

    /**
     * Stop, pause and resume each need only id and reply success without reading a result.
     */
    @UniJSMethod(uiThread = false)
    public void stopPlayMusic(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        mAudioEffectManager.stopPlayMusic(id);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayMusic(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        mAudioEffectManager.pausePlayMusic(id);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayMusic(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        mAudioEffectManager.resumePlayMusic(id);

        callbackSucc(callback);
    }

    /**
     * volume defaults to 60 and applies to all music at once.
     */
    @UniJSMethod(uiThread = false)
    public void setAllMusicVolume(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 60;

        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        mAudioEffectManager.setAllMusicVolume(volume);

        callbackSucc(callback);
    }

    /**
     * Publish volume here and playout volume below both need id and default to 60.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPublishVolume(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        int volume = 60;

        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        mAudioEffectManager.setMusicPublishVolume(id, volume);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setMusicPlayoutVolume(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        int volume = 60;

        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        mAudioEffectManager.setMusicPlayoutVolume(id, volume);

        callbackSucc(callback);
    }

    /**
     * pitch defaults to 0.0 for the given id.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPitch(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        float pitch = 0.0f;

        if (options.containsKey("pitch")) {
            pitch = options.getFloatValue("pitch");
        }

        mAudioEffectManager.setMusicPitch(id, pitch);

        callbackSucc(callback);
    }

    /**
     * speedRate defaults to 1.0 for the given id.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicSpeedRate(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        float speedRate = 1.0f;

        if (options.containsKey("speedRate")) {
            speedRate = options.getFloatValue("speedRate");
        }

        mAudioEffectManager.setMusicSpeedRate(id, speedRate);

        callbackSucc(callback);
    }

    /**
     * A return of -1 from getMusicCurrentPosInMS is reported as failure with code 911; any other
     * value comes back as pos in milliseconds.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicCurrentPosInMS(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        long pos = mAudioEffectManager.getMusicCurrentPosInMS(id);

        if (pos == -1) {
            callbackFail(callback, "获取失败");
        } else {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("pos", pos);

            callback.invoke(result);
        }
    }

    /**
     * Works on a file path, not an id; -1 becomes failure 911, any other value is returned as
     * duration.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicDurationInMS(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("path")) {
            callbackParam(callback, "path参数为必填");
            return;
        }

        String path = options.getString("path");

        long duration = mAudioEffectManager.getMusicDurationInMS(path);

        if (duration == -1) {
            callbackFail(callback, "获取失败");
        } else {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("duration", duration);

            callback.invoke(result);
        }
    }

    /**
     * id and pts are both required; pts is read as an int and passed as the position in
     * milliseconds.
     */
    @UniJSMethod(uiThread = false)
    public void seekMusicToPosInMS(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("pts")) {
            callbackParam(callback, "id和pts参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        int pts = options.getIntValue("pts");

        mAudioEffectManager.seekMusicToPosInMS(id, pts);

        callbackSucc(callback);
    }

    /**
     * Only id is required; a missing scratchSpeedRate reads as 0 because getFloatValue returns 0
     * for an absent key.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicScratchSpeedRate(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        float scratchSpeedRate = options.getFloatValue("scratchSpeedRate");

        mAudioEffectManager.setMusicScratchSpeedRate(id, scratchSpeedRate);

        callbackSucc(callback);
    }

    /**
     * Same pattern as the play listener: stores the callback, acknowledges, and the observer set
     * in preloadMusic reads it when each event fires.
     */
    @UniJSMethod(uiThread = false)
    public void setPreloadMusicListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mPreloadMusicListenCallback = callback;

        JSONObject result = new JSONObject();
        result.put("status", true);

        mPreloadMusicListenCallback.invokeAndKeepAlive(result);
    }

    @UniJSMethod(uiThread = false)
    public void removePreloadMusicListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mPreloadMusicListenCallback != null) {
            mPreloadMusicListenCallback = null;
        }

        callbackSucc(callback);
    }

    /**
     * isShortFile is read directly, so an absent key gives false, the same default as
     * startPlayMusic. The reply is success as soon as preloadMusic is called; progress and errors
     * arrive later on the preload callback.
     */
    @UniJSMethod(uiThread = false)
    public void preloadMusic(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("path")) {
            callbackParam(callback, "id和path参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        String path = options.getString("path");

        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(id, path);

        audioMusicParam.publish = true;
        if (options.containsKey("isPublish")) {
            audioMusicParam.publish = options.getBooleanValue("isPublish");
        }

        audioMusicParam.isShortFile = options.getBooleanValue("isShortFile");

        if (options.containsKey("loopCount")) {
            audioMusicParam.loopCount = options.getIntValue("loopCount");
        }

        if (options.containsKey("startTimeMS")) {
            audioMusicParam.startTimeMS = options.getLongValue("startTimeMS");
        }

        if (options.containsKey("endTimeMS")) {
            audioMusicParam.endTimeMS = options.getLongValue("endTimeMS");
        }

        // The preload observer is set before preloadMusic is called, and it is shared by all
        // preloads. Each call replaces it.
        mPreloadListener = new TXAudioEffectManager.TXMusicPreloadObserver() {
            // Here id is the callback's own argument, reported as the manager gives it.
            @Override
            public void onLoadProgress(int id, int progress) {
                if (mPreloadMusicListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onProgress");
                result.put("id", id);
                result.put("progress", progress);

                mPreloadMusicListenCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onLoadError(int id, int errcode) {
                if (mPreloadMusicListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onError");
                result.put("id", id);
                result.put("errorCode", errcode);

                mPreloadMusicListenCallback.invokeAndKeepAlive(result);
            }
        };

        mAudioEffectManager.setPreloadObserver(mPreloadListener);

        mAudioEffectManager.preloadMusic(audioMusicParam);

        callbackSucc(callback);
    }

    /**
     * id is required; replies {status:true, trackCount} with the manager's count.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicTrackCount(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback, "id参数为必填");
            return;
        }

        int id = options.getIntValue("id");

        int count = mAudioEffectManager.getMusicTrackCount(id);

        JSONObject result = new JSONObject();
        result.put("status", true);
        result.put("trackCount", count);

        callback.invoke(result);
    }

    /**
     * id and index are both required and passed unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicTrack(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("index")) {
            callbackParam(callback, "id和index参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        int index = options.getIntValue("index");

        mAudioEffectManager.setMusicTrack(id, index);

        callbackSucc(callback);
    }

    /**
     * Registers the volume listener on the pusher and acknowledges with {status:true} on the same
     * kept-alive callback; each later notification sends {eventType, volume}. The reporting
     * interval is set separately by enableVolumeEvaluation.
     */
    @UniJSMethod(uiThread = false)
    public void setVolumeEvaluationListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mVolumeEvaluationCallback = callback;

        mVolumeEvaluationListener = new TXLivePusher.ITXAudioVolumeEvaluationListener() {
            @Override
            public void onAudioVolumeEvaluationNotify(int volume) {
                if (mVolumeEvaluationCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onAudioVolumeEvaluationNotify");
                result.put("volume", volume);

                mVolumeEvaluationCallback.invokeAndKeepAlive(result);
            }
        };

        mLivePusher.setAudioVolumeEvaluationListener(mVolumeEvaluationListener);

        JSONObject result = new JSONObject();
        result.put("status", true);

        mVolumeEvaluationCallback.invokeAndKeepAlive(result);
    }

    /**
     * Clears the callback and detaches the listener from the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void removeVolumeEvaluationListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mVolumeEvaluationCallback != null) {
            mVolumeEvaluationCallback = null;
        }

        mLivePusher.setAudioVolumeEvaluationListener(null);
        mVolumeEvaluationListener = null;

        callbackSucc(callback);
    }

    /**
     * interval is required and passed to the pusher unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void enableVolumeEvaluation(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("interval")) {
            callbackParam(callback, "interval参数为必填");
            return;
        }

        int interval = options.getIntValue("interval");

        mLivePusher.enableAudioVolumeEvaluation(interval);

        callbackSucc(callback);
    }

    /**
     * Record events reach JS as onRecordEvent with the Bundle copied into event, onRecordProgress
     * with milliseconds, and onRecordComplete with the result converted by
     * dataModel.jsRecordResult. The acknowledgement goes to the callback argument, the same object
     * stored in mRecordListenCallback.
     */
    @UniJSMethod(uiThread = false)
    public void setRecordListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mRecordListenCallback = callback;

        mRecordListener = new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordEvent(int eventId, Bundle bundle) {
                if (mRecordListenCallback == null) return;

                JSONObject param = new JSONObject();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);

                    param.put(key, value);
                }

                JSONObject result = new JSONObject();
                result.put("eventType", "onRecordEvent");
                result.put("event", param);

                mRecordListenCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                if (mRecordListenCallback == null) return;

                JSONObject result = new JSONObject();
                result.put("eventType", "onRecordProgress");
                result.put("progress", milliSecond);

                mRecordListenCallback.invokeAndKeepAlive(result);
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                if (mRecordListenCallback == null) return;

                // dataModel is used when the recording finishes, so it must still be set at that
                // moment.
                JSONObject recordResult = dataModel.jsRecordResult(result);

                JSONObject param = new JSONObject();
                param.put("eventType", "onRecordComplete");
                param.put("result", recordResult);

                mRecordListenCallback.invokeAndKeepAlive(param);
            }
        };

        mLivePusher.setVideoRecordListener(mRecordListener);

        JSONObject param = new JSONObject();
        param.put("status", true);

        callback.invokeAndKeepAlive(param);
    }

    /**
     * Clears the callback and detaches the record listener from the pusher.
     */
    @UniJSMethod(uiThread = false)
    public void removeRecordListener(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (mRecordListenCallback != null) {
            mRecordListenCallback = null;
        }

        mLivePusher.setVideoRecordListener(null);
        mRecordListener = null;

        callbackSucc(callback);
    }

    /**
     * path is relative and joined to docPath with a slash: docPath /a/doc and path v.mp4 give
     * /a/doc/v.mp4. A return of 0 means success; -3, -2 and -1 get their own messages (push not
     * started, previous recording not stopped, empty path) and any other code the general one,
     * each with the code passed through.
     */
    @UniJSMethod(uiThread = false)
    public void startRecord(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("path")) {
            callbackParam(callback, "path参数为必填");
            return;
        }

        String path = options.getString("path");
        path = docPath + "/" + path;

        int result = mLivePusher.startRecord(path);

        if (result == 0) {
            callbackSucc(callback);
        } else {

            String msg = "开始录制失败";

            if (result == -3) {
                msg = "推流尚未开始";
            } else if (result == -2) {
                msg = "上次录制尚未结束，请先调用 stopRecord";
            } else if (result == -1) {
                msg = "path值为空";
            } else {
                msg = "开始录制失败";
            }

            callbackFail(callback, result, msg);
        }
    }

    /**
     * Stops recording and replies success without reading a result; the outcome arrives through
     * the record listener.
     */
    @UniJSMethod(uiThread = false)
    public void stopRecord(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mLivePusher.stopRecord();

        callbackSucc(callback);
    }

    /**
     * Replies only when the SDK delivers the bitmap, from inside the listener. The name is a
     * random UUID with a png suffix under tencent/livePusher/snapshot/; dataModel.jsImage receives
     * the bitmap and that relative path, and the path it returns goes to JS.
     */
    @UniJSMethod(uiThread = false)
    public void snapshot(JSONObject options, UniJSCallback callback) {

        mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                String uuid = UUID.randomUUID().toString();
                String suffix = "png";

                String path = "tencent/livePusher/snapshot/" + uuid + "." + suffix;

                path = dataModel.jsImage(bitmap, path);

                JSONObject result = new JSONObject();
                result.put("status", true);
                result.put("path", path);

                callback.invoke(result);
            }
        });
    }

    /**
     * msg is required and sent as UTF-8 bytes; status is the pusher's boolean. UTF-8 is a charset
     * every Java platform must support, so status stays false only if sendMessageEx itself returns
     * false.
     */
    @UniJSMethod(uiThread = false)
    public void sendMessageEx(JSONObject options, UniJSCallback callback) {

        if (!options.containsKey("msg")) {
            callbackParam(callback, "msg参数为必填");
            return;
        }

        String msg = options.getString("msg");

        boolean status = false;
        try {
            status = mLivePusher.sendMessageEx(msg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        callbackSucc(callback, status);
    }

    /**
     * Start and stop screen capture are gated by isAuth and reply success without reading a
     * result.
     */
    @UniJSMethod(uiThread = false)
    public void startScreenCapture(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mLivePusher.startScreenCapture();

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void stopScreenCapture(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        mLivePusher.stopScreenCapture();

        callbackSucc(callback);
    }

    /**
     * Needs isAuth, a preview from startPreview and rect in dp. Builds an overlay window at x, y
     * of size w by h in pixels, moves pusherView into it, and attaches drag-to-edge and click
     * handlers.
     */
    @UniJSMethod(uiThread = true)
    public void showFloatingWindow(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("rect")) {
            callbackParam(callback, "rect参数为必填");
            return;
        }

        JSONObject rect = options.getJSONObject("rect");
        int x = rect.getIntValue("x");
        int y = rect.getIntValue("y");
        // w is converted where it is read and x, y and h just below; all four end up in pixels.
        int w = dipToPix(rect.getIntValue("w"));
        int h = rect.getIntValue("h");

        x = dipToPix(x);
        y = dipToPix(y);
        h = dipToPix(h);

        isFloating = true;

        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mWindowLayoutParams = new WindowManager.LayoutParams();

        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlays; older versions take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Top-left gravity makes x and y offsets from the screen's top-left corner;
        // FLAG_NOT_FOCUSABLE leaves key input with the activity beneath.
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.x = x;
        mWindowLayoutParams.y = y;
        mWindowLayoutParams.width = w;
        mWindowLayoutParams.height = h;

        floatingViewLayout = View.inflate(getContext(), R.layout.floating_window, null);
        mFloatingContainer = floatingViewLayout.findViewById(R.id.container);

        // A view can have only one parent, so pusherView must be removed from the page container
        // before it is added to the floating one. hideFloatingWindow does the reverse. In the
        // overlay it fills the window; its page layout is kept for hideFloatingWindow.
        mContainer.removeView(pusherView);
        pusherViewLayoutParams = pusherView.getLayoutParams();
        mFloatingContainer.addView(pusherView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Adding the layout to the WindowManager is what shows the overlay; hideFloatingWindow
        // takes it off with removeView.
        mWindowManager.addView(floatingViewLayout, mWindowLayoutParams);

        // Read once here, so a rotation while the window floats keeps the old width for snapping.
        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        mWidth = w;

        floatingViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Resets mIsMove and stores the press point both as the previous point for
                    // moves and as the start for the tap test.
                    case MotionEvent.ACTION_DOWN:
                        mIsMove = false;

                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();

                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();

                        if (mWindowManager != null && mFloatingContainer != null) {
                            // Adds the movement since the previous event: with x at 100 and the
                            // finger going from 400 to 430, the window moves to 130.
                            mWindowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                            mWindowLayoutParams.y += mTouchCurrentY - mTouchStartY;

                            mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                        }

                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mStopX = (int) event.getRawX();
                        mStopY = (int) event.getRawY();
                        // A release within 5 pixels of the press on both axes counts as a tap, so
                        // mIsMove stays false and the click listener can fire.
                        if (Math.abs(mStartX - mStopX) >= 5 || Math.abs(mStartY - mStopY) >= 5) {
                            mIsMove = true;

                            if (mFloatingContainer == null) break;

                            mWidth = w;

                            // Snaps by the last move position: on a 1080-pixel screen a finger at
                            // 700 is past 540, so the window animates to x = 1080 - w; a finger at
                            // 300 sends it to 0.
                            if (mTouchCurrentX > mScreenWidth / 2) {
                                startScroll(mWindowLayoutParams.x, mScreenWidth - mWidth, false);
                            } else {
                                startScroll(mWindowLayoutParams.x, 0, true);
                            }
                        }

                        break;
                }

                // Returning true on a drag keeps the view's own touch handling from seeing the
                // event, so no click follows a drag; false passes each event on.
                return mIsMove;
            }
        });

        // A tap fires the component's onClick event with detail {type: 1} to the page.
        floatingViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> detailData = new HashMap<>();
                detailData.put("type", 1);

                Map<String, Object> item = new HashMap<>();
                item.put("detail", detailData);

                RYLivePusher.this.fireEvent("onClick", item);
            }
        });

        callbackSucc(callback);
    }

    /**
     * Reverses showFloatingWindow: the preview goes back into mContainer with its saved layout
     * params and the overlay leaves the WindowManager. It relies on the fields showFloatingWindow
     * set, so that method must have run first.
     */
    @UniJSMethod(uiThread = true)
    public void hideFloatingWindow(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        isFloating = false;

        mFloatingContainer.removeView(pusherView);
        mContainer.addView(pusherView, pusherViewLayoutParams);

        mWindowManager.removeView(floatingViewLayout);

        callbackSucc(callback);
    }

    /**
     * Adds the same keep-screen-on flag that startPreview sets; turnOffScreen below clears it, as
     * stopPreview does.
     */
    @UniJSMethod(uiThread = true)
    public void turnOnScreen(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = true)
    public void turnOffScreen(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callbackSucc(callback);
    }

    /**
     * Reads the system brightness setting as an int and divides it by 255 into a fraction: 128
     * gives about 0.502. If the setting is missing, the reply is failure 911 with the exception
     * message.
     */
    @UniJSMethod(uiThread = false)
    public void getBrightness(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        float result = 255;
        try {
            result = Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);

            result = result / 255;

            if (result == -1) {
                result = 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            callbackFail(callback, e.getLocalizedMessage());
            return;
        }

        JSONObject param = new JSONObject();
        param.put("status", true);
        param.put("value", result);

        callback.invoke(param);
    }

    /**
     * Changes this activity window's brightness, not the system setting. The value is clamped:
     * above 1 becomes 1, and 0.01 or below becomes 0.01, so 1.5 gives 1 and 0 gives 0.01.
     */
    @UniJSMethod(uiThread = true)
    public void setBrightness(JSONObject options, UniJSCallback callback) {

        if (!isAuth) {
            callbackParam(callback, "您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }

        float value = options.getFloatValue("value");

        Window win = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.screenBrightness = value;
        if (winParams.screenBrightness > 1) {
            winParams.screenBrightness = 1;
        }
        if (winParams.screenBrightness <= 0.01f) {
            winParams.screenBrightness = 0.01f;
        }
        win.setAttributes(winParams);

        callbackSucc(callback);
    }

    // 设置 licence 地址与 key
    private void setLicenceUrl(String url, String key) {
        // Goes through TXLiveBase's shared instance, so the licence applies to the SDK as a whole
        // rather than to this component alone.
        TXLiveBase.getInstance().setLicence(getContext(), url, key);
    }

    /**
     * 悬浮窗移动动画
     */
    private void startScroll(int start, int end, final boolean isLeft) {
        // Animates over 300 ms, but the listener computes x from the fraction f itself: toward the
        // left x = start × (1 - f), toward the right x = start + (mScreenWidth - start - mWidth) ×
        // f. With screen 1080, width 300 and start 500, the right path ends at 780 and the left at
        // 0.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mWindowManager != null && floatingViewLayout != null) {
                    if (isLeft) {
                        mWindowLayoutParams.x = (int) (start * (1 - animation.getAnimatedFraction()));
                    } else {
                        mWindowLayoutParams.x = (int) (start + ((mScreenWidth - start - mWidth) * animation.getAnimatedFraction()));
                    }

                    // y is clamped on every frame, so a window dragged partly off the top or
                    // bottom is pulled back as it slides.
                    calculateHeight();

                    mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                }
            }
        });

        animator.start();
    }

    /**
     * Clamps y between 0 and displayHeight minus window height minus status bar height: display
     * 2340, window 400 and status bar 80 allow at most 1860. The status bar height comes from the
     * platform dimen status_bar_height.
     */
    private void calculateHeight() {
        if (mWindowManager == null) return;

        int height = floatingViewLayout.getHeight();

        int displayHeight = mWindowManager.getDefaultDisplay().getHeight();
        final int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        int statusHeight = getContext().getResources().getDimensionPixelSize(resourceId);

        if (mWindowLayoutParams.y < 0) {
            mWindowLayoutParams.y = 0;
        } else {
            if (mWindowLayoutParams.y > (displayHeight - height - statusHeight)) {
                mWindowLayoutParams.y = displayHeight - height - statusHeight;
            }
        }
    }

    //检查权限
    private boolean checkPermission() {
        // On Android M and later, collects the storage, camera, microphone and phone state
        // permissions not yet granted and requests them together with request code 100, returning
        // false. It returns true when nothing is missing, and always below M, where permissions
        // are granted at install time.
        final int REQUEST_CODE_PERMISSION = 100;

        List<String> permissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //存储卡的读写权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            //相机的读写权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            //麦克风的读写权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            //电话的读写权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) getContext(), permissions.toArray(new String[0]), REQUEST_CODE_PERMISSION);
                return false;
            }

        }

        return true;
    }

    /**
     * Pixels = dp × densityDpi / 160, truncated toward zero: at 440 dpi, 10 dp is 27.5 and becomes
     * 27.
     */
    public int dipToPix(int dip) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int densityDpi = mDisplayMetrics.densityDpi;
        // 1. px = dpi/160 * dp 2. px = density * dp 3. density = dpi/160
        return (int) (dip * ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    //参数错误
    private void callbackParam(UniJSCallback callback, int code, String msg) {
        // Parameter errors reach JS as {code, msg} with no status key; the shorter overload below
        // always uses code 110.
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("msg", msg);
        callback.invoke(res);
    }

    private void callbackParam(UniJSCallback callback, String msg) {
        callbackParam(callback, 110, msg);
    }

    // 成功回调
    private void callbackSucc(UniJSCallback callback, Boolean status) {
        // Success replies carry only status; setZoom, startPlayMusic and sendMessageEx pass a
        // boolean that can be false.
        JSONObject res = new JSONObject();
        res.put("status", status);
        callback.invoke(res);
    }

    private void callbackSucc(UniJSCallback callback) {
        callbackSucc(callback, true);
    }

    // 失败回调
    private void callbackFail(UniJSCallback callback, int code, String msg) {
        // Failures have the same {code, msg} shape as parameter errors. The overload without a
        // code uses 911, while startPush and startRecord pass the SDK's own code.
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("msg", msg);
        callback.invoke(res);
    }

    private void callbackFail(UniJSCallback callback, String msg) {
        callbackFail(callback, 911, msg);
    }
}
