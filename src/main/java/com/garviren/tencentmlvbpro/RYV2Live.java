package com.garviren.tencentmlvbpro;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A uni-app container component whose host view is the inflated v2_live layout. startCamera and
 * startPlay add every TXCloudVideoView created here to mContainer. The floating-window methods may
 * later move such a view into a separate overlay window and back.
 */
public class RYV2Live extends UniVContainer {
    /**
     * 界面
     */
    private View mLivePusherRTCLayout;
    /**
     * 相机外层
     */
    private RelativeLayout mContainer;
    /**
     * 悬浮窗
     */
    private WindowManager mWindowManager;
    /**
     * Window attributes of the overlay currently shown. Dragging and the snap animation rewrite x
     * and y in place and push them back with updateViewLayout. Each show method replaces this
     * object, so it always belongs to the overlay shown last.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;
    /**
     * Root of the inflated floating_window layout that is added to the WindowManager. Its touch
     * listener drives dragging and snapping, and its click listener fires onFloatingTap. The hide
     * methods remove exactly this view, so it must still refer to the overlay being hidden.
     */
    private View floatingViewLayout;
    /**
     * False from ACTION_DOWN until an ACTION_UP that ends at least 5 px from where the press
     * began. onTouch returns this value, so only the UP that finishes a drag is consumed, and that
     * is what keeps a drag from also counting as a click.
     */
    private boolean mIsMove;
    private RelativeLayout mFloatingContainer;
    /**
     * Last raw pointer position seen during a gesture. Each ACTION_MOVE adds the difference from
     * it to the window position and then moves the reference forward, so the window follows the
     * finger in small steps rather than jumping.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Pointer position from the latest ACTION_MOVE. At ACTION_UP its x decides which screen edge
     * the window snaps to, by comparing it with half of mScreenWidth.
     */
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    /**
     * Raw position at ACTION_DOWN. It stays fixed for the whole gesture and is compared with
     * mStopX/mStopY to tell a drag from a tap.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Raw position at ACTION_UP, used only for the 5 px drag test against mStartX/mStartY.
     */
    private int mStopX;
    private int mStopY;
    /**
     * Overlay width in pixels, which is the w of the rect after dipToPix. The right-edge snap
     * target is mScreenWidth minus this value, so the overlay ends flush with the right edge.
     */
    private int mWidth;
    /**
     * Display width in pixels, read right after the overlay is added. Half of it is the dividing
     * line for edge snapping, and the full value bounds the right-edge target.
     */
    private int mScreenWidth;
    /**
     * datamodel
     */
    private RYV2LiveDataModel dataModel;
    /**
     * 监听
     */
    private V2TXLivePusherObserver mLivePusherListener;
    private UniJSCallback mLivePusherListenCallback;        // 主播端 -- 直播消息
    private V2TXLivePlayerObserver mLivePlayerListener;
    private UniJSCallback mLivePlayerListenCallback;        // 播放端 -- 直播消息
    private UniJSCallback mPlayMusicListenCallback;         // 主播端 -- 音效播放消息
    private TXAudioEffectManager.TXMusicPlayObserver mPlayMusicListener;
    private UniJSCallback mPreloadMusicListenCallback;      // 主播端 -- 音效预加载消息
    private TXAudioEffectManager.TXMusicPreloadObserver mPreloadListener;
    private boolean isXMagic;
    /**
     * 权限
     *
     * isAuth is a Boolean that stays null until initPusher or initPlayer assigns it. The gated
     * methods unbox it, so calling them before either init throws NullPointerException. Both inits
     * write the same field, so the later call decides for the whole component.
     */
    private Boolean isAuth;
    /**
     * True while a floating window is shown. Both show methods set it, and both hide methods,
     * destroyPusher and initPusher clear it.
     */
    private Boolean isFloating;
    /**
     * Doc路径
     */
    private String docPath;
    /**
     * 主播端流媒体实例
     */
    private V2TXLivePusher mLivePusher;
    /**
     * 播放端流媒体实例
     */
    private V2TXLivePlayer mLivePlayer;
    /**
     * 美颜管理
     */
    private TXBeautyManager mBeautyManager;
    /**
     * 音效管理
     */
    private TXAudioEffectManager mAudioEffectManager;
    /**
     * 设备管理
     */
    private TXDeviceManager mDeviceManager;
    /**
     * 主播端预览 view
     */
    private TXCloudVideoView mLocalView;
    /**
     * Layout params the pusher preview had inside mContainer, saved before the preview moves into
     * the overlay. hidePusherFloatingWindow re-adds the preview with these params, which restores
     * the rect's margins and size from startCamera or updatePusherView.
     */
    private ViewGroup.LayoutParams mLocalViewLayoutParams;
    /**
     * 播放端 view
     */
    private TXCloudVideoView mRemoteView;
    /**
     * Layout params of the player view inside mContainer, saved by showPlayerFloatingWindow and
     * reused by hidePlayerFloatingWindow to put the view back at its page rect.
     */
    private ViewGroup.LayoutParams mRemoteViewLayoutParams;
    /**
     * 统计是否开启
     */
    private Boolean isPusherStatistics;
    /**
     * Like isPusherStatistics above, this flag is assigned only by its listener setter, and only
     * in that setter's default false or the option's value. The matching onStatisticsUpdate
     * handler converts and forwards statistics only while the flag is true.
     */
    private Boolean isPlayerStatistics;


