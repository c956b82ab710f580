/*
 * Drives RYLivePusher through UniHost the way the JS side would and checks its answers. Covered
 * here: option validation refusals (code 110 with a message), SDK config values read back through
 * reflection, placement of the preview view in the activity container, snapshot files under
 * docPath, and refusals for methods behind the gate. The RYLivePusherDataModel code tables are
 * also checked directly. Each test gets a new host and a fresh temporary docPath. Most calls read
 * only the last answer, and the listener test keeps the full answer list to see fired events.
 */
package com.garviren.tencentmlvbpro;

import static com.garviren.tencentmlvbpro.UniHost.GATE;
import static com.garviren.tencentmlvbpro.UniHost.assertCode110;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType;
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RYLivePusherTest {

    /**
     * The rect is given in dp, with x 10, y 20, w 120 and h 80. The preview and snapshot tests
     * compare each value against pusher.dipToPix of the same number, and fastjson accepts the
     * unquoted keys.
     */
    private static final String RECT = "{rect:{x:10,y:20,w:120,h:80}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UniHost host;
    private RYLivePusher pusher;
    private File docPath;

    @Before
    public void setUp() throws Exception {
        // A new host is built for every test, so no pusher state carries over from one test to the
        // next.
        host = new UniHost(false);
        pusher = host.target(RYLivePusher.class);
        // Only the path is made here and the folder is not created, so the tests can check that
        // init creates it.
        docPath = new File(folder.getRoot(), "doc");
    }

    private JSONObject call(String method, String options) throws Exception {
        // Returns only the final answer of the call; tests that need fired events call host.call
        // themselves and keep the whole Answers object.
        return host.call("RYLivePusher", method, JSON.parseObject(options)).last();
    }

    private JSONObject init(String extra) throws Exception {
        // Backslashes are turned into slashes so that a Windows temporary path does not act as an
        // escape inside the single-quoted JSON string.
        return call("init", "{licence:{url:'https://l.example/a.licence',key:'k'},docPath:'"
                + docPath.getPath().replace("\\", "/") + "'" + extra + "}");
    }

    /**
     * A plain answer carries status and no code key; validation refusals carry a code instead.
     */
    private static void assertStatus(boolean status, JSONObject answer) {
        assertEquals(status, answer.getBooleanValue("status"));
        assertFalse(answer.containsKey("code"));
    }

    /** The SDK pusher that init made; the plug-in keeps it private. */
    private TXLivePusher sdkPusher() throws Exception {
        // Reads the private field by its name, so renaming mLivePusher in RYLivePusher breaks
        // every test that uses this helper.
        Field field = RYLivePusher.class.getDeclaredField("mLivePusher");
        field.setAccessible(true);
        return (TXLivePusher) field.get(pusher);
    }

    private RelativeLayout container() {
        return host.activity.findViewById(R.id.container);
    }

    @Test
    public void hostViewAndInitApplyOptionsToTheConfig() throws Exception {
        assertEquals(0, container().getChildCount());

        // The refusals show the order of checks: licence is checked first even when docPath is
        // given, then key when isServerAuth is on, then docPath.
        assertCode110("licence参数为必填", call("init", "{docPath:'x'}"));
        assertCode110("启用isServerAuth时key参数为必填", init(",isServerAuth:true"));
        assertCode110("docPath参数为必填, 且值必须为plus.io.convertLocalFileSystemURL('_doc')",
                call("init", "{licence:{url:'u',key:'k'}}"));
        // None of the refused inits created the folder, so validation runs before the mkdir.
        assertFalse(docPath.exists());

        assertStatus(true, init(",isServerAuth:true,key:'push-key',videoFps:25,homeOrientation:2,"
                + "watermark:{img:'/no/such.png',x:10,y:20},pauseImg:'/no/such.png',pauseTime:300,pauseFps:5"));
        assertTrue(docPath.isDirectory());
        // Home orientation, watermark position and pause settings reach the config even though the
        // watermark and pause images do not exist and auth was refused.
        TXLivePushConfig config = sdkPusher().getConfig();
        assertEquals(2, config.getHomeOrientation());
        assertEquals(10, config.getWatermarkX());
        assertEquals(20, config.getWatermarkY());
        assertEquals(300, config.getPauseTime());
        assertEquals(5, config.getPauseFps());
        // the licence server refused, so the option behind isAuth was left out
        assertNotEquals(25, config.getVideoFPS());
    }

    @Test
    public void pushEventsReachTheListenerUntilItIsRemoved() throws Exception {
        init("");
        // Answers collects the immediate answer first and then every event the listener fires, in
        // arrival order.
        UniHost.Answers events = host.call("RYLivePusher", "setLivePusherListener", new JSONObject());
        assertStatus(true, events.list.get(0));

        call("startPreview", RECT);
        assertEquals(new JSONObject(), events.event("onOpenCameraSuccEvt").getJSONObject("param"));

        assertStatus(true, call("removeLivePusherListener", "{}"));
        // Counts the answers so far; after the listener is removed, a stop and restart of the
        // preview must add none.
        int heard = events.list.size();
        call("stopPreview", "{}");
        call("startPreview", RECT);
        assertEquals(heard, events.list.size());
    }

    @Test
    public void previewIsAddedAtTheRectAndRemoved() throws Exception {
        init("");
        JSONObject noRect = call("startPreview", "{}");
        assertEquals(110, noRect.getIntValue("code"));
        assertEquals("rect参数为必填", noRect.getString("msg"));

        assertStatus(true, call("startPreview", RECT));
        // The preview view is expected as the container's first child.
        View view = container().getChildAt(0);
        assertTrue(view instanceof TXCloudVideoView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Layout values are in pixels, converted from the rect's dp; for example w 120 becomes
        // dipToPix(120).
        assertEquals(pusher.dipToPix(120), params.width);
        assertEquals(pusher.dipToPix(80), params.height);
        assertEquals(pusher.dipToPix(10), params.leftMargin);
        assertEquals(pusher.dipToPix(20), params.topMargin);
        // Masks out the keep-screen-on bit, which the preview sets and stopPreview clears.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, host.activity.getWindow().getAttributes().flags & keepOn);

        // updatePusherView gets the gate refusal even though this init did not turn on
        // isServerAuth.
        assertCode110(GATE, call("updatePusherView", RECT));

        assertStatus(true, call("stopPreview", "{}"));
        assertEquals(0, container().getChildCount());
        assertEquals(0, host.activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void startPushIsRefusedByTheSdkLicence() throws Exception {
        init("");
        assertCode110("rtmpUrl参数为必填", call("startPush", "{}"));
        // The url padded with spaces passes validation. The SDK start then fails in this
        // environment, and that failure comes back as code -5 with its message rather than as code
        // 110.
        JSONObject start = call("startPush", "{rtmpUrl:' rtmp://127.0.0.1/live/demo '}");
        assertEquals(-5, start.getIntValue("code"));
        assertEquals("启动失败", start.getString("msg"));

        // After the failed start, isPushing answers status true with isPushing false, and pause,
        // resume and stop still report success.
        JSONObject pushing = call("isPushing", "{}");
        assertTrue(pushing.getBooleanValue("status"));
        assertFalse(pushing.getBooleanValue("isPushing"));
        for (String method : new String[]{"pausePush", "resumePush", "stopPush"}) {
            assertStatus(true, call(method, "{}"));
        }
    }

    @Test
    public void cameraAndVideoSettingsReachThePusher() throws Exception {
        init("");
        assertCode110("quality参数为必填", call("setVideoQuality", "{}"));
        assertStatus(true, call("setVideoQuality", "{quality:2,adjustBitrate:true}"));
        assertStatus(true, call("switchCamera", "{}"));
        assertStatus(true, call("setMirror", "{isMirror:true}"));
        assertCode110("rotation参数为必填", call("setRenderRotation", "{}"));
        assertStatus(true, call("setRenderRotation", "{rotation:1}"));
        // Rotation index 1 reaches the SDK as 90 degrees.
        assertEquals(90, sdkPusher().getRenderRotation());
        assertStatus(true, call("toggleTorch", "{enable:true}"));

        JSONObject zoom = call("getMaxZoom", "{}");
        assertTrue(zoom.getBooleanValue("status"));
        int max = zoom.getIntValue("maxZoom");
        // The accepted zoom range tested here includes maxZoom itself and excludes both 0 and
        // maxZoom + 1. Out-of-range values give status false with no code.
        assertTrue(max > 1);
        assertCode110("value参数为必填", call("setZoom", "{}"));
        assertStatus(true, call("setZoom", "{value:" + max + "}"));
        assertStatus(false, call("setZoom", "{value:" + (max + 1) + "}"));
        assertStatus(false, call("setZoom", "{value:0}"));

        // Both coordinates are required; giving only x is refused.
        assertCode110("x和y参数为必填", call("setFocusPosition", "{x:0.5}"));
        assertStatus(true, call("setFocusPosition", "{x:0.5,y:0.5}"));
        assertCode110("value参数为必填", call("setExposureCompensation", "{}"));
        assertStatus(true, call("setExposureCompensation", "{value:0.5}"));
    }

    @Test
    public void snapshotIsSavedAsPngUnderDocPath() throws Exception {
        init("");
        call("startPreview", RECT);
        JSONObject shot = call("snapshot", "{}");
        assertTrue(shot.getBooleanValue("status"));
        String path = shot.getString("path");
        // The answer path is relative to _doc and ends in a 36-character UUID file name, so
        // _doc/tencent/livePusher/snapshot/<uuid>.png is found at
        // docPath/tencent/livePusher/snapshot/<uuid>.png.
        assertTrue(path, path.matches("_doc/tencent/livePusher/snapshot/[0-9a-f-]{36}\\.png"));
        File png = new File(docPath, path.substring("_doc/".length()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image bounds are decoded, which is enough to compare the size with the
        // preview's pixel size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), bounds);
        // a blank image of the preview view's size
        assertEquals(pusher.dipToPix(120), bounds.outWidth);
        assertEquals(pusher.dipToPix(80), bounds.outHeight);
    }

    @Test
    public void sendMessageExNeedsMsgAndGoesOutOnlyWhilePushing() throws Exception {
        init("");
        assertCode110("msg参数为必填", call("sendMessageEx", "{}"));
        // Nothing is being pushed, so a valid message still gives status false.
        assertStatus(false, call("sendMessageEx", "{msg:'你好'}"));
    }

    @Test
    public void gatedMethodsAreRefusedWithoutServerAuth() throws Exception {
        init(",isServerAuth:true,key:'push-key'");
        // Method names are split on single spaces. The shared options carry every field these
        // methods read, so each refusal comes from the gate and not from a missing parameter.
        String gated = "setBeautyStyle setBeautyLevel setWhitenessLevel setRuddyLevel enableSharpnessEnhancement"
                + " setFilter setFilterStrength setMute enableVoiceEarMonitor setVoiceEarMonitorVolume"
                + " setVoiceReverbType setVoiceChangerType setVoiceVolume setVoicePitch setPlayMusicListener"
                + " removePlayMusicListener startPlayMusic stopPlayMusic pausePlayMusic resumePlayMusic"
                + " setAllMusicVolume setMusicPublishVolume setMusicPlayoutVolume setMusicPitch setMusicSpeedRate"
                + " getMusicCurrentPosInMS getMusicDurationInMS seekMusicToPosInMS setMusicScratchSpeedRate"
                + " setPreloadMusicListener removePreloadMusicListener preloadMusic getMusicTrackCount setMusicTrack"
                + " setVolumeEvaluationListener removeVolumeEvaluationListener enableVolumeEvaluation"
                + " setRecordListener removeRecordListener startRecord stopRecord startScreenCapture"
                + " stopScreenCapture showFloatingWindow hideFloatingWindow turnOnScreen turnOffScreen"
                + " getBrightness setBrightness";
        for (String method : gated.split(" ")) {
            assertCode110(GATE, call(method, "{id:1,path:'a.mp3',mode:1,level:5,value:1,interval:300}"));
        }
    }

    @Test
    public void destroyStopsThePreview() throws Exception {
        init("");
        call("startPreview", RECT);
        TXLivePusher sdk = sdkPusher();
        assertStatus(true, call("destroy", "{}"));
        // ReflectionHelpers reads the SDK pusher's own previewView field, which destroy leaves
        // null.
        assertNull(ReflectionHelpers.getField(sdk, "previewView"));
    }

    @Test
    public void unknownCodesGiveMinus911OrNull() {
        RYLivePusherDataModel model = RYLivePusherDataModel.getInstance();
        // Each code lies just outside its table. hyRenderRotation(90) gives -911 because it takes
        // a quarter-turn index, not degrees, and hyAudioSampleRate(3) shows that rates are taken
        // in Hz.
        int[] unknown = {model.hyHomeOrientation(4), model.hyMirrorType(3), model.hyPauseFlag(0),
                model.hyVideoResolution(20), model.hyAutoAdjustStrategy(6), model.hyAudioSampleRate(3),
                model.hyCustomMode(4), model.hyAudioVolumeType(3), model.hyEncodeOpt(2),
                model.hyVideoQuality(0), model.hyRenderRotation(90), model.hyBeautyStyle(-1)};
        for (int code : unknown) {
            assertEquals(-911, code);
        }
        assertNull(model.hyVoiceReverbType(8));
        assertNull(model.hyVoiceChangeType(-1));
        assertEquals(new JSONObject(), model.jsRecordResult(null));
    }

    @Test
    public void codesMapToTheSdkValues() {
        RYLivePusherDataModel model = RYLivePusherDataModel.getInstance();
        // hardware acceleration on (0) is the SDK's hardware encoder (1), off (1) its software one (0)
        assertEquals(1, model.hyEncodeOpt(0));
        assertEquals(0, model.hyEncodeOpt(1));
        // Index 3 goes through the vod model and comes back as 270 degrees.
        assertEquals(270, model.hyRenderRotation(3));
        assertEquals(31, model.hyVideoResolution(31));
        assertEquals(44100, model.hyAudioSampleRate(44100));
        assertEquals(3, model.hyPauseFlag(3));
        assertEquals(7, model.hyVideoQuality(7));
        assertEquals(TXVoiceReverbType.REVERB_TYPE_7, model.hyVoiceReverbType(7));
        assertEquals(TXVoiceChangerType.VOICE_CHANGER_TYPE_0, model.hyVoiceChangeType(0));
        assertEquals(TXVoiceChangerType.VOICE_CHANGER_TYPE_11, model.hyVoiceChangeType(11));

        // Only retCode and videoPath are set; the converter copies the fields as they are, so -1
        // comes back unchanged.
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.retCode = -1;
        result.videoPath = "/doc/a.mp4";
        JSONObject json = model.jsRecordResult(result);
        assertEquals(-1, json.getIntValue("retCode"));
        assertEquals("/doc/a.mp4", json.getString("videoPath"));
    }
}
