/*
 * Exercises the pusher half of RYV2Live and the camera and audio-route calls on its device
 * manager, using the same call-and-answer pattern through a UniHost. After setup each test runs
 * initPusher with a licence and a temporary docPath, calls module methods, and reads fields of the
 * objects held in mLivePusher or mDeviceManager by reflection. Listener tests keep the answer
 * collection from setLivePusherListener and find events in it by type. Other tests call the
 * observer held in mLivePusherListener directly, or put overriding SDK objects into the module's
 * fields to force failures. The static ok, fails and savedPng helpers are shared with
 * RYV2LivePlayerTest, and the last tests check RYV2LiveDataModel's code mappings at their edges.
 */
package com.garviren.tencentmlvbpro;

import static com.garviren.tencentmlvbpro.UniHost.GATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RYV2LivePusherTest {

    /**
     * Package-visible startCamera options, a rect with no other fields.
     */
    static final String RECT = "{rect:{x:0,y:0,w:40,h:30}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private UniHost host;
    private RYV2Live live;
    private String doc;

    @Before
    public void setUp() throws Exception {
        host = new UniHost(false);
        live = host.target(RYV2Live.class);
        doc = tmp.getRoot().getPath() + "/doc";
    }

    private UniHost.Answers answers(String method, String options) throws Exception {
        return host.call("RYV2Live", method, JSON.parseObject(options));
    }

    private JSONObject call(String method, String options) throws Exception {
        return answers(method, options).last();
    }

    private JSONObject init(String more) throws Exception {
        return call("initPusher", "{licence:{url:'https://l.example/a',key:'k'},docPath:'" + doc + "'" + more + "}");
    }

    /** A value the SDK stand-in behind one of RYV2Live's fields keeps. */
    private <T> T sdk(String owner, String field) {
        // owner is a field name of RYV2Live such as mLivePusher or mDeviceManager.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(live, owner), field);
    }

    private <T> T pusher(String field) {
        return sdk("mLivePusher", field);
    }

    static void ok(JSONObject answer) {
        // Compared with equals against Boolean.TRUE, so the status must be the boolean true; a
        // value of 1 or "true" would not pass.
        assertEquals(Boolean.TRUE, answer.get("status"));
    }

    static void fails(int code, JSONObject answer) {
        // The whole answer is the assertion message, so a wrong code prints the full JSON,
        // including its msg.
        assertEquals(answer.toJSONString(), code, answer.getIntValue("code"));
    }

    /** Asserts the snapshot event names a PNG saved under docPath in that folder. */
    static void savedPng(String doc, String folder, JSONObject event) throws Exception {
        String image = event.getString("image");
        // The name must be relative to "_doc/" and end in 36 characters of lowercase hex digits
        // and hyphens, the length of a UUID string, then ".png".
        assertTrue(image, image.matches("_doc/tencent/" + folder + "/[0-9a-f-]{36}\\.png"));
        // substring(5) drops the five characters "_doc/", so for example
        // "_doc/tencent/livePusher/x.png" resolves to doc + "/tencent/livePusher/x.png".
        byte[] png = Files.readAllBytes(new File(doc, image.substring(5)).toPath());
        // The first four bytes must be the PNG signature, 0x89 followed by "PNG".
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
    }

    @Test
    public void hostViewAndInitPusher() throws Exception {
        // The host activity already has the container layout before any module call.
        assertTrue(host.activity.findViewById(R.id.container) instanceof RelativeLayout);
        fails(110, call("initPusher", "{docPath:'" + doc + "'}"));
        fails(110, init(",isServerAuth:true"));
        fails(110, call("initPusher", "{licence:{url:'u',key:'k'}}"));
        // liveMode 1 gives RTC; the mapping tests show 0 gives RTMP.
        ok(init(",liveMode:1"));
        assertEquals(V2TXLiveDef.V2TXLiveMode.RTC, pusher("mode"));
        // initPusher creates the docPath folder.
        assertTrue(new File(doc).isDirectory());
        // For the pusher, server-auth init succeeds with a key and no authPath.
        ok(init(",isServerAuth:true,key:'k'"));
        assertEquals(GATE, call("setBeautyStyle", "{mode:0}").getString("msg"));
    }

    @Test
    public void pusherListener() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePusherListener", "{}");
        ok(events.last());
        call("startCamera", RECT);
        call("startMicrophone", "{}");
        // Index 0 is the listener acknowledgement. The camera's first-frame event comes before the
        // microphone's because startCamera is called first.
        assertEquals("onCaptureFirstVideoFrame", events.list.get(1).getString("eventType"));
        assertEquals("onCaptureFirstAudioFrame", events.list.get(2).getString("eventType"));
        ok(call("removeLivePusherListener", "{}"));
        call("startMicrophone", "{}");
        // After removal, the second startMicrophone adds no event.
        assertEquals(3, events.list.size());
    }

    @Test
    public void localPreview() throws Exception {
        init("");
        fails(110, call("startCamera", "{}"));
        // isFront:false reaches the device manager, whose frontCamera then reads false.
        ok(call("startCamera", "{rect:{x:0,y:0,w:40,h:30},isFront:false}"));
        RelativeLayout container = host.activity.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof TXCloudVideoView);
        // The view added to the container is the same object the pusher renders into.
        assertEquals(container.getChildAt(0), pusher("renderView"));
        assertEquals(true, pusher("cameraStarted"));
        assertEquals(false, sdk("mDeviceManager", "frontCamera"));
        // mirrorType 1 gives ENABLE; the mapping tests show 2 gives DISABLE.
        ok(call("setRenderMirror", "{mirrorType:1}"));
        ok(call("setEncoderMirror", "{isMirror:true}"));
        ok(call("setPusherRenderRotation", "{rotation:1}"));
        ok(call("setPusherRenderFillMode", "{mode:1}"));
        // These rejected calls come after the valid ones, and the asserts below show they leave
        // the earlier rotation and fill mode unchanged.
        fails(110, call("setPusherRenderRotation", "{}"));
        fails(110, call("setPusherRenderFillMode", "{}"));
        assertEquals(V2TXLiveDef.V2TXLiveMirrorType.ENABLE, pusher("renderMirror"));
        assertEquals(true, pusher("encoderMirror"));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.ROTATION_90, pusher("renderRotation"));
        assertEquals(V2TXLiveDef.V2TXLiveFillMode.FIT, pusher("renderFillMode"));
        ok(call("stopCamera", "{}"));
        assertEquals(0, container.getChildCount());
        assertEquals(false, pusher("cameraStarted"));
    }

    @Test
    public void sources() throws Exception {
        init("");
        ok(call("startMicrophone", "{}"));
        assertEquals(true, pusher("microphoneStarted"));
        ok(call("stopMicrophone", "{}"));
        assertEquals(false, pusher("microphoneStarted"));
        fails(110, call("startVirtualCamera", "{}"));
        File img = tmp.newFile("v.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A real 4x3 PNG is written so that startVirtualCamera has an image file to load; the
            // width of 4 checked below comes from this bitmap.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ok(call("startVirtualCamera", "{img:'" + img + "'}"));
        assertEquals(4, this.<Bitmap>pusher("virtualCameraImage").getWidth());
        ok(call("stopVirtualCamera", "{}"));
        assertNull(pusher("virtualCameraImage"));
        ok(call("startSystemAudioLoopback", "{}"));
        assertEquals(true, pusher("systemAudioLoopback"));
        ok(call("stopSystemAudioLoopback", "{}"));
        assertEquals(false, pusher("systemAudioLoopback"));
    }

    @Test
    public void push() throws Exception {
        init("");
        fails(110, call("startPush", "{}"));
        // Under the test licence, startPush with a url is refused with code -5 and this message.
        JSONObject refused = call("startPush", "{url:'rtmp://push.example/live/a'}");
        fails(-5, refused);
        assertEquals("licence不合法, 鉴权失败", refused.getString("msg"));
        // stopPush still answers ok after the refused start. Unlike the player's isPlaying,
        // isPushing is a boolean.
        ok(call("stopPush", "{}"));
        assertEquals(false, call("isPushing", "{}").get("isPushing"));
        ok(call("pausePusherAudio", "{}"));
        ok(call("pausePusherVideo", "{}"));
        assertEquals(true, pusher("audioPaused"));
        assertEquals(true, pusher("videoPaused"));
        ok(call("resumePusherAudio", "{}"));
        ok(call("resumePusherVideo", "{}"));
        assertEquals(false, pusher("audioPaused"));
        assertEquals(false, pusher("videoPaused"));
    }

    @Test
    public void encodingAndExtras() throws Exception {
        init("");
        fails(110, call("setAudioQuality", "{}"));
        // Quality 2 gives MUSIC; the mapping tests show 0 gives SPEECH.
        ok(call("setAudioQuality", "{quality:2}"));
        assertEquals(V2TXLiveDef.V2TXLiveAudioQuality.MUSIC, pusher("audioQuality"));

        // videoBitrate is required alongside videoResolution.
        fails(110, call("setVideoQuality", "{videoResolution:4}"));
        // Resolution 4 gives 1280x720 and 5 gives 1920x1080, while 6 maps to null.
        // videoResolutionMode 1 gives PORTRAIT.
        ok(call("setVideoQuality", "{videoResolution:4,videoBitrate:1200,videoResolutionMode:1}"));
        V2TXLiveDef.V2TXLiveVideoEncoderParam p = pusher("videoQuality");
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_1280x720, p.videoResolution);
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolutionMode.PORTRAIT, p.videoResolutionMode);
        // No fps or minimum bitrate is passed, and the stored param holds 15 and 0.
        assertEquals(15, p.videoFps);
        assertEquals(1200, p.videoBitrate);
        assertEquals(0, p.minVideoBitrate);

        // scale is required along with img, x and y.
        fails(110, call("setWatermark", "{img:'w.png',x:0.1,y:0.2}"));
        ok(call("setWatermark", "{img:'w.png',x:0.1,y:0.2,scale:0.5}"));
        assertEquals(0.5f, (float) pusher("watermarkScale"), 0);

        fails(110, call("enablePusherVolumeEvaluation", "{}"));
        ok(call("enablePusherVolumeEvaluation", "{interval:300}"));
        assertEquals(300, (int) pusher("volumeEvaluationInterval"));

        ok(call("enableCustomVideoCapture", "{enable:true}"));
        ok(call("enableCustomAudioCapture", "{enable:true}"));
        assertEquals(true, pusher("customVideoCapture"));
        assertEquals(true, pusher("customAudioCapture"));

        fails(110, call("enableAudioProcessObserver", "{}"));
        // A format object without a mode is rejected, just as a missing enable or format is.
        fails(110, call("enableAudioProcessObserver", "{format:{}}"));
        // Mode 1 gives READ_ONLY. No channel, sample rate or samples per call are passed, and the
        // stored format holds 1, 48000 and 480.
        ok(call("enableAudioProcessObserver", "{enable:true,format:{mode:1}}"));
        V2TXLiveDef.V2TXLiveAudioFrameObserverFormat f = pusher("audioProcessFormat");
        assertEquals(V2TXLiveDef.V2TXLiveAudioFrameOperationMode.READ_ONLY, f.mode);
        assertEquals(1, f.channel);
        assertEquals(48000, f.sampleRate);
        assertEquals(480, f.samplesPerCall);
        assertEquals(true, pusher("audioProcessObserver"));

        // msg is required, and it is sent as its UTF-8 bytes.
        fails(110, call("sendSeiMessage", "{payloadType:5}"));
        ok(call("sendSeiMessage", "{payloadType:5,msg:'你好'}"));
        assertEquals("你好", new String((byte[]) pusher("seiData"), "UTF-8"));

        ok(call("showPusherDebugView", "{enable:true}"));
        assertEquals(true, pusher("debugView"));
    }

    @Test
    public void snapshotAndLocalRecording() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePusherListener", "{}");
        // The camera is started before the snapshot is taken; the PNG is expected under the
        // livePusher folder.
        call("startCamera", RECT);
        ok(call("snapshotPusher", "{}"));
        savedPng(doc, "livePusher", events.event("onSnapshotComplete"));

        fails(110, call("startPusherLocalRecording", "{}"));
        String path = doc + "/record.mp4";
        ok(call("startPusherLocalRecording", "{filePath:'" + path + "'}"));
        ok(call("stopPusherLocalRecording", "{}"));
        // The begin and complete events both carry errCode 0 and the same path that was passed to
        // startPusherLocalRecording.
        JSONObject begin = events.event("onLocalRecordBegin");
        JSONObject complete = events.event("onLocalRecordComplete");
        assertEquals(0, begin.getIntValue("errCode"));
        assertEquals(path, begin.getString("storagePath"));
        assertEquals(0, complete.getIntValue("errCode"));
        assertEquals(path, complete.getString("storagePath"));
    }

    @Test
    public void cameraDevice() throws Exception {
        init("");
        // Before any switch, isFrontCamera reports true.
        assertEquals(true, call("isFrontCamera", "{}").get("isFront"));
        ok(call("switchCamera", "{isFront:false}"));
        assertEquals(false, call("isFrontCamera", "{}").get("isFront"));
        assertEquals(5.0f, call("getCameraZoomMaxRatio", "{}").getFloatValue("maxRatio"), 0);
        ok(call("setCameraZoomRatio", "{ratio:3}"));
        // The integer ratio 3 reaches the device manager as the float 3.
        assertEquals(3f, (float) sdk("mDeviceManager", "zoomRatio"), 0);
        ok(call("enableCameraAutoFocus", "{enable:true}"));
        assertEquals(true, call("isAutoFocusEnabled", "{}").get("enable"));
        // y is required along with x.
        fails(110, call("setCameraFocusPosition", "{x:10}"));
        ok(call("setCameraFocusPosition", "{x:10,y:20}"));
        assertEquals(20, (int) sdk("mDeviceManager", "focusY"));
        ok(call("enableCameraTorch", "{enable:true}"));
        assertEquals(true, sdk("mDeviceManager", "torch"));
        fails(110, call("setAudioRoute", "{}"));
        // Route 1 gives EARPIECE; the mapping tests show 0 gives SPEAKERPHONE.
        ok(call("setAudioRoute", "{route:1}"));
        assertEquals(TXDeviceManager.TXAudioRoute.EARPIECE, sdk("mDeviceManager", "audioRoute"));
        fails(110, call("setExposureCompensation", "{}"));
        ok(call("setExposureCompensation", "{value:0.5}"));
        assertEquals(0.5f, (float) sdk("mDeviceManager", "exposureCompensation"), 0);
    }

    @Test
    public void gatedPusherMethods() throws Exception {
        init("");
        String gated = "updatePusherView startScreenCapture stopScreenCapture setMixTranscodingConfig"
                + " setBeautyStyle setBeautyLevel setWhitenessLevel setRuddyLevel enableSharpnessEnhancement"
                + " setFilter setFilterStrength enableVoiceEarMonitor setVoiceEarMonitorVolume setVoiceReverbType"
                + " setVoiceChangerType setVoiceVolume setVoicePitch setPlayMusicListener removePlayMusicListener"
                + " startPlayMusic stopPlayMusic pausePlayMusic resumePlayMusic setAllMusicVolume"
                + " setMusicPublishVolume setMusicPlayoutVolume setMusicPitch setMusicSpeedRate"
                + " getMusicCurrentPosInMS getMusicDurationInMS seekMusicToPosInMS setMusicScratchSpeedRate"
                + " setPreloadMusicListener removePreloadMusicListener preloadMusic getMusicTrackCount"
                + " setMusicTrack showPusherFloatingWindow hidePusherFloatingWindow turnOnScreen turnOffScreen"
                + " getBrightness setBrightness";
        // The list is split on single spaces, so every gated method name is separated by exactly
        // one space.
        for (String method : gated.split(" ")) {
            JSONObject answer = call(method, "{}");
            fails(110, answer);
            assertEquals(method, GATE, answer.getString("msg"));
        }
    }

    @Test
    public void destroyPusherStopsCameraAndMicrophone() throws Exception {
        init("");
        call("startCamera", RECT);
        call("startMicrophone", "{}");
        // The reference is kept first, because destroyPusher sets mLivePusher to null; the old
        // object must have both camera and microphone stopped.
        Object sdk = ReflectionHelpers.getField(live, "mLivePusher");
        ok(call("destroyPusher", "{}"));
        assertNull(ReflectionHelpers.getField(live, "mLivePusher"));
        assertEquals(false, ReflectionHelpers.getField(sdk, "cameraStarted"));
        assertEquals(false, ReflectionHelpers.getField(sdk, "microphoneStarted"));
    }

    @Test
    public void pushStatusIsMappedAndStatisticsNeedTheFlag() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePusherListener", "{}");
        V2TXLivePusherObserver observer = ReflectionHelpers.getField(live, "mLivePusherListener");
        // CONNECTING maps to status 1; the mapping tests show DISCONNECTED maps to 0 and
        // RECONNECTING to 3.
        observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.CONNECTING, "m", new Bundle());
        observer.onStatisticsUpdate(new V2TXLiveDef.V2TXLivePusherStatistics());
        assertEquals(1, events.event("onPushStatusUpdate").getIntValue("status"));
        // Two answers in total, the acknowledgement and the status, because statistics are not
        // forwarded without isPusherStatistics.
        assertEquals(2, events.list.size());

        events = answers("setLivePusherListener", "{isPusherStatistics:true}");
        V2TXLiveDef.V2TXLivePusherStatistics s = new V2TXLiveDef.V2TXLivePusherStatistics();
        s.fps = 25;
        ((V2TXLivePusherObserver) ReflectionHelpers.getField(live, "mLivePusherListener")).onStatisticsUpdate(s);
        assertEquals(25, events.event("onStatisticsUpdate").getJSONObject("statistics").getIntValue("fps"));
    }

    @Test
    public void failuresNameTheirOwnAction() throws Exception {
        init("");
        // These overrides make startLocalRecording and setExposureCompensation return -1, so the
        // module's failure paths run.
        ReflectionHelpers.setField(live, "mLivePusher", new V2TXLivePusherImpl(host.activity, null) {
            @Override
            public int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
                return -1;
            }
        });
        ReflectionHelpers.setField(live, "mDeviceManager", new TXDeviceManager() {
            @Override
            public int setExposureCompensation(float value) {
                return -1;
            }
        });
        JSONObject recording = call("startPusherLocalRecording", "{filePath:'a.mp4'}");
        // The recording failure passes the SDK's -1 through as the answer code.
        fails(-1, recording);
        assertEquals("开始本地录制失败", recording.getString("msg"));
        JSONObject exposure = call("setExposureCompensation", "{value:1}");
        // The exposure failure is answered with 911 rather than the SDK's -1, and each failure
        // carries its own message.
        fails(911, exposure);
        assertEquals("设置曝光补偿失败", exposure.getString("msg"));
    }

    @Test
    public void unknownCodesMapToNullOrMinus911() {
        RYV2LiveDataModel m = RYV2LiveDataModel.getInstance();
        // Codes below and above every table both fall outside the mappings.
        for (int code : new int[] {-1, 99}) {
            assertNull(m.hyLiveModel(code));
            assertNull(m.hyMirrorType(code));
            assertNull(m.hyRenderRotation(code));
            assertNull(m.hyFillMode(code));
            assertNull(m.hyAudioQuality(code));
            assertNull(m.hyVideoResolution(code));
            assertNull(m.hyVideoResolutionMode(code));
            assertNull(m.hyAudioFrameOperationMode(code));
            assertNull(m.hyMixInputType(code));
            assertNull(m.hyRecordMode(code));
            assertNull(m.hyAudioRoute(code));
            assertNull(m.hyVoiceReverbType(code));
            assertNull(m.hyVoiceChangeType(code));
            assertNull(m.hyBufferType(code));
            assertNull(m.hyPixelFormat(code));
            // hyBeautyStyle returns an int, so an unknown code gives -911 rather than null.
            assertEquals(-911, m.hyBeautyStyle(code));
        }
        // One past the last valid code for each table: reverb 8, changer 12, resolution 6 and
        // beauty style 3.
        assertNull(m.hyVoiceReverbType(8));
        assertNull(m.hyVoiceChangeType(12));
        assertNull(m.hyVideoResolution(6));
        assertEquals(-911, m.hyBeautyStyle(3));
        // A null push status also maps to -911.
        assertEquals(-911, m.jsPushStatus(null));
    }

    @Test
    public void pusherMappingsReachTheirLastCode() {
        RYV2LiveDataModel m = RYV2LiveDataModel.getInstance();
        // Boundary codes that still map to a value: the lowest for live mode, quality and route,
        // and the highest for the others.
        assertEquals(V2TXLiveDef.V2TXLiveMode.RTMP, m.hyLiveModel(0));
        assertEquals(V2TXLiveDef.V2TXLiveMirrorType.DISABLE, m.hyMirrorType(2));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.ROTATION_270, m.hyRenderRotation(3));
        assertEquals(V2TXLiveDef.V2TXLiveAudioQuality.SPEECH, m.hyAudioQuality(0));
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.RESOLUTION_1920x1080, m.hyVideoResolution(5));
        assertEquals(V2TXLiveDef.V2TXLiveMixInputType.PURE_AUDIO, m.hyMixInputType(2));
        assertEquals(V2TXLiveDef.V2TXLiveRecordMode.PURE_VIDEO, m.hyRecordMode(2));
        assertEquals(2, m.hyBeautyStyle(2));
        assertEquals(TXDeviceManager.TXAudioRoute.SPEAKERPHONE, m.hyAudioRoute(0));
        assertEquals(TXAudioEffectManager.TXVoiceReverbType.REVERB_TYPE_7, m.hyVoiceReverbType(7));
        assertEquals(TXAudioEffectManager.TXVoiceChangerType.VOICE_CHANGER_TYPE_11, m.hyVoiceChangeType(11));
        assertEquals(0, m.jsPushStatus(V2TXLiveDef.V2TXLivePushStatus.DISCONNECTED));
        assertEquals(3, m.jsPushStatus(V2TXLiveDef.V2TXLivePushStatus.RECONNECTING));
        assertEquals(0, m.jsPusherStatistics(null).size());
    }
}