    /**
     * Passes the framework's instance, parent and component data straight to UniVContainer. All
     * SDK setup waits for initPusher or initPlayer, so most fields stay null until one of them
     * runs.
     */
    public RYV2Live(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Inflates v2_live as the component's host view and keeps its container RelativeLayout.
     * startCamera and startPlay place video views there using width, height and top-left margins,
     * so this layout is the coordinate space for every rect passed in from JS.
     */
    @Override
    protected View initComponentHostView(Context context) {
        // 界面配置
        mLivePusherRTCLayout = View.inflate(getContext(), R.layout.v2_live, null);
        mContainer = mLivePusherRTCLayout.findViewById(R.id.container);
        return mLivePusherRTCLayout;
    }

    /**
     * Sets up the pusher side in a fixed order. It requests any missing permissions without
     * waiting for the answer, requires and applies the licence, decides isAuth, reads isXMagic,
     * fetches dataModel, creates the pusher in the mapped live mode, takes its three managers and
     * finally requires docPath. A missing licence returns before any SDK object exists. A missing
     * docPath is reported only after the pusher and managers have already been created and
     * assigned.
     */
    @UniJSMethod(uiThread = false)
    public void initPusher(JSONObject options, UniJSCallback callback) {
        // 如果没有权限，就设置权限
        checkPermission();
        // 验证licence 是否合法
        if (!options.containsKey("licence")) {
            callbackParam(callback,"licence参数为必填");
            return;
        }
        // The licence object must carry url and key. They are applied to the SDK-wide licence
        // through setLicenceUrl before the pusher is built.
        JSONObject licence = options.getJSONObject("licence");
        setLicenceUrl(licence.getString("url"),licence.getString("key"));

        // 验证是否启动服务鉴定
        Boolean isServerAuth = false;
        // isServerAuth defaults to false. getBooleanValue yields a primitive, so the local Boolean
        // is never null when it is tested below.
        if (options.containsKey("isServerAuth")) {
            isServerAuth = options.getBooleanValue("isServerAuth");
        }
        // 验证是否存在
        if (isServerAuth) {
            // With server auth on, key becomes required. A missing key returns here, leaving
            // isAuth unchanged from any earlier init.
            if (!options.containsKey("key")) {
                callbackParam(callback,"启用isServerAuth时key参数为必填");
                return;
            }
            String key = options.getString("key");
            String packageName = getContext().getPackageName();

            // The auth request carries the JS-supplied key, this app's package name and the fixed
            // module name. It is sent to the fixed path /app/mlvbpro/auth, and whatever Boolean
            // checkAuth returns becomes isAuth for the whole component.
            JSONObject param = new JSONObject();
            param.put("key",key);
            param.put("packageName",packageName);
            param.put("module","mlvbpro");

            // 请求鉴权
            this.isAuth = RYMLVBProUtils.getInstance().checkAuth("/app/mlvbpro/auth",param);
        } else {
            // Skipping server auth still assigns isAuth, to false. Every method gated on isAuth
            // then answers with its not-registered parameter response and does not call the SDK.
            this.isAuth = false;
        }

        // The new pusher starts with no overlay marked as shown.
        this.isFloating = false;
        // xMagic
        this.isXMagic = false;
        // isXMagic is false unless the option is present, in which case its boolean value is
        // stored.
        if (options.containsKey("isXMagic")) {
            this.isXMagic = options.getBooleanValue("isXMagic");
        }
        // dataModel
        this.dataModel = RYV2LiveDataModel.getInstance();

        // livePusher
        int liveMode = 0;
        // liveMode defaults to 0 and is translated by hyLiveModel into the SDK's live mode. The
        // mode is fixed when the pusher is constructed, so a different mode needs a new
        // initPusher.
        if (options.containsKey("liveMode")) {
            liveMode = options.getIntValue("liveMode");
        }
        V2TXLiveDef.V2TXLiveMode mode = dataModel.hyLiveModel(liveMode);
        mLivePusher = new V2TXLivePusherImpl(getContext(),mode);

        // The beauty, audio-effect and device managers come from this pusher instance. Methods
        // that use them work only after initPusher and fail once destroyPusher clears these
        // fields.
        mBeautyManager = mLivePusher.getBeautyManager();
        mAudioEffectManager = mLivePusher.getAudioEffectManager();
        mDeviceManager = mLivePusher.getDeviceManager();

        // path
        if (!options.containsKey("docPath")) {
            // An early return here leaves a usable mLivePusher, but dataModel has not received the
            // new docPath.
            callbackParam(callback,"docPath参数为必填");
            return;
        }

        // docPath is stored on the component and handed to dataModel through setPath. initPlayer
        // does the same, so the path from the later init is the one dataModel holds.
        docPath = options.getString("docPath");
        dataModel.setPath(docPath);

        // callback
        callbackSucc(callback);
    }

    /**
     * Stores the callback and builds one observer that turns each pusher event into a JSON object
     * with an eventType field. It then installs the observer and sends {status: true} through the
     * same kept-alive callback. That acknowledgement is the first message JS receives, and it
     * carries no eventType. mLivePusher must already exist from initPusher, and a second call
     * replaces both the observer and the callback.
     */
    @UniJSMethod(uiThread = false)
    public void setLivePusherListener(JSONObject options, UniJSCallback callback) {
        // 主播端 -- 直播消息
        mLivePusherListenCallback = callback;

        // The flag is set before the observer is installed, so onStatisticsUpdate never reads an
        // unassigned value. The default false keeps statistics events off unless JS asks for them.
        isPusherStatistics = false;
        if (options.containsKey("isPusherStatistics")) {
            isPusherStatistics = options.getBooleanValue("isPusherStatistics");
        }

        // listener
        mLivePusherListener = new V2TXLivePusherObserver() {
            // Copies every Bundle entry into a JSON object key by key, so extraInfo reaches JS as
            // a plain map beside code and msg. onWarning, onPushStatusUpdate and the player
            // handlers build extraInfo the same way.
            @Override
            public void onError(int code, String msg, Bundle extrainfo) {
                super.onError(code, msg, extrainfo);
                // Each handler that sends an event reads the callback field at event time instead
                // of capturing it. Once removeLivePusherListener nulls the field, handlers return
                // here even if the observer were still attached.
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extrainfo.keySet()) {
                    extra.put(key,extrainfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onError");
                data.put("code",code);
                data.put("msg",msg);
                data.put("extraInfo",extra);
                // invokeAndKeepAlive, unlike invoke, leaves the JS callback registered. This lets
                // the single callback from setLivePusherListener receive any number of events.
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onWarning(int code, String msg, Bundle extrainfo) {
                super.onWarning(code, msg, extrainfo);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extrainfo.keySet()) {
                    extra.put(key,extrainfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onWarning");
                data.put("code",code);
                data.put("msg",msg);
                data.put("extraInfo",extra);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onCaptureFirstAudioFrame() {
                super.onCaptureFirstAudioFrame();
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onCaptureFirstAudioFrame");
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onCaptureFirstVideoFrame() {
                super.onCaptureFirstVideoFrame();
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onCaptureFirstVideoFrame");
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onMicrophoneVolumeUpdate(int volume) {
                super.onMicrophoneVolumeUpdate(volume);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onMicrophoneVolumeUpdate");
                data.put("volume",volume);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extrainfo) {
                super.onPushStatusUpdate(status, msg, extrainfo);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extrainfo.keySet()) {
                    extra.put(key,extrainfo.get(key));
                }

                // jsPushStatus turns the SDK status enum into an integer, so JS receives a number
                // under status rather than an enum name.
                int jsStatus = dataModel.jsPushStatus(status);

                JSONObject data = new JSONObject();
                data.put("eventType","onPushStatusUpdate");
                data.put("status",jsStatus);
                data.put("msg",msg);
                data.put("extraInfo",extra);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
                super.onStatisticsUpdate(statistics);
                // Statistics are dropped before any conversion when the flag is off. The flag
                // check comes before the callback check, so a disabled flag costs no JSON work.
                if (!isPusherStatistics) {
                    return;
                }
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject jsStatistics = dataModel.jsPusherStatistics(statistics);

                JSONObject data = new JSONObject();
                data.put("eventType","onStatisticsUpdate");
                data.put("statistics",jsStatistics);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onSnapshotComplete(Bitmap image) {
                super.onSnapshotComplete(image);
                if (mLivePusherListenCallback == null) {
                    return;
                }

                // The image key is an empty string when the SDK delivers a null bitmap. Otherwise
                // the bitmap and a unique key are passed to jsImage, and the string it returns is
                // sent. snapshotPusher only triggers the capture; this handler is where its result
                // reaches JS.
                String img = "";
                if (image != null) {
                    // A random UUID under the livePusher prefix makes each snapshot key unique, so
                    // repeated snapshots do not collide. Player snapshots use a separate prefix.
                    String key = "tencent/livePusher/" + UUID.randomUUID().toString() + ".png";
                    img = dataModel.jsImage(image,key);
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onSnapshotComplete");
                data.put("image",img);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onGLContextCreated() {
                super.onGLContextCreated();
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onGLContextCreated");
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame srcFrame) {
                super.onProcessAudioFrame(srcFrame);
                UniJSCallback callback = mLivePusherListenCallback;
                if (callback == null) {
                    return;
                }
            }

            @Override
            public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
                return super.onProcessVideoFrame(srcFrame, dstFrame);
            }

            @Override
            public void onGLContextDestroyed() {
                super.onGLContextDestroyed();
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onGLContextDestroyed");
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            // Carries the SDK's code and message for a mix configuration. This is separate from
            // the immediate return value that setMixTranscodingConfig reports on its own callback.
            @Override
            public void onSetMixTranscodingConfig(int code, String msg) {
                super.onSetMixTranscodingConfig(code, msg);
                if (mLivePusherListenCallback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onSetMixTranscodingConfig");
                data.put("code",code);
                data.put("msg",msg);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onScreenCaptureStarted() {
                super.onScreenCaptureStarted();
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onScreenCaptureStarted");
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                super.onScreenCaptureStopped(reason);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onScreenCaptureStopped");
                data.put("reason",reason);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            // onLocalRecordBegin, onLocalRecording and onLocalRecordComplete forward errCode or
            // durationMs together with the storagePath the SDK reports. JS can follow a recording
            // started by startPusherLocalRecording through these events.
            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                super.onLocalRecordBegin(errCode, storagePath);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onLocalRecordBegin");
                data.put("errCode",errCode);
                data.put("storagePath",storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onLocalRecording(long durationMs, String storagePath) {
                super.onLocalRecording(durationMs, storagePath);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onLocalRecording");
                data.put("durationMs",durationMs);
                data.put("storagePath",storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                super.onLocalRecordComplete(errCode, storagePath);
                if (mLivePusherListenCallback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onLocalRecordComplete");
                data.put("errCode",errCode);
                data.put("storagePath",storagePath);
                mLivePusherListenCallback.invokeAndKeepAlive(data);
            }
        };

        // From here on the pusher delivers events to this observer. removeLivePusherListener
        // detaches it with setObserver(null).
        mLivePusher.setObserver(mLivePusherListener);

        // Registration acknowledgement. It goes through the kept-alive listener callback, not
        // through a separate success callback, since setLivePusherListener has only one callback.
        JSONObject s = new JSONObject();
        s.put("status",true);
        mLivePusherListenCallback.invokeAndKeepAlive(s);
    }

    /**
     * Nulling the callback makes every event handler return early, and setObserver(null) stops the
     * pusher from calling them at all. mLivePusher must exist, so call this before destroyPusher.
     * The result goes to this method's own callback, not the listener callback.
     */
    @UniJSMethod(uiThread = false)
    public void removeLivePusherListener(JSONObject options, UniJSCallback callback) {
        if (this.mLivePusherListenCallback != null)
            this.mLivePusherListenCallback = null;

        this.mLivePusher.setObserver(null);
        this.mLivePusherListener = null;

        // callback
        callbackSucc(callback);
    }

    /**
     * Push, microphone and camera are stopped, then references are cleared. The preview view stays
     * where it is. Pusher methods hit a null mLivePusher until initPusher runs again.
     * dataModel is shared with the player, so player methods that map options through it also need
     * a new initPlayer.
     */
    @UniJSMethod(uiThread = false)
    public void destroyPusher(JSONObject options, UniJSCallback callback) {
        if (this.mLivePusher != null) {
            this.mLivePusher.stopPush();
            this.mLivePusher.stopMicrophone();
            this.mLivePusher.stopCamera();
        }
        this.dataModel = null;
        this.mLivePusher = null;
        this.mBeautyManager = null;
        this.mAudioEffectManager = null;
        this.mDeviceManager = null;
        this.isFloating = false;

        callbackSucc(callback);
    }

    /**
     * mirrorType defaults to 0 and is mapped by hyMirrorType. Like most pusher methods, a zero SDK
     * result becomes {status: true} and any other result becomes {code: result, msg}, so JS sees
     * the SDK's own error code.
     */
    @UniJSMethod(uiThread = false)
    public void setRenderMirror(JSONObject options, UniJSCallback callback) {
        int mirrorType = 0;
        if (options.containsKey("mirrorType")) {
            mirrorType = options.getIntValue("mirrorType");
        }
        V2TXLiveDef.V2TXLiveMirrorType type = this.dataModel.hyMirrorType(mirrorType);
        int result = this.mLivePusher.setRenderMirror(type);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void setEncoderMirror(JSONObject options, UniJSCallback callback) {
        Boolean isMirror = false;
        if (options.containsKey("isMirror")) {
            isMirror = options.getBoolean("isMirror");
        }

        int result = this.mLivePusher.setEncoderMirror(isMirror);

        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * rotation is required. hyRenderRotation turns the JS number into the SDK rotation enum, and
     * setPlayerRenderRotation uses the same mapping.
     */
    @UniJSMethod(uiThread = false)
    public void setPusherRenderRotation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("rotation")) {
            callbackParam(callback,"rotation参数为必填");
            return;
        }
        int rotation = options.getIntValue("rotation");
        V2TXLiveDef.V2TXLiveRotation type = this.dataModel.hyRenderRotation(rotation);

        int result = this.mLivePusher.setRenderRotation(type);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * mode is required and mapped by hyFillMode, the same mapping setPlayerRenderFillMode uses.
     */
    @UniJSMethod(uiThread = false)
    public void setPusherRenderFillMode(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("mode")) {
            callbackParam(callback,"mode参数为必填");
            return;
        }
        int mode = options.getIntValue("mode");
        V2TXLiveDef.V2TXLiveFillMode type = this.dataModel.hyFillMode(mode);

        int result = this.mLivePusher.setRenderFillMode(type);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Runs on the UI thread because it adds a view. Each call creates a fresh TXCloudVideoView in
     * mContainer at the rect, binds it as the pusher's render view, and then opens the camera.
     * Both SDK calls must return 0; the first non-zero result is reported and ends the sequence.
     */
    @UniJSMethod(uiThread = true)
    public void startCamera(final JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("rect")) {
            callbackParam(callback,"rect参数为必填");
            return;
        }
        JSONObject rect = options.getJSONObject("rect");
        // The rect comes from JS in density-independent units and dipToPix scales it to device
        // pixels. x and y become the left and top margins inside mContainer.
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));
        // Width and height come from the rect, and the margins place the view's top-left corner
        // inside mContainer. Right and bottom margins stay 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins(x, y, 0, 0);

        // 创建预览控件
        this.mLocalView = new TXCloudVideoView(getContext());
        // mLocalView is overwritten on each call. stopCamera, updatePusherView and the
        // floating-window methods act only on the view from the most recent call.
        mContainer.addView(this.mLocalView, params);

        // The view is bound before startCamera so the first captured frames already have a surface
        // to render to.
        int rs = this.mLivePusher.setRenderView(this.mLocalView);
        if (rs != 0) {
            callbackFail(callback,rs,"操作失败");
            return;
        }

        // isFront defaults to true here. In updatePusherView and switchCamera a missing isFront
        // means false.
        Boolean isFront = true;
        if (options.containsKey("isFront")) {
            isFront = options.getBooleanValue("isFront");
        }

        int result = this.mLivePusher.startCamera(isFront);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Repositions and resizes the existing preview, and can raise it above sibling views such as
     * the player view. startCamera must have created mLocalView first. rect is optional; without
     * it the size and position are kept. Without isFront the stacking order is left alone.
     */
    @UniJSMethod(uiThread = true)
    public void updatePusherView(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        // The rect goes through dipToPix like in startCamera. The new params replace the old ones
        // entirely, so all four of x, y, w and h should be given.
        if (options.containsKey("rect")) {
            JSONObject rect = options.getJSONObject("rect");
            int x = dipToPix(rect.getIntValue("x"));
            int y = dipToPix(rect.getIntValue("y"));
            int w = dipToPix(rect.getIntValue("w"));
            int h = dipToPix(rect.getIntValue("h"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.setMargins(x, y, 0, 0);
            this.mLocalView.setLayoutParams(params);
        }

        Boolean isFront = false;
        if (options.containsKey("isFront")) isFront = options.getBooleanValue("isFront");
        if (isFront) {
            // bringToFront moves the preview to the top of mContainer's drawing order. On Android
            // versions before KitKat the parent must then get requestLayout and invalidate for the
            // new order to show, which is why both calls follow.
            this.mLocalView.bringToFront();

            mContainer.requestLayout();
            mContainer.invalidate();
        }
        callbackSucc(callback);
    }

    /**
     * The preview is removed and destroyed only when stopCamera returns 0; on failure it stays in
     * mContainer. mLocalView still refers to the destroyed view afterwards, so startCamera must
     * run again before updatePusherView or showPusherFloatingWindow are used.
     */
    @UniJSMethod(uiThread = true)
    public void stopCamera(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.stopCamera();
        if (result == 0) {
            this.mContainer.removeView(this.mLocalView);
            this.mLocalView.onDestroy();
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Microphone capture is started and stopped on its own, independently of the camera.
     * stopMicrophone reverses it, and destroyPusher also stops it.
     */
    @UniJSMethod(uiThread = false)
    public void startMicrophone(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.startMicrophone();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopMicrophone(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.stopMicrophone();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * img is required. decodeFile yields null for a missing or undecodable file, and that null is
     * passed to the SDK as is.
     */
    @UniJSMethod(uiThread = false)
    public void startVirtualCamera(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("img")) {
            callbackParam(callback,"img参数为必填");
            return;
        }
        Bitmap img = BitmapFactory.decodeFile(options.getString("img"));

        int result = this.mLivePusher.startVirtualCamera(img);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopVirtualCamera(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.stopVirtualCamera();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Both screen-capture methods are gated on isAuth. onScreenCaptureStarted and
     * onScreenCaptureStopped on the pusher listener report what happens after the call returns.
     */
    @UniJSMethod(uiThread = false)
    public void startScreenCapture(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        int result = this.mLivePusher.startScreenCapture();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopScreenCapture(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        int result = this.mLivePusher.stopScreenCapture();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * The pause and resume pairs here and below each map the SDK result straight to success or
     * {code, msg}. They take no options.
     */
    @UniJSMethod(uiThread = false)
    public void pausePusherAudio(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.pauseAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumePusherAudio(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.resumeAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void pausePusherVideo(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.pauseVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumePusherVideo(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.resumeVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * url is required. Three SDK results get specific messages: -2 an invalid url, -5 a licence
     * failure, and -3 pushing and pulling the same stream id on one device. Any other non-zero
     * value gets the generic message, and every failure keeps the SDK result as code.
     */
    @UniJSMethod(uiThread = false)
    public void startPush(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("url")) {
            callbackParam(callback,"url参数为必填");
            return;
        }

        String url = options.getString("url");

        int result = this.mLivePusher.startPush(url);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            if (result == -2) {
                callbackFail(callback,result, "url不合法");
            } else if (result == -5) {
                callbackFail(callback,result, "licence不合法, 鉴权失败");
            } else if (result == -3) {
                callbackFail(callback,result, "不支持同一设备上同时推拉同一个 StreamId");
            } else {
                callbackFail(callback,result, "操作失败");
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopPush(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.stopPush();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * The SDK returns an int, and only 1 is reported as true, so 0 or any other value becomes
     * false. The reply is built here and sent with invoke to put isPushing beside status.
     */
    @UniJSMethod(uiThread = false)
    public void isPushing(JSONObject options, UniJSCallback callback) {
        int rs = this.mLivePusher.isPushing();
        Boolean isPushing = false;
        if (rs == 1) {
            isPushing = true;
        }
        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("isPushing",isPushing);
        callback.invoke(result);
    }

    /**
     * quality is required and mapped by hyAudioQuality into the SDK's audio quality enum.
     */
    @UniJSMethod(uiThread = false)
    public void setAudioQuality(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("quality")) {
            callbackParam(callback,"quality参数为必填");
            return;
        }
        int quality = options.getIntValue("quality");
        V2TXLiveDef.V2TXLiveAudioQuality xquality = this.dataModel.hyAudioQuality(quality);

        int result = this.mLivePusher.setAudioQuality(xquality);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Both videoResolution and videoBitrate are required. Example: {videoResolution: r,
     * videoBitrate: 1200} with nothing else gives r's mapped resolution, resolution mode mapped
     * from 0, 15 fps, bitrate 1200 and minimum bitrate 0.
     */
    @UniJSMethod(uiThread = false)
    public void setVideoQuality(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("videoResolution") || !options.containsKey("videoBitrate")) {
            callbackParam(callback,"videoResolution和videoBitrate参数为必填");
            return;
        }
        int videoResolution = options.getIntValue("videoResolution");
        V2TXLiveDef.V2TXLiveVideoResolution xvideoResolution = this.dataModel.hyVideoResolution(videoResolution);
        int videoBitrate = options.getIntValue("videoBitrate");

        int videoResolutionMode = 0;
        if (options.containsKey("videoResolutionMode")) {
            videoResolutionMode = options.getIntValue("videoResolutionMode");
        }
        V2TXLiveDef.V2TXLiveVideoResolutionMode xvideoResolutionMode = this.dataModel.hyVideoResolutionMode(videoResolutionMode);
        int videoFps = 15;
        if (options.containsKey("videoFps")) {
            videoFps = options.getIntValue("videoFps");
        }
        int minVideoBitrate = 0;
        if (options.containsKey("minVideoBitrate")) {
            minVideoBitrate = options.getIntValue("minVideoBitrate");
        }
        // The mapped resolution goes to the constructor. The four assignments after it overwrite
        // whatever the constructor chose for mode, fps and both bitrates.
        V2TXLiveDef.V2TXLiveVideoEncoderParam p = new V2TXLiveDef.V2TXLiveVideoEncoderParam(xvideoResolution);
        p.videoResolutionMode = xvideoResolutionMode;
        p.videoFps = videoFps;
        p.videoBitrate = videoBitrate;
        p.minVideoBitrate = minVideoBitrate;

        int result = this.mLivePusher.setVideoQuality(p);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Only the request's return code comes back on this callback. The picture itself arrives later
     * through onSnapshotComplete, so setLivePusherListener must be active to receive it.
     */
    @UniJSMethod(uiThread = false)
    public void snapshotPusher(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.snapshot();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * img, x, y and scale are all required. img is a file path decoded with decodeFile, and the
     * three floats are passed unchanged to the SDK.
     */
    @UniJSMethod(uiThread = false)
    public void setWatermark(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("img") || !options.containsKey("x") || !options.containsKey("y") || !options.containsKey("scale")) {
            callbackParam(callback,"img、x和y参数为必填");
            return;
        }

        Bitmap img = BitmapFactory.decodeFile(options.getString("img"));
        float x = options.getFloatValue("x");
        float y = options.getFloatValue("y");
        float scale = options.getFloatValue("scale");

        int result = this.mLivePusher.setWatermark(img, x, y, scale);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void enablePusherVolumeEvaluation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("interval")) {
            callbackParam(callback,"interval参数为必填");
            return;
        }
        int interval = options.getIntValue("interval");

        int result = this.mLivePusher.enableVolumeEvaluation(interval);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * enable defaults to false, so calling this without options turns custom video capture off.
     */
    @UniJSMethod(uiThread = false)
    public void enableCustomVideoCapture(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        int result = this.mLivePusher.enableCustomVideoCapture(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Same default as enableCustomVideoCapture: with no enable key, custom audio capture is turned
     * off.
     */
    @UniJSMethod(uiThread = false)
    public void enableCustomAudioCapture(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        int result = this.mLivePusher.enableCustomAudioCapture(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * format.mode is required and mapped by hyAudioFrameOperationMode. channel, sampleRate and
     * samplesPerCall default to 1, 48000 and 480. enable sits on the top-level options, not inside
     * format, and defaults to false.
     */
    @UniJSMethod(uiThread = false)
    public void enableAudioProcessObserver(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("format")) {
            callbackParam(callback,"format参数为必填");
            return;
        }
        JSONObject format = options.getJSONObject("format");
        if (!format.containsKey("mode")) {
            callbackParam(callback,"format的mode参数为必填");
            return;
        }
        int mode = format.getIntValue("mode");
        V2TXLiveDef.V2TXLiveAudioFrameOperationMode xmode = this.dataModel.hyAudioFrameOperationMode(mode);

        int channel = 1;
        if (format.containsKey("channel")) {
            channel = format.getIntValue("channel");
        }
        int sampleRate = 48000;
        if (format.containsKey("sampleRate")) {
            sampleRate = format.getIntValue("sampleRate");
        }
        // At the default 48000 Hz, 480 samples per call is 480 / 48000 = 0.01 s, so each callback
        // covers 10 ms of audio.
        int samplesPerCall = 48 * 10;
        if (format.containsKey("samplesPerCall")) {
            samplesPerCall = format.getIntValue("samplesPerCall");
        }
        boolean enable = false;
        if (options.containsKey("enable")) enable = options.getBooleanValue("enable");

        V2TXLiveDef.V2TXLiveAudioFrameObserverFormat f = new V2TXLiveDef.V2TXLiveAudioFrameObserverFormat();
        f.mode = xmode;
        f.channel = channel;
        f.sampleRate = sampleRate;
        f.samplesPerCall = samplesPerCall;

        int result = this.mLivePusher.enableAudioProcessObserver(enable, f);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * payloadType and msg are both required. msg is sent as its UTF-8 bytes. The player's
     * onReceiveSeiMessage decodes with the platform default charset, which is UTF-8 on Android, so
     * text survives the round trip.
     */
    @UniJSMethod(uiThread = false)
    public void sendSeiMessage(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("payloadType") || !options.containsKey("msg")) {
            callbackParam(callback,"payloadType和msg参数为必填");
            return;
        }
        int payloadType = options.getIntValue("payloadType");
        String msg = options.getString("msg");

        byte[] data = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run in practice.
            data = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int result = this.mLivePusher.sendSeiMessage(payloadType, data);

        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void startSystemAudioLoopback(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.startSystemAudioLoopback();

        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopSystemAudioLoopback(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePusher.stopSystemAudioLoopback();

        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Always answers {status: true}; nothing from the SDK call is checked.
     */
    @UniJSMethod(uiThread = false)
    public void showPusherDebugView(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }
        this.mLivePusher.showDebugView(enable);

        callbackSucc(callback);
    }

    /**
     * Gated on isAuth. An options object with no keys at all clears mixing by passing null.
     * Otherwise mixStreamList is required, and a config is built from defaults that any present
     * key overrides.
     */
    @UniJSMethod(uiThread = false)
    public void setMixTranscodingConfig(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (options.size() == 0) {
            this.mLivePusher.setMixTranscodingConfig(null);
            callbackSucc(callback);
            return;
        }
        if (!options.containsKey("mixStreamList")) {
            callbackParam(callback,"mixStreamList参数为必填");
            return;
        }

        // The defaults are 360×640 video, bitrate 0, 15 fps, GOP 2, a black background, 48000 Hz
        // audio, audio bitrate 64 and 1 channel.
        V2TXLiveDef.V2TXLiveTranscodingConfig config = new V2TXLiveDef.V2TXLiveTranscodingConfig();
        config.videoWidth = 360;
        if (options.containsKey("videoWidth")) {
            config.videoWidth = options.getIntValue("videoWidth");
        }
        config.videoHeight = 640;
        if (options.containsKey("videoHeight")) {
            config.videoHeight = options.getIntValue("videoHeight");
        }
        config.videoBitrate = 0;
        if (options.containsKey("videoBitrate")) {
            config.videoBitrate = options.getIntValue("videoBitrate");
        }
        config.videoFramerate = 15;
        if (options.containsKey("videoFramerate")) {
            config.videoFramerate = options.getIntValue("videoFramerate");
        }
        config.videoGOP = 2;
        if (options.containsKey("videoGOP")) {
            config.videoGOP = options.getIntValue("videoGOP");
        }
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. It throws
        // IllegalArgumentException for a string it cannot recognise, including a user-supplied
        // backgroundColor.
        config.backgroundColor = Color.parseColor("#000000");
        if (options.containsKey("backgroundColor")) {
            config.backgroundColor = Color.parseColor(options.getString("backgroundColor"));
        }
        // backgroundImage has no default and is left unset when the key is absent.
        if (options.containsKey("backgroundImage")) {
            config.backgroundImage = options.getString("backgroundImage");
        }
        config.audioSampleRate = 48000;
        if (options.containsKey("audioSampleRate")) {
            config.audioSampleRate = options.getIntValue("audioSampleRate");
        }
        config.audioBitrate = 64;
        if (options.containsKey("audioBitrate")) {
            config.audioBitrate = options.getIntValue("audioBitrate");
        }
        config.audioChannels = 1;
        if (options.containsKey("audioChannels")) {
            config.audioChannels = options.getIntValue("audioChannels");
        }

        JSONArray mixStreamList = options.getJSONArray("mixStreamList");
        ArrayList<V2TXLiveDef.V2TXLiveMixStream> streams = new ArrayList<>();
        // Every stream must carry userId, x, y, width, height, zOrder and inputType. The first
        // incomplete item ends the call before anything reaches the SDK, so no partial stream list
        // is ever applied.
        for (int i = 0; i < mixStreamList.size(); i++) {
            JSONObject item = mixStreamList.getJSONObject(i);
            if (!item.containsKey("userId") || !item.containsKey("x") || !item.containsKey("y") || !item.containsKey("width") || !item.containsKey("height") || !item.containsKey("zOrder") || !item.containsKey("inputType")) {
                callbackParam(callback,"mixStream参数的userId、x、y、width、height、zOrder和inputType参数为必填");
                return;
            }

            String userId = item.getString("userId");
            // streamId is optional; getString gives null when it is missing, and that null is
            // stored on the stream.
            String streamId = item.getString("streamId");
            int x = item.getIntValue("x");
            int y = item.getIntValue("y");
            int width = item.getIntValue("width");
            int height = item.getIntValue("height");
            int zOrder = item.getIntValue("zOrder");
            int inputType = item.getIntValue("inputType");
            // inputType goes through hyMixInputType. x, y, width, height and zOrder are copied as
            // plain ints.
            V2TXLiveDef.V2TXLiveMixInputType xinputType = dataModel.hyMixInputType(inputType);

            V2TXLiveDef.V2TXLiveMixStream mixStream = new V2TXLiveDef.V2TXLiveMixStream();
            mixStream.userId = userId;
            mixStream.streamId = streamId;
            mixStream.x = x;
            mixStream.y = y;
            mixStream.width = width;
            mixStream.height = height;
            mixStream.zOrder = zOrder;
            mixStream.inputType = xinputType;

            streams.add(mixStream);
        }
        config.mixStreams = streams;

        int result = this.mLivePusher.setMixTranscodingConfig(config);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"调用失败");
        }
    }

    /**
     * filePath is required. interval defaults to -1 and recordMode to 0, mapped by hyRecordMode.
     * The onLocalRecord events on the pusher listener report what follows.
     */
    @UniJSMethod(uiThread = false)
    public void startPusherLocalRecording(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("filePath")) {
            callbackParam(callback,"filePath参数为必填");
            return;
        }
        String filePath = options.getString("filePath");
        int interval = -1;
        if (options.containsKey("interval")) {
            interval = options.getIntValue("interval");
        }
        int recordMode = 0;
        if (options.containsKey("recordMode")) {
            recordMode = options.getIntValue("recordMode");
        }
        V2TXLiveDef.V2TXLiveRecordMode xmode = dataModel.hyRecordMode(recordMode);

        V2TXLiveDef.V2TXLiveLocalRecordingParams param = new V2TXLiveDef.V2TXLiveLocalRecordingParams();
        param.filePath = filePath;
        param.interval = interval;
        param.recordMode = xmode;

        int result = this.mLivePusher.startLocalRecording(param);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"开始本地录制失败");
        }
    }

    /**
     * Always answers {status: true}; no SDK result is examined.
     */
    @UniJSMethod(uiThread = false)
    public void stopPusherLocalRecording(JSONObject options, UniJSCallback callback) {
        this.mLivePusher.stopLocalRecording();
        callbackSucc(callback);
    }

    /**
     * The beauty methods are gated on isAuth and call mBeautyManager, which exists only between
     * initPusher and destroyPusher. mode is required and mapped by hyBeautyStyle to the int style
     * the manager takes.
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyStyle(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("mode")) {
            callbackParam(callback,"mode参数为必填");
            return;
        }
        int mode = options.getIntValue("mode");
        int style = this.dataModel.hyBeautyStyle(mode);

        this.mBeautyManager.setBeautyStyle(style);
        callbackSucc(callback);
    }

    /**
     * level is required and passed to the manager unchanged; any range limits are left to the SDK.
     * setWhitenessLevel and setRuddyLevel follow the same contract.
     */
    @UniJSMethod(uiThread = false)
    public void setBeautyLevel(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("level")) {
            callbackParam(callback,"level参数为必填");
            return;
        }
        int level = options.getIntValue("level");
        this.mBeautyManager.setBeautyLevel(level);
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setWhitenessLevel(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("level")) {
            callbackParam(callback,"level参数为必填");
            return;
        }
        int level = options.getIntValue("level");
        this.mBeautyManager.setWhitenessLevel(level);
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setRuddyLevel(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("level")) {
            callbackParam(callback,"level参数为必填");
            return;
        }
        int level = options.getIntValue("level");
        this.mBeautyManager.setRuddyLevel(level);
        callbackSucc(callback);
    }

    /**
     * enable defaults to false, so a call without it turns sharpness enhancement off.
     */
    @UniJSMethod(uiThread = false)
    public void enableSharpnessEnhancement(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }
        this.mBeautyManager.enableSharpnessEnhancement(enable);
        callbackSucc(callback);
    }

    /**
     * Without img, null is passed to setFilter. With img, the decoded file is passed, and that is
     * also null when decoding fails.
     */
    @UniJSMethod(uiThread = false)
    public void setFilter(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        Bitmap img = null;
        if (options.containsKey("img")) {
            img = BitmapFactory.decodeFile(options.getString("img"));
        }
        this.mBeautyManager.setFilter(img);
        callbackSucc(callback);
    }

    /**
     * strength defaults to 0.5 when absent and is passed as a float.
     */
    @UniJSMethod(uiThread = false)
    public void setFilterStrength(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        float strength = 0.5f;
        if (options.containsKey("strength")) {
            strength = options.getFloatValue("strength");
        }
        this.mBeautyManager.setFilterStrength(strength);
        callbackSucc(callback);
    }

    /**
     * The device methods are not gated on isAuth, but they need mDeviceManager from initPusher.
     * The reply puts isFront beside status.
     */
    @UniJSMethod(uiThread = false)
    public void isFrontCamera(JSONObject options, UniJSCallback callback) {
        boolean isFront = this.mDeviceManager.isFrontCamera();

        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("isFront",isFront);
        callback.invoke(result);
    }

    /**
     * A missing isFront passes false to switchCamera.
     */
    @UniJSMethod(uiThread = false)
    public void switchCamera(JSONObject options, UniJSCallback callback) {
        boolean isFront = false;
        if (options.containsKey("isFront")) {
            isFront = options.getBooleanValue("isFront");
        }
        this.mDeviceManager.switchCamera(isFront);
        callbackSucc(callback);
    }

    /**
     * maxRatio is returned as a float beside status. setCameraZoomRatio takes a value in the same
     * units.
     */
    @UniJSMethod(uiThread = false)
    public void getCameraZoomMaxRatio(JSONObject options, UniJSCallback callback) {
        float maxRatio = this.mDeviceManager.getCameraZoomMaxRatio();

        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("maxRatio",maxRatio);
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void setCameraZoomRatio(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("ratio")) {
            callbackParam(callback,"ratio参数为必填");
            return;
        }
        float ratio = options.getFloatValue("ratio");
        this.mDeviceManager.setCameraZoomRatio(ratio);
        callbackSucc(callback);
    }

    /**
     * A non-zero result is reported with the fixed failure code 911 rather than the SDK's own
     * result. setAudioRoute and setExposureCompensation behave the same way.
     */
    @UniJSMethod(uiThread = false)
    public void enableCameraAutoFocus(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        int result = this.mDeviceManager.enableCameraAutoFocus(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,"设置是否自动人脸识别位置失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void isAutoFocusEnabled(JSONObject options, UniJSCallback callback) {
        boolean autoFocusEnabled = this.mDeviceManager.isAutoFocusEnabled();

        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("enable",autoFocusEnabled);
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void setCameraFocusPosition(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("x") || !options.containsKey("y")) {
            callbackParam(callback,"x和y参数为必填");
            return;
        }
        int x = options.getIntValue("x");
        int y = options.getIntValue("y");

        this.mDeviceManager.setCameraFocusPosition(x, y);
        callbackSucc(callback);
    }

    /**
     * The torch call's boolean becomes the reply's status, so JS sees status false when the device
     * manager reports failure.
     */
    @UniJSMethod(uiThread = false)
    public void enableCameraTorch(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBoolean("enable");
        }

        boolean rs = this.mDeviceManager.enableCameraTorch(enable);
        callbackSucc(callback,rs);
    }

    /**
     * route is required and mapped by hyAudioRoute into the device manager's TXAudioRoute.
     */
    @UniJSMethod(uiThread = false)
    public void setAudioRoute(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("route")) {
            callbackParam(callback,"route参数为必填");
            return;
        }
        int route = options.getIntValue("route");
        TXDeviceManager.TXAudioRoute xroute = dataModel.hyAudioRoute(route);

        int result = this.mDeviceManager.setAudioRoute(xroute);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,"设置设备音频路由失败");
        }
    }

    /**
     * value is required and passed as a float. Failure is reported with code 911 and a fixed
     * message.
     */
    @UniJSMethod(uiThread = false)
    public void setExposureCompensation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("value")) {
            callbackParam(callback,"value参数为必填");
            return;
        }
        float value = options.getFloatValue("value");

        int result = this.mDeviceManager.setExposureCompensation(value);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,"设置曝光补偿失败");
        }
    }

    /**
     * The audio-effect methods are gated on isAuth and use mAudioEffectManager from initPusher.
     * enable defaults to false.
     */
    @UniJSMethod(uiThread = false)
    public void enableVoiceEarMonitor(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        this.mAudioEffectManager.enableVoiceEarMonitor(enable);
        callbackSucc(callback);
    }

    /**
     * volume defaults to 100 when absent.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceEarMonitorVolume(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 100;
        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }

        this.mAudioEffectManager.setVoiceEarMonitorVolume(volume);
        callbackSucc(callback);
    }

    /**
     * reverbType is required and mapped by hyVoiceReverbType into the manager's reverb enum.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceReverbType(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("reverbType")) {
            callbackParam(callback,"reverbType参数为必填");
            return;
        }
        int reverbType = options.getIntValue("reverbType");
        TXAudioEffectManager.TXVoiceReverbType xreverbType = dataModel.hyVoiceReverbType(reverbType);

        this.mAudioEffectManager.setVoiceReverbType(xreverbType);
        callbackSucc(callback);
    }

    /**
     * changerType is required and mapped by hyVoiceChangeType.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceChangerType(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("changerType")) {
            callbackParam(callback,"changerType参数为必填");
            return;
        }

        int changerType = options.getIntValue("changerType");
        TXAudioEffectManager.TXVoiceChangerType xchangerType = dataModel.hyVoiceChangeType(changerType);
        this.mAudioEffectManager.setVoiceChangerType(xchangerType);
        callbackSucc(callback);
    }

    /**
     * The value goes to setVoiceCaptureVolume, so it sets the captured voice volume. It defaults
     * to 100.
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceVolume(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 100;
        if (options.containsKey("volume")) {
            volume = options.getIntValue("volume");
        }
        this.mAudioEffectManager.setVoiceCaptureVolume(volume);
        callbackSucc(callback);
    }

    /**
     * pitch is read as a double and defaults to 0 when absent.
     */
    @UniJSMethod(uiThread = false)
    public void setVoicePitch(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        double pitch = 0;
        if (options.containsKey("pitch")) {
            pitch = options.getDoubleValue("pitch");
        }

        this.mAudioEffectManager.setVoicePitch(pitch);
        callbackSucc(callback);
    }

    /**
     * Stores the callback that every music observer made by startPlayMusic reads at event time,
     * then acknowledges on it with {status: true}. Registering before startPlayMusic means onStart
     * is not missed.
     */
    @UniJSMethod(uiThread = false)
    public void setPlayMusicListener(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        this.mPlayMusicListenCallback = callback;

        JSONObject result = new JSONObject();
        result.put("status",true);
        this.mPlayMusicListenCallback.invokeAndKeepAlive(result);
    }

    /**
     * Nulling the field silences all music observers at once. They stay registered with the
     * audio-effect manager but return early.
     */
    @UniJSMethod(uiThread = false)
    public void removePlayMusicListener(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (this.mPlayMusicListenCallback != null) {
            this.mPlayMusicListenCallback = null;
        }
        callbackSucc(callback);
    }

    /**
     * id and path are required. publish defaults to true and isShortFile to false. loopCount,
     * startTimeMS and endTimeMS are set only when present, otherwise the param keeps its own
     * defaults. The observer is attached before playback starts, and the boolean from
     * startPlayMusic becomes the reply's status.
     */
    @UniJSMethod(uiThread = false)
    public void startPlayMusic(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("path")) {
            callbackParam(callback,"id和path参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        String path = options.getString("path");

        TXAudioEffectManager.AudioMusicParam p = new TXAudioEffectManager.AudioMusicParam(id,path);
        p.publish = true;
        if (options.containsKey("isPublish")) p.publish = options.getBooleanValue("isPublish");
        p.isShortFile = false;
        if (options.containsKey("isShortFile")) p.isShortFile = options.getBooleanValue("isShortFile");
        if (options.containsKey("loopCount")) p.loopCount = options.getIntValue("loopCount");
        if (options.containsKey("startTimeMS")) p.startTimeMS = options.getLongValue("startTimeMS");
        if (options.containsKey("endTimeMS")) p.endTimeMS = options.getLongValue("endTimeMS");

        // A new observer is made per call. Its events report the id read from options, which is
        // also the id it is registered under. Progress is sent with eventType onProgress and the
        // keys progressMs and durationMs.
        this.mPlayMusicListener = new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int musicId, int errCode) {
                UniJSCallback callback = mPlayMusicListenCallback;
                if (callback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onStart");
                data.put("id",id);
                data.put("errCode",errCode);
                callback.invokeAndKeepAlive(data);
            }

            @Override
            public void onPlayProgress(int musicId, long curPtsMS, long durationMS) {
                UniJSCallback callback = mPlayMusicListenCallback;
                if (callback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onProgress");
                data.put("id",id);
                data.put("progressMs",curPtsMS);
                data.put("durationMs",durationMS);
                callback.invokeAndKeepAlive(data);
            }

            @Override
            public void onComplete(int musicId, int errCode) {
                UniJSCallback callback = mPlayMusicListenCallback;
                if (callback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onComplete");
                data.put("id",id);
                data.put("errCode",errCode);
                callback.invokeAndKeepAlive(data);
            }
        };
        // setMusicObserver is given this music id, so observers are registered per id, and a later
        // startPlayMusic with the same id registers a new one.
        this.mAudioEffectManager.setMusicObserver(id ,this.mPlayMusicListener);
        boolean result = this.mAudioEffectManager.startPlayMusic(p);

        callbackSucc(callback,result);
    }

    /**
     * Stops the music with this id. The observer registered for that id is not removed.
     */
    @UniJSMethod(uiThread = false)
    public void stopPlayMusic(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        this.mAudioEffectManager.stopPlayMusic(id);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayMusic(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        this.mAudioEffectManager.pausePlayMusic(id);

        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayMusic(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        this.mAudioEffectManager.resumePlayMusic(id);

        callbackSucc(callback);
    }

    /**
     * Music volumes default to 60 here and in the per-id publish and playout setters, while the
     * voice volume setters default to 100.
     */
    @UniJSMethod(uiThread = false)
    public void setAllMusicVolume(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        int volume = 60;
        if(options.containsKey("volume")) volume = options.getIntValue("volume");

        this.mAudioEffectManager.setAllMusicVolume(volume);
        callbackSucc(callback);
    }

    /**
     * id is required. volume defaults to 60 and applies only to the music with that id.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicPublishVolume(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");

        int volume = 60;
        if (options.containsKey("volume")) volume = options.getIntValue("volume");

        this.mAudioEffectManager.setMusicPublishVolume(id, volume);
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setMusicPlayoutVolume(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");

        int volume = 60;
        if (options.containsKey("volume")) volume = options.getIntValue("volume");

        this.mAudioEffectManager.setMusicPlayoutVolume(id, volume);
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setMusicPitch(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        float pitch = 0f;
        if (options.containsKey("pitch")) pitch = options.getFloatValue("pitch");

        this.mAudioEffectManager.setMusicPitch(id, pitch);
        callbackSucc(callback);
    }

    @UniJSMethod(uiThread = false)
    public void setMusicSpeedRate(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        float speedRate = 1.0f;
        if (options.containsKey("speedRate")) speedRate = options.getFloatValue("speedRate");

        this.mAudioEffectManager.setMusicSpeedRate(id, speedRate);
        callbackSucc(callback);
    }

    /**
     * -1 from the manager is treated as failure and reported with code 911. Any other value,
     * including 0, is returned as pos.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicCurrentPosInMS(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");

        long ms = this.mAudioEffectManager.getMusicCurrentPosInMS(id);
        if (ms == -1) {
            callbackFail(callback,"获取失败");
            return;
        }
        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("pos",ms);
        callback.invoke(result);
    }

    /**
     * Works on a file path rather than a playing id, so the duration can be read before playback.
     * -1 is treated as failure.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicDurationInMS(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("path")) {
            callbackParam(callback,"path参数为必填");
            return;
        }
        String path = options.getString("path");

        long ms = this.mAudioEffectManager.getMusicDurationInMS(path);
        if (ms == -1) {
            callbackFail(callback,"获取失败");
            return;
        }

        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("duration",ms);
        callback.invoke(result);
    }

    /**
     * id and pts are both required. pts is read as an int and passed as the target position in
     * milliseconds.
     */
    @UniJSMethod(uiThread = false)
    public void seekMusicToPosInMS(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id") || !options.containsKey("pts")) {
            callbackParam(callback,"id和pts参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        int pts = options.getIntValue("pts");

        this.mAudioEffectManager.seekMusicToPosInMS(id, pts);
        callbackSucc(callback);
    }

    /**
     * Only id is required. fastjson's getFloatValue gives 0 when scratchSpeedRate is missing, so 0
     * is passed in that case.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicScratchSpeedRate(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if(!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }
        int id = options.getIntValue("id");
        float scratchSpeedRate = options.getFloatValue("scratchSpeedRate");

        this.mAudioEffectManager.setMusicScratchSpeedRate(id, scratchSpeedRate);
        callbackSucc(callback);
    }

    /**
     * Same pattern as setPlayMusicListener: store the callback for preload observers to read at
     * event time, then acknowledge with {status: true}.
     */
    @UniJSMethod(uiThread = false)
    public void setPreloadMusicListener(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        this.mPreloadMusicListenCallback = callback;

        JSONObject result = new JSONObject();
        result.put("status",true);
        this.mPreloadMusicListenCallback.invokeAndKeepAlive(result);
    }

    @UniJSMethod(uiThread = false)
    public void removePreloadMusicListener(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (this.mPreloadMusicListenCallback != null) {
            this.mPreloadMusicListenCallback = null;
        }
        callbackSucc(callback);
    }

    /**
     * id and path are required, and the optional fields follow startPlayMusic's defaults. The
     * preload observer is set on the whole manager, not per id, so each call replaces the previous
     * observer.
     */
    @UniJSMethod(uiThread = false)
    public void preloadMusic(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("path")) {
            callbackParam(callback,"id和path参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        String path = options.getString("path");

        TXAudioEffectManager.AudioMusicParam p = new TXAudioEffectManager.AudioMusicParam(id, path);
        p.publish = true;
        if (options.containsKey("isPublish")) {
            p.publish = options.getBooleanValue("isPublish");
        }
        // Read without a key check; getBooleanValue gives false when isShortFile is absent, the
        // same default startPlayMusic uses.
        p.isShortFile = options.getBooleanValue("isShortFile");
        if (options.containsKey("loopCount")) {
            p.loopCount = options.getIntValue("loopCount");
        }
        if (options.containsKey("startTimeMS")) {
            p.startTimeMS = options.getLongValue("startTimeMS");
        }
        if (options.containsKey("endTimeMS")) {
            p.endTimeMS = options.getLongValue("endTimeMS");
        }

        this.mPreloadListener = new TXAudioEffectManager.TXMusicPreloadObserver() {
            @Override
            public void onLoadProgress(int id, int progress) {
                UniJSCallback callback = mPreloadMusicListenCallback;
                if (callback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("eventType","onProgress");
                data.put("id",id);
                data.put("progress",progress);
                callback.invokeAndKeepAlive(data);
            }

            @Override
            public void onLoadError(int id, int errCode) {
                UniJSCallback callback = mPreloadMusicListenCallback;
                if (callback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                // Load errors are sent with eventType onError and the key errorCode, which differs
                // from errCode in the music play events.
                data.put("eventType","onError");
                data.put("id",id);
                data.put("errorCode",errCode);
                callback.invokeAndKeepAlive(data);
            }
        };
        // The observer is set before preloadMusic so early progress events already have a
        // receiver.
        this.mAudioEffectManager.setPreloadObserver(this.mPreloadListener);

        this.mAudioEffectManager.preloadMusic(p);

        callbackSucc(callback);
    }

    /**
     * id is required. The track count is returned beside status and is not checked for failure.
     */
    @UniJSMethod(uiThread = false)
    public void getMusicTrackCount(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id")) {
            callbackParam(callback,"id参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        int count = this.mAudioEffectManager.getMusicTrackCount(id);

        JSONObject result = new JSONObject();
        result.put("status",true);
        result.put("trackCount",count);
        callback.invoke(result);
    }

    /**
     * id and index are both required and passed unchanged to pick the music's track.
     */
    @UniJSMethod(uiThread = false)
    public void setMusicTrack(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        if (!options.containsKey("id") || !options.containsKey("index")) {
            callbackParam(callback,"id和index参数为必填");
            return;
        }

        int id = options.getIntValue("id");
        int index = options.getIntValue("index");

        this.mAudioEffectManager.setMusicTrack(id, index);
        callbackSucc(callback);
    }

    /**
     * Moves the existing pusher preview into a new system overlay at the rect given in dip. The
     * overlay can be dragged, snaps to an edge, and fires onFloatingTap when tapped. startCamera
     * must have created mLocalView, and the app must already hold the draw-over-other-apps
     * permission. Calling it again while an overlay is shown overwrites the shared window fields
     * with the new overlay.
     */
    @UniJSMethod(uiThread = true)
    public void showPusherFloatingWindow(final JSONObject options, final UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("rect")) {
            callbackParam(callback,"rect参数为必填");
            return;
        }
        JSONObject rect = options.getJSONObject("rect");
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));

        // Set before any window work, so it is already true if a later step in this method throws.
        this.isFloating = true;

        // The WindowManager comes from the application context, and this same instance is later
        // used by the drag handler, startScroll, calculateHeight and the hide method.
        this.mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.mWindowLayoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY exists from API 26; older releases use TYPE_PHONE for a window
        // drawn over other apps. Both types need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // LEFT|TOP gravity makes x and y pixel offsets from the top-left corner of the screen,
        // which is the coordinate system the drag and snap code edits. FLAG_NOT_FOCUSABLE keeps
        // key input going to the app's own windows.
        this.mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.mWindowLayoutParams.format = PixelFormat.TRANSPARENT;
        this.mWindowLayoutParams.x = x;
        this.mWindowLayoutParams.y = y;
        this.mWindowLayoutParams.width = w;
        this.mWindowLayoutParams.height = h;
        this.floatingViewLayout = View.inflate(getContext(), R.layout.floating_window, null);
        this.mFloatingContainer = floatingViewLayout.findViewById(R.id.container);

        // A View can have only one parent, so the preview is detached from mContainer before it
        // joins the floating container. Adding it first would throw IllegalStateException. This
        // requires startCamera to have created mLocalView. In the overlay it fills the window; its
        // page layout is kept for hidePusherFloatingWindow.
        mContainer.removeView(this.mLocalView);
        this.mLocalViewLayoutParams = this.mLocalView.getLayoutParams();
        mFloatingContainer.addView(this.mLocalView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Adding the layout to the WindowManager makes the overlay visible.
        // hidePusherFloatingWindow removes this same floatingViewLayout.
        mWindowManager.addView(floatingViewLayout, mWindowLayoutParams);

        // Display width in pixels at show time, kept for the snap decision and the right-edge
        // target.
        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        mWidth = w;

        // 设置监听浮窗的触摸移动
        floatingViewLayout.setOnTouchListener(new View.OnTouchListener() {
            // Returns mIsMove: false for DOWN and MOVE so the view still sees the gesture, and
            // true only for an UP after a drag. A consumed UP never reaches onTouchEvent, which is
            // where a click would be performed, so drags do not fire onFloatingTap.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsMove = false;
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mStartX = (int)event.getRawX();
                        mStartY = (int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();
                        if (mWindowManager != null && mFloatingContainer != null) {
                            // Example: previous raw x 300 and current 320 add 20 to the window's
                            // x. The current point then becomes the new reference for the next
                            // MOVE.
                            mWindowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                            mWindowLayoutParams.y += mTouchCurrentY - mTouchStartY;
                            mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                        }
                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mStopX = (int)event.getRawX();
                        mStopY = (int)event.getRawY();
                        // A move of 5 px or more on either axis between DOWN and UP counts as a
                        // drag. Example: a press at (100,100) released at (103,108) is a drag
                        // because y moved 8.
                        if (Math.abs(mStartX - mStopX) >= 5 || Math.abs(mStartY - mStopY) >= 5) {
                            mIsMove = true;
                            if (mFloatingContainer != null) {
                                mWidth = w;
                                // Example on a 1080 px screen with w 300: a last x of 700 is past
                                // 540, so the window slides to x 780; a last x of 400 slides it to
                                // 0. Only x is animated, and y stays where the drag left it,
                                // within calculateHeight's bounds.
                                if (mTouchCurrentX > mScreenWidth / 2) {
                                    startScroll(mWindowLayoutParams.x, mScreenWidth - mWidth, false);
                                } else {
                                    startScroll(mWindowLayoutParams.x, 0, true);
                                }
                            }
                        }
                        break;
                }
                return mIsMove;
            }
        });
        // 点击事件
        floatingViewLayout.setOnClickListener(new View.OnClickListener() {
            // Fires onFloatingTap through the component's event channel with detail {type: 1}. It
            // runs only for taps, because drags consume their UP.
            @Override
            public void onClick(View v) {
                // 触发点击事件
                Map<String, Object> d = new HashMap<>();
                Map<String, Object> info = new HashMap<>();
                info.put("type", 1);
                d.put("detail", info);
                fireEvent("onFloatingTap", d);
            }
        });

        callbackSucc(callback);
    }

    /**
     * Reverses showPusherFloatingWindow. The preview leaves the overlay and returns to mContainer
     * with its saved page layout params, and only then is the overlay window removed. It needs a
     * prior show, since mFloatingContainer, mWindowManager and floatingViewLayout are set there.
     */
    @UniJSMethod(uiThread = true)
    public void hidePusherFloatingWindow(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        this.isFloating =false;

        this.mFloatingContainer.removeView(this.mLocalView);
        // Re-adding with mLocalViewLayoutParams puts the preview back at the margins and size it
        // had before floating, not at the overlay's MATCH_PARENT size.
        mContainer.addView(this.mLocalView, this.mLocalViewLayoutParams);

        // 悬浮窗移除
        mWindowManager.removeView(floatingViewLayout);

        callbackSucc(callback);
    }

    /**
     * Mirrors initPusher's licence and auth steps, with three differences: the auth path can be
     * replaced by authPath, no permissions are requested, and the player is built without a live
     * mode. As in initPusher, the player exists before docPath is checked, and the isAuth written
     * here also governs the pusher's gated methods.
     */
    @UniJSMethod(uiThread = false)
    public void initPlayer(JSONObject options, UniJSCallback callback) {
        // 验证licence 是否合法
        if (!options.containsKey("licence")) {
            callbackParam(callback,"licence参数为必填");
            return;
        }
        JSONObject licence = options.getJSONObject("licence");
        setLicenceUrl(licence.getString("url"),licence.getString("key"));

        // 验证是否启动服务鉴定
        Boolean isServerAuth = false;
        if (options.containsKey("isServerAuth")) {
            isServerAuth = options.getBooleanValue("isServerAuth");
        }
        if (isServerAuth) {
            if (!options.containsKey("key")) {
                callbackParam(callback,"启用isServerAuth时key参数为必填");
                return;
            }
            String key = options.getString("key");
            String packageName = getContext().getPackageName();

            JSONObject param = new JSONObject();
            param.put("key",key);
            param.put("packageName",packageName);
            param.put("module","mlvbpro");

            // authPath, when given, replaces the default path; the request body is the same as in
            // initPusher.
            String path = "/app/mlvbpro/auth";
            if (options.containsKey("authPath")) {
                path = options.getString("authPath");
            }

            // 请求鉴权
            this.isAuth = RYMLVBProUtils.getInstance().checkAuth(path,param);
        } else {
            this.isAuth = false;
        }

        // The same shared dataModel the pusher uses. destroyPusher or destroyPlayer clears the
        // field for both sides.
        this.dataModel = RYV2LiveDataModel.getInstance();

        this.mLivePlayer = new V2TXLivePlayerImpl(getContext());

        if (!options.containsKey("docPath")) {
            callbackParam(callback,"docPath参数为必填");
            return;
        }
        this.docPath = options.getString("docPath");
        this.dataModel.setPath(this.docPath);

        // callback
        callbackSucc(callback);
    }

    /**
     * Same pattern as setLivePusherListener, for the player. It stores the callback, installs an
     * observer whose handlers read the field at event time and send {eventType, ...}, and then
     * acknowledges with {status: true}. mLivePlayer must come from initPlayer.
     */
    @UniJSMethod(uiThread = false)
    public void setLivePlayerListener(JSONObject options, UniJSCallback callback) {
        // 播放端 -- 直播消息
        mLivePlayerListenCallback = callback;

        // Set before the observer exists, so the statistics handler always finds a value. The
        // default false keeps statistics events off.
        this.isPlayerStatistics = false;
        if (options.containsKey("isPlayerStatistics")) {
            this.isPlayerStatistics = options.getBooleanValue("isPlayerStatistics");
        }

        //listener
        mLivePlayerListener = new V2TXLivePlayerObserver() {

            // Payload keys match the pusher's onError, so JS can handle errors from both listeners
            // the same way.
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onError");
                data.put("code",code);
                data.put("msg",msg);
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onWarning");
                data.put("code",code);
                data.put("msg",msg);
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            // Forwards the new width and height as the SDK reports them, with no extraInfo.
            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onVideoResolutionChanged");
                data.put("width",width);
                data.put("height",height);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            // onConnected, onVideoLoading and onAudioLoading send only the copied Bundle as
            // extraInfo. The playing events below add firstPlay.
            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);

                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onConnected");
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            // firstPlay is forwarded unchanged next to the copied Bundle. onAudioPlaying sends the
            // same shape.
            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onVideoPlaying");
                data.put("firstPlay",firstPlay);
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onAudioPlaying");
                data.put("firstPlay",firstPlay);
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onVideoLoading");
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject extra = new JSONObject();
                for (String key : extraInfo.keySet()) {
                    extra.put(key,extraInfo.get(key));
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onAudioLoading");
                data.put("extraInfo",extra);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onPlayoutVolumeUpdate");
                data.put("volume",volume);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
                // Statistics are dropped before conversion when the flag is off. When it is on,
                // jsPlayerStatistics builds the JSON.
                if (!isPlayerStatistics) {
                    return;
                }
                if (mLivePlayerListenCallback == null) {
                    return;
                }
                JSONObject jsStatistics = dataModel.jsPlayerStatistics(statistics);

                JSONObject data = new JSONObject();
                data.put("eventType","onStatisticsUpdate");
                data.put("statistics",jsStatistics);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                String img = "";
                if (image != null) {
                    // Player snapshots use their own livePlayer key prefix with a random UUID,
                    // keeping them apart from pusher snapshots. A null bitmap sends an empty
                    // string.
                    String key = "tencent/livePlayer/" + UUID.randomUUID().toString() + ".png";
                    img = dataModel.jsImage(image,key);
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onSnapshotComplete");
                data.put("image",img);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);
                UniJSCallback callback = mLivePlayerListenCallback;
                if (callback == null) {
                    return;
                }
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame frame) {
                super.onPlayoutAudioFrame(player, frame);
                UniJSCallback callback = mLivePlayerListenCallback;
                if (callback == null) {
                    return;
                }
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                // new String(data) uses the default charset, which is UTF-8 on Android. That
                // matches the UTF-8 bytes sendSeiMessage produces. enableReceiveSeiMessage must be
                // on for this event to arrive.
                String msg = new String(data);

                JSONObject d = new JSONObject();
                d.put("eventType","onReceiveSeiMessage");
                d.put("payloadType",payloadType);
                d.put("data",msg);
                mLivePlayerListenCallback.invokeAndKeepAlive(d);
            }

            // Reports the outcome of switchStream with the target url and the SDK's code.
            @Override
            public void onStreamSwitched(V2TXLivePlayer player, String url, int code) {
                super.onStreamSwitched(player, url, code);
                if (mLivePlayerListenCallback == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("eventType","onStreamSwitched");
                data.put("url",url);
                data.put("code",code);
                mLivePlayerListenCallback.invokeAndKeepAlive(data);
            }
        };

        // From here on the player delivers events to this observer. removeLivePlayerListener
        // detaches it.
        mLivePlayer.setObserver(mLivePlayerListener);

        JSONObject s = new JSONObject();
        s.put("status",true);
        mLivePlayerListenCallback.invokeAndKeepAlive(s);
    }

    /**
     * Nulls the callback so handlers return early, then detaches the observer. mLivePlayer must
     * exist, so call this before destroyPlayer.
     */
    @UniJSMethod(uiThread = false)
    public void removeLivePlayerListener(JSONObject options, UniJSCallback callback) {
        if (mLivePlayerListenCallback != null)
            mLivePlayerListenCallback = null;

        mLivePlayer.setObserver(null);
        mLivePlayerListener = null;

        callbackSucc(callback);
    }

    /**
     * Playback is stopped, then references are cleared. mRemoteView stays in mContainer.
     * Clearing dataModel also affects pusher methods that map options through it.
     */
    @UniJSMethod(uiThread = false)
    public void destroyPlayer(JSONObject options, UniJSCallback callback) {
        if (this.mLivePlayer != null) {
            this.mLivePlayer.stopPlay();
        }
        this.mLivePlayer = null;
        this.dataModel = null;

        callbackSucc(callback);
    }

    /**
     * rotation is required and mapped by hyRenderRotation. dataModel is cleared by destroyPusher
     * as well, after which this mapping needs another init.
     */
    @UniJSMethod(uiThread = false)
    public void setPlayerRenderRotation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("rotation")) {
            callbackParam(callback,"rotation参数为必填");
            return;
        }

        int rotation = options.getIntValue("rotation");
        V2TXLiveDef.V2TXLiveRotation type = this.dataModel.hyRenderRotation(rotation);

        int result = this.mLivePlayer.setRenderRotation(type);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * mode is required and mapped by hyFillMode, the same mapping as the pusher's fill mode.
     */
    @UniJSMethod(uiThread = false)
    public void setPlayerRenderFillMode(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("mode")) {
            callbackParam(callback,"mode参数为必填");
            return;
        }
        int mode = options.getIntValue("mode");
        V2TXLiveDef.V2TXLiveFillMode type = this.dataModel.hyFillMode(mode);

        int result = this.mLivePlayer.setRenderFillMode(type);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * url and rect are both required. Like startCamera, every call adds a new TXCloudVideoView to
     * mContainer and binds it as the render view before playback starts. Only startLivePlay's
     * result decides the reply.
     */
    @UniJSMethod(uiThread = true)
    public void startPlay(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("url") || !options.containsKey("rect")) {
            callbackParam(callback,"url和rect参数为必填");
            return;
        }
        String url = options.getString("url");
        JSONObject rect = options.getJSONObject("rect");
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins(x, y, 0, 0);

        // 创建预览控件
        this.mRemoteView = new TXCloudVideoView(getContext());
        // The view is positioned by margins in mContainer exactly like the pusher preview. The
        // later view is drawn above the earlier one until an update call raises one of them.
        mContainer.addView(this.mRemoteView, params);

        // 设置播放控件
        this.mLivePlayer.setRenderView(this.mRemoteView);
        // 开始播放
        int result = this.mLivePlayer.startLivePlay(url);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Same repositioning as updatePusherView, applied to mRemoteView, which startPlay must have
     * created. Unlike the pusher version, isFront is only considered when it is present.
     */
    @UniJSMethod(uiThread = true)
    public void updatePlayerView(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (options.containsKey("rect")) {
            JSONObject rect = options.getJSONObject("rect");
            int x = dipToPix(rect.getIntValue("x"));
            int y = dipToPix(rect.getIntValue("y"));
            int w = dipToPix(rect.getIntValue("w"));
            int h = dipToPix(rect.getIntValue("h"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.setMargins(x, y, 0, 0);
            this.mRemoteView.setLayoutParams(params);
        }

        // When isFront is true the player view is raised, and the parent layout pass follows as in
        // updatePusherView.
        if (options.containsKey("isFront")) {
            Boolean isFront = options.getBooleanValue("isFront");
            if (isFront) {
                this.mRemoteView.bringToFront();

                mContainer.requestLayout();
                mContainer.invalidate();
            }
        }
        callbackSucc(callback);
    }

    /**
     * On success the view is removed and mRemoteView nulled, so updatePlayerView and
     * showPlayerFloatingWindow need another startPlay. On failure nothing changes.
     */
    @UniJSMethod(uiThread = true)
    public void stopPlay(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.stopPlay();
        if (result == 0) {
            this.mContainer.removeView(this.mRemoteView);
            this.mRemoteView = null;
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Sends the SDK's int result as isPlaying, not converted to a boolean as isPushing does.
     */
    @UniJSMethod(uiThread = false)
    public void isPlaying(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.isPlaying();
        JSONObject s = new JSONObject();
        s.put("status",true);
        s.put("isPlaying",result);
        callback.invoke(s);
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayerAudio(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.pauseAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayerAudio(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.resumeAudio();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void pausePlayerVideo(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.pauseVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumePlayerVideo(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.resumeVideo();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * volume is required and passed unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void setPlayoutVolume(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("volume")) {
            callbackParam(callback,"volume参数为必填");
            return;
        }
        int volume = options.getIntValue("volume");

        int result = this.mLivePlayer.setPlayoutVolume(volume);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * minTime and maxTime are both required and passed to the SDK in that order.
     */
    @UniJSMethod(uiThread = false)
    public void setCacheParams(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("minTime") || !options.containsKey("maxTime")) {
            callbackParam(callback,"minTime和maxTime参数为必填");
            return;
        }
        int minTime = options.getIntValue("minTime");
        int maxTime = options.getIntValue("maxTime");

        int result = this.mLivePlayer.setCacheParams(minTime, maxTime);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * newUrl is required. The onStreamSwitched event on the player listener reports how the switch
     * ends.
     */
    @UniJSMethod(uiThread = false)
    public void switchStream(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("newUrl")) {
            callbackParam(callback,"newUrl参数为必填");
            return;
        }
        String newUrl = options.getString("newUrl");

        int result = this.mLivePlayer.switchStream(newUrl);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * jsStreamInfoList converts the SDK's stream info list. The reply puts it under the key
     * streamInfoLis, which JS must use as spelled.
     */
    @UniJSMethod(uiThread = false)
    public void getStreamList(JSONObject options, UniJSCallback callback) {
        ArrayList<V2TXLiveDef.V2TXLiveStreamInfo> result = this.mLivePlayer.getStreamList();
        JSONArray list = this.dataModel.jsStreamInfoList(result);

        JSONObject s = new JSONObject();
        s.put("status",true);
        s.put("streamInfoLis",list);
        callback.invoke(s);
    }

    /**
     * interval is required and passed unchanged. Volume reports then come as onPlayoutVolumeUpdate
     * on the player listener.
     */
    @UniJSMethod(uiThread = false)
    public void enablePlayerVolumeEvaluation(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("interval")) {
            callbackParam(callback,"interval参数为必填");
            return;
        }
        int interval = options.getIntValue("interval");

        int result = this.mLivePlayer.enableVolumeEvaluation(interval);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Only the request's result comes back here. The image arrives through the player listener's
     * onSnapshotComplete.
     */
    @UniJSMethod(uiThread = false)
    public void snapshotPlayer(JSONObject options, UniJSCallback callback) {
        int result = this.mLivePlayer.snapshot();
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * bufferType and pixelFormat are both required and mapped separately. They are passed as
     * (enable, pixelFormat, bufferType), the argument order of the SDK call. enable defaults to
     * false.
     */
    @UniJSMethod(uiThread = false)
    public void enableObserveVideoFrame(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("bufferType") || !options.containsKey("pixelFormat")) {
            callbackParam(callback,"bufferType和pixelFormat参数为必填");
            return;
        }
        int bufferType = options.getIntValue("bufferType");
        int pixelFormat = options.getIntValue("pixelFormat");

        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        V2TXLiveDef.V2TXLiveBufferType bt = this.dataModel.hyBufferType(bufferType);
        V2TXLiveDef.V2TXLivePixelFormat pf = this.dataModel.hyPixelFormat(pixelFormat);

        int result = this.mLivePlayer.enableObserveVideoFrame(enable,pf,bt);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * enable defaults to false, so a call without options turns audio frame observation off.
     */
    @UniJSMethod(uiThread = false)
    public void enableObserveAudioFrame(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        int result = this.mLivePlayer.enableObserveAudioFrame(enable);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * payloadType is required and enable defaults to false. Received messages arrive through
     * onReceiveSeiMessage on the player listener.
     */
    @UniJSMethod(uiThread = false)
    public void enableReceiveSeiMessage(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("payloadType")) {
            callbackParam(callback,"payloadType参数为必填");
            return;
        }
        int payloadType = options.getIntValue("payloadType");

        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }

        int result = this.mLivePlayer.enableReceiveSeiMessage(enable, payloadType);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Always answers {status: true} after toggling the player's debug view.
     */
    @UniJSMethod(uiThread = true)
    public void showPlayerDebugView(JSONObject options, UniJSCallback callback) {
        boolean enable = false;
        if (options.containsKey("enable")) {
            enable = options.getBooleanValue("enable");
        }
        this.mLivePlayer.showDebugView(enable);

        callbackSucc(callback);
    }

    /**
     * Same defaults and mapping as startPusherLocalRecording: interval -1 and recordMode 0 through
     * hyRecordMode.
     */
    @UniJSMethod(uiThread = false)
    public void startPlayerLocalRecording(JSONObject options, UniJSCallback callback) {
        if (!options.containsKey("filePath")) {
            callbackParam(callback,"filePath参数为必填");
            return;
        }
        String filePath = options.getString("filePath");
        int interval = -1;
        if (options.containsKey("interval")) {
            interval = options.getIntValue("interval");
        }
        int recordMode = 0;
        if (options.containsKey("recordMode")) {
            recordMode = options.getIntValue("recordMode");
        }
        V2TXLiveDef.V2TXLiveRecordMode xmode = this.dataModel.hyRecordMode(recordMode);

        V2TXLiveDef.V2TXLiveLocalRecordingParams params = new V2TXLiveDef.V2TXLiveLocalRecordingParams();
        params.filePath = filePath;
        params.interval = interval;
        params.recordMode = xmode;

        int result = this.mLivePlayer.startLocalRecording(params);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback,result,"操作失败");
        }
    }

    /**
     * Always answers {status: true}; no SDK result is examined.
     */
    @UniJSMethod(uiThread = false)
    public void stopPlayerLocalRecording(JSONObject options, UniJSCallback callback) {
        this.mLivePlayer.stopLocalRecording();
        callbackSucc(callback);
    }

    /**
     * Same overlay setup, dragging and tap event as showPusherFloatingWindow, applied to
     * mRemoteView. startPlay must have created that view. The overlay reuses the window, container
     * and gesture fields of the pusher overlay.
     */
    @UniJSMethod(uiThread = true)
    public void showPlayerFloatingWindow(final JSONObject options, final UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("rect")) {
            callbackParam(callback,"rect参数为必填");
            return;
        }
        JSONObject rect = options.getJSONObject("rect");
        int x = dipToPix(rect.getIntValue("x"));
        int y = dipToPix(rect.getIntValue("y"));
        int w = dipToPix(rect.getIntValue("w"));
        int h = dipToPix(rect.getIntValue("h"));

        this.isFloating = true;

        this.mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.mWindowLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        this.mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.mWindowLayoutParams.format = PixelFormat.TRANSPARENT;
        this.mWindowLayoutParams.x = x;
        this.mWindowLayoutParams.y = y;
        this.mWindowLayoutParams.width = w;
        this.mWindowLayoutParams.height = h;
        this.floatingViewLayout = View.inflate(getContext(), R.layout.floating_window, null);
        this.mFloatingContainer = floatingViewLayout.findViewById(R.id.container);

        // A view can have only one parent, so mRemoteView is detached from mContainer before it
        // joins the overlay. Its page layout params are saved for hidePlayerFloatingWindow.
        mContainer.removeView(this.mRemoteView);
        this.mRemoteViewLayoutParams = this.mRemoteView.getLayoutParams();
        mFloatingContainer.addView(this.mRemoteView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The overlay becomes visible here; hidePlayerFloatingWindow removes the same
        // floatingViewLayout.
        mWindowManager.addView(floatingViewLayout, mWindowLayoutParams);

        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        mWidth = w;

        // 设置监听浮窗的触摸移动
        floatingViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsMove = false;
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mStartX = (int)event.getRawX();
                        mStartY = (int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentX = (int) event.getRawX();
                        mTouchCurrentY = (int) event.getRawY();
                        if (mWindowManager != null && mFloatingContainer != null) {
                            mWindowLayoutParams.x += mTouchCurrentX - mTouchStartX;
                            mWindowLayoutParams.y += mTouchCurrentY - mTouchStartY;
                            mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
                        }
                        mTouchStartX = mTouchCurrentX;
                        mTouchStartY = mTouchCurrentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        mStopX = (int)event.getRawX();
                        mStopY = (int)event.getRawY();
                        // Same 5 px drag threshold and half-screen snap rule as the pusher
                        // overlay, using this overlay's w for the right-edge target.
                        if (Math.abs(mStartX - mStopX) >= 5 || Math.abs(mStartY - mStopY) >= 5) {
                            mIsMove = true;
                            if (mFloatingContainer != null) {
                                mWidth = w;
                                if (mTouchCurrentX > mScreenWidth / 2) {
                                    startScroll(mWindowLayoutParams.x, mScreenWidth - mWidth, false);
                                } else {
                                    startScroll(mWindowLayoutParams.x, 0, true);
                                }
                            }
                        }
                        break;
                }
                return mIsMove;
            }
        });
        // 点击事件
        floatingViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发点击事件
                Map<String, Object> d = new HashMap<>();
                Map<String, Object> info = new HashMap<>();
                info.put("type", 1);
                d.put("detail", info);
                fireEvent("onFloatingTap", d);
            }
        });

        callbackSucc(callback);
    }

    /**
     * Reverses showPlayerFloatingWindow: the player view goes back to mContainer with its saved
     * params, and then the overlay window is removed. It needs a prior showPlayerFloatingWindow.
     */
    @UniJSMethod(uiThread = true)
    public void hidePlayerFloatingWindow(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        this.isFloating =false;

        this.mFloatingContainer.removeView(this.mRemoteView);
        mContainer.addView(this.mRemoteView, this.mRemoteViewLayoutParams);

        // 悬浮窗移除
        mWindowManager.removeView(floatingViewLayout);

        callbackSucc(callback);
    }

    /**
     * FLAG_KEEP_SCREEN_ON on the activity window keeps the display awake while that window is
     * visible. getContext() must be an Activity, or the cast throws ClassCastException.
     */
    @UniJSMethod(uiThread = true)
    public void turnOnScreen(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        ((Activity)getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callbackSucc(callback);
    }

    /**
     * Clearing the flag lets the system's normal screen timeout apply again. The same Activity
     * cast is required.
     */
    @UniJSMethod(uiThread = true)
    public void turnOffScreen(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callbackSucc(callback);
    }

    /**
     * Reads the system-wide brightness setting and scales it to 0–1. A missing setting is reported
     * through callbackFail with code 911 and the exception's message.
     */
    @UniJSMethod(uiThread = false)
    public void getBrightness(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }

        float result = 0.5f;

        ContentResolver cr = getContext().getContentResolver();
        try {
            int screenBrightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
            // The setting is an int in 0–255, so dividing by 255 as a float gives a fraction.
            // Example: 128 / 255 is about 0.502.
            result = (float)screenBrightness / 255;
            if (result == -1) result = 1f;
        } catch (Settings.SettingNotFoundException e) {
            callbackFail(callback,e.getLocalizedMessage());
            return;
        }
        JSONObject s = new JSONObject();
        s.put("status",true);
        s.put("value",result);
        callback.invoke(s);
    }

    /**
     * Overrides brightness for this activity window only and leaves the system setting unchanged.
     * value is required.
     */
    @UniJSMethod(uiThread = true)
    public void setBrightness(JSONObject options, UniJSCallback callback) {
        if (!this.isAuth) {
            callbackParam(callback,"您未注册sdktoken平台应用, 请先开通");
            return;
        }
        if (!options.containsKey("value")) {
            callbackParam(callback,"value参数为必填");
            return;
        }

        float value = options.getFloatValue("value");

        Window window = ((Activity)getContext()).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The value is clamped to 0.01–1.0 before it is applied. Example: 1.5 becomes 1.0, and 0
        // or any negative value becomes 0.01.
        layoutParams.screenBrightness = value;
        if (layoutParams.screenBrightness > 1.0F) {
            layoutParams.screenBrightness = 1.0F;
        }
        if (layoutParams.screenBrightness <= 0.01F) {
            layoutParams.screenBrightness = 0.01F;
        }
        window.setAttributes(layoutParams);

        callbackSucc(callback);
    }

    /**
     * licence
     */
    private void setLicenceUrl(String url, String key) {
        // Applies url and key to the SDK-wide TXLiveBase instance with this component's context.
        // initPusher and initPlayer both call it before creating their SDK object.
        TXLiveBase.getInstance().setLicence(getContext(), url, key);
    }

    /**
     * 照相权限
     */
    private boolean checkPermission() {
        // Below API 23 permissions are granted at install, so the method returns true. Otherwise
        // it collects whichever of storage write, camera, audio and storage read are not yet
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.CAMERA);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionList.size() != 0) {
                // Everything missing is requested in one call with request code 4096. The request
                // is asynchronous, so false means a request was made, not that access was denied.
                ActivityCompat.requestPermissions((Activity) getContext(), permissionList.toArray(new String[0]), 4096);
                return false;
            }
        }
        return true;
    }

    /**
     * 移动
     */
    private void startScroll(final int start, final int end, final boolean isLeft) {
        // Animates the overlay's x over 300 ms from start to the chosen edge. Each frame also
        // clamps y with calculateHeight and pushes the params to the WindowManager. A frame that
        // finds the window references cleared does nothing.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mWindowManager == null || floatingViewLayout == null) {
                    return;
                }

                // Left snap: x shrinks linearly to 0. Example: start 400 at fraction 0.25 gives x
                // 300.
                if (isLeft) {
                    mWindowLayoutParams.x = (int) (start * (1f - animation.getAnimatedFraction()));
                } else {
                    // The right snap moves linearly from start to mScreenWidth − mWidth. Example:
                    // with start 700, screen 1080 and width 300, the target is 780 and fraction
                    // 0.5 gives x = 740. start is the window's x when the finger is released.
                    mWindowLayoutParams.x = (int) (start + (mScreenWidth - start - mWidth) * (animation.getAnimatedFraction()));
                }
                // y is clamped on every frame, even though only x animates, so an overlay dragged
                // past the top or bottom is pulled back into view during the slide.
                calculateHeight();
                mWindowManager.updateViewLayout(floatingViewLayout, mWindowLayoutParams);
            }
        });
        valueAnimator.start();
    }

    // 判断是否超过屏幕高
    private void calculateHeight() {
        // Keeps the overlay's y between the top of the screen and a bottom limit of screen height
        // minus overlay height minus status bar height.
        if (mWindowManager == null) {
            return;
        }
        // 悬浮窗高度
        int floatWindowH = floatingViewLayout.getHeight();
        // 屏幕高度
        int screenH = mWindowManager.getDefaultDisplay().getHeight();

        // status_bar_height is looked up by name among the platform's dimension resources and read
        // in pixels.
        int statusBarHeightId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getContext().getResources().getDimensionPixelSize(statusBarHeightId);

        // Example: screen 2340, overlay 400 and status bar 80 give a limit of 1860. A y of −30
        // becomes 0, a y of 2000 becomes 1860, and a y of 900 is left alone.
        if (mWindowLayoutParams.y < 0) {
            mWindowLayoutParams.y = 0;
        } else {
            if (mWindowLayoutParams.y > screenH - floatWindowH - statusBarHeight) {
                mWindowLayoutParams.y = screenH - floatWindowH - statusBarHeight;
            }
        }
    }

    /**
     * Converts a JS dip value to device pixels by scaling with densityDpi / 160, where
     * DENSITY_DEFAULT is the 160 dpi baseline. Every rect in this component goes through it.
     */
    public int dipToPix(int dip){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(dm);
        // Example: 100 dip at 480 dpi gives 300 px. The float product is truncated toward zero, so
        // 25 dip at 420 dpi gives 65 rather than 65.625.
        return (int) (dip * ((float) dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * callback参数配置错误
     */
    private void callbackParam(UniJSCallback callback,int code,String msg) {
        // Parameter errors answer {code, msg} with no status key. JS therefore has to check for
        // code, not for status false, to detect them.
        JSONObject s = new JSONObject();
        s.put("code",code);
        s.put("msg",msg);
        callback.invoke(s);
    }

    /**
     * Every message-only parameter error uses code 110.
     */
    private void callbackParam(UniJSCallback callback,String msg) {
        this.callbackParam(callback,110,msg);
    }

    /**
     * callback成功
     */
    private void callbackSucc(UniJSCallback callback, boolean status) {
        // Answers {status} only. The one-argument form sends true, and the two-argument form
        // forwards an SDK boolean such as the torch or music result.
        JSONObject s = new JSONObject();
        s.put("status",status);

        callback.invoke(s);
    }

    private void callbackSucc(UniJSCallback callback) {
        this.callbackSucc(callback,true);
    }

    /**
     * callback失败
     */
    private void callbackFail(UniJSCallback callback,int code,String msg) {
        // Same {code, msg} shape as callbackParam, so JS tells a parameter error from a failure
        // only by the code value. Callers pass the SDK's result as code where they have one.
        JSONObject s = new JSONObject();
        s.put("code",code);
        s.put("msg",msg);

        callback.invoke(s);
    }

    /**
     * Used where no SDK code is available, such as boolean or -1 results and caught exceptions; it
     * always sends code 911.
     */
    private void callbackFail(UniJSCallback callback,String msg) {
        this.callbackFail(callback,911,msg);
    }
}
