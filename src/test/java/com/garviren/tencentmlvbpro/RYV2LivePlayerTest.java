/*
 * Drives the player half of the RYV2Live module through a UniHost by sending a method name with a
 * JSON options object, then checks the JSON answers and listener events that come back. Before
 * each test a fresh host and module are built, and the test initialises the player with a licence
 * and a docPath under a temporary folder. Reflection then reads fields of the object held in the
 * module's mLivePlayer field, to confirm that each option reached it. Answers are checked with the
 * ok, fails and savedPng helpers of RYV2LivePusherTest. The last tests call RYV2LiveDataModel's
 * code mappings directly.
 */
package com.garviren.tencentmlvbpro;

import static com.garviren.tencentmlvbpro.UniHost.GATE;
import static com.garviren.tencentmlvbpro.RYV2LivePusherTest.fails;
import static com.garviren.tencentmlvbpro.RYV2LivePusherTest.ok;
import static com.garviren.tencentmlvbpro.RYV2LivePusherTest.savedPng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RYV2LivePlayerTest {

    /**
     * The smallest options that startPlay accepts: the playback test shows that dropping either
     * url or rect fails with code 110. The rect width of 40 comes back later as the stream width.
     */
    private static final String PLAY = "{url:'rtmp://play.example/live/a',rect:{x:0,y:0,w:40,h:30}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private UniHost host;
    private RYV2Live live;
    private String doc;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own host and module, so no listener or player is carried over from an
        // earlier test.
        host = new UniHost(false);
        live = host.target(RYV2Live.class);
        // The folder is only named here. init passes it as docPath, and savedPng later looks for
        // snapshot files under it.
        doc = tmp.getRoot().getPath() + "/doc";
    }

    /**
     * Returns the whole answer collection of one call. A test that keeps the collection from
     * setLivePlayerListener sees the events of later calls added to it.
     */
    private UniHost.Answers answers(String method, String options) throws Exception {
        return host.call("RYV2Live", method, JSON.parseObject(options));
    }

    private JSONObject call(String method, String options) throws Exception {
        return answers(method, options).last();
    }

    private JSONObject init(String more) throws Exception {
        // The more text is spliced in raw before the closing brace, so it must start with a comma:
        // ",isServerAuth:true" gives "{licence:{...},docPath:'...',isServerAuth:true}".
        return call("initPlayer", "{licence:{url:'https://l.example/a',key:'k'},docPath:'" + doc + "'" + more + "}");
    }

    private <T> T player(String field) {
        // Reads a field two levels deep, from the object held in mLivePlayer. T is inferred at the
        // call site, so (int) player("playoutVolume") unboxes the value.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(live, "mLivePlayer"), field);
    }

    /**
     * The first answer to setLivePlayerListener has no eventType. getString then returns null and
     * the builder appends "null", which is why expected strings start with "null".
     */
    private static String types(UniHost.Answers events) {
        StringBuilder s = new StringBuilder();
        for (JSONObject e : events.list) {
            s.append(e.getString("eventType")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void initPlayerAndListener() throws Exception {
        // Three rejections: no licence, isServerAuth without a key, and a licence without docPath.
        fails(110, call("initPlayer", "{docPath:'" + doc + "'}"));
        fails(110, init(",isServerAuth:true"));
        fails(110, call("initPlayer", "{licence:{url:'u',key:'k'}}"));
        ok(init(",isServerAuth:true,key:'k',authPath:'/app/other/auth'"));
        // Even after a successful server-auth init, updatePlayerView answers with the GATE
        // message.
        assertEquals(GATE, call("updatePlayerView", "{}").getString("msg"));

        UniHost.Answers events = answers("setLivePlayerListener", "{}");
        ok(events.last());
        call("startPlay", PLAY);
        // One acknowledgement plus three events from a single startPlay.
        assertEquals("null onConnected onVideoPlaying onAudioPlaying", types(events));
        ok(call("removeLivePlayerListener", "{}"));
        call("startPlay", PLAY);
        // After removal, the second startPlay adds nothing, so the count stays at 4.
        assertEquals(4, events.list.size());
    }

    @Test
    public void playback() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePlayerListener", "{}");
        fails(110, call("startPlay", "{url:'rtmp://play.example/live/a'}"));
        fails(110, call("startPlay", "{rect:{x:0,y:0,w:40,h:30}}"));
        ok(call("startPlay", PLAY));
        // startPlay puts its render view as the first child of the activity's container.
        RelativeLayout container = host.activity.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof TXCloudVideoView);
        assertEquals(true, events.event("onVideoPlaying").get("firstPlay"));
        assertEquals(true, events.event("onAudioPlaying").get("firstPlay"));
        assertEquals(1, call("isPlaying", "{}").getIntValue("isPlaying"));

        fails(110, call("setPlayerRenderRotation", "{}"));
        // Rotation codes map to quarter turns, so 2 gives ROTATION_180. The mapping tests show 0
        // gives ROTATION_0 and 3 gives ROTATION_270.
        ok(call("setPlayerRenderRotation", "{rotation:2}"));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.ROTATION_180, player("renderRotation"));
        fails(110, call("setPlayerRenderFillMode", "{}"));
        // Mode 0 gives FILL, while 1 gives FIT.
        ok(call("setPlayerRenderFillMode", "{mode:0}"));
        assertEquals(V2TXLiveDef.V2TXLiveFillMode.FILL, player("renderFillMode"));

        ok(call("pausePlayerAudio", "{}"));
        ok(call("pausePlayerVideo", "{}"));
        assertEquals(true, player("audioPaused"));
        assertEquals(true, player("videoPaused"));
        ok(call("resumePlayerAudio", "{}"));
        ok(call("resumePlayerVideo", "{}"));
        assertEquals(false, player("audioPaused"));
        assertEquals(false, player("videoPaused"));

        fails(110, call("setPlayoutVolume", "{}"));
        ok(call("setPlayoutVolume", "{volume:80}"));
        assertEquals(80, (int) player("playoutVolume"));
        // Both minTime and maxTime are required; minTime alone fails.
        fails(110, call("setCacheParams", "{minTime:1}"));
        ok(call("setCacheParams", "{minTime:1,maxTime:5}"));
        assertEquals(5, (int) player("cacheMaxTime"));

        ok(call("stopPlay", "{}"));
        // stopPlay removes the render view from the container, and isPlaying is reported as the
        // int 0, not a boolean.
        assertEquals(0, container.getChildCount());
        assertEquals(0, call("isPlaying", "{}").getIntValue("isPlaying"));
    }

    @Test
    public void switchStreamAndStreamList() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePlayerListener", "{}");
        call("startPlay", PLAY);
        fails(110, call("switchStream", "{}"));
        ok(call("switchStream", "{newUrl:'rtmp://play.example/live/b'}"));
        // The stream switch is reported as an event carrying the new url and code 0.
        JSONObject switched = events.event("onStreamSwitched");
        assertEquals("rtmp://play.example/live/b", switched.getString("url"));
        assertEquals(0, switched.getIntValue("code"));

        JSONObject list = call("getStreamList", "{}");
        ok(list);
        // The key is read exactly as the module writes it.
        JSONObject stream = list.getJSONArray("streamInfoLis").getJSONObject(0);
        assertEquals("rtmp://play.example/live/b", stream.getString("url"));
        // The width 40 is the w of the rect passed in PLAY.
        assertEquals(40, stream.getIntValue("width"));
    }

    @Test
    public void extras() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePlayerListener", "{}");
        call("startPlay", PLAY);
        fails(110, call("enablePlayerVolumeEvaluation", "{}"));
        ok(call("enablePlayerVolumeEvaluation", "{interval:300}"));
        assertEquals(300, (int) player("volumeEvaluationInterval"));

        ok(call("snapshotPlayer", "{}"));
        // The snapshot answer comes first, and the file name arrives later in the
        // onSnapshotComplete event, under the livePlayer folder.
        savedPng(doc, "livePlayer", events.event("onSnapshotComplete"));

        fails(110, call("enableObserveVideoFrame", "{bufferType:1}"));
        // bufferType 2 gives TEXTURE and pixelFormat 1 gives TEXTURE_2D. The mapping tests show 3
        // and 2 are the first codes that give null.
        ok(call("enableObserveVideoFrame", "{enable:true,bufferType:2,pixelFormat:1}"));
        assertEquals(V2TXLiveDef.V2TXLiveBufferType.TEXTURE, player("bufferType"));
        assertEquals(V2TXLiveDef.V2TXLivePixelFormat.TEXTURE_2D, player("pixelFormat"));
        ok(call("enableObserveAudioFrame", "{enable:true}"));
        assertEquals(true, player("observeAudioFrame"));
        fails(110, call("enableReceiveSeiMessage", "{}"));
        ok(call("enableReceiveSeiMessage", "{enable:true,payloadType:5}"));
        assertEquals(5, (int) player("seiPayloadType"));
        ok(call("showPlayerDebugView", "{enable:true}"));
        assertEquals(true, player("debugView"));

        fails(110, call("startPlayerLocalRecording", "{}"));
        // recordMode 1 gives PURE_AUDIO. No interval is passed, and the stored params hold -1.
        ok(call("startPlayerLocalRecording", "{filePath:'a.mp4',recordMode:1}"));
        V2TXLiveDef.V2TXLiveLocalRecordingParams p = player("localRecording");
        assertEquals("a.mp4", p.filePath);
        assertEquals(-1, p.interval);
        assertEquals(V2TXLiveDef.V2TXLiveRecordMode.PURE_AUDIO, p.recordMode);
        ok(call("stopPlayerLocalRecording", "{}"));
        // Stopping clears the stored recording params.
        assertNull(player("localRecording"));
    }

    @Test
    public void gatedPlayerMethods() throws Exception {
        init("");
        for (String method : Arrays.asList("updatePlayerView", "showPlayerFloatingWindow", "hidePlayerFloatingWindow")) {
            JSONObject answer = call(method, "{}");
            fails(110, answer);
            // The method name is the assertion message, so a failure names the method that was not
            // gated.
            assertEquals(method, GATE, answer.getString("msg"));
        }
    }

    @Test
    public void destroyPlayerStopsPlayback() throws Exception {
        init("");
        call("startPlay", PLAY);
        // The reference is kept first, because destroyPlayer sets mLivePlayer to null.
        Object sdk = ReflectionHelpers.getField(live, "mLivePlayer");
        ok(call("destroyPlayer", "{}"));
        assertNull(ReflectionHelpers.getField(live, "mLivePlayer"));
        assertEquals(false, ReflectionHelpers.getField(sdk, "playing"));
    }

    @Test
    public void statisticsNeedTheFlagAndSeiIsDecoded() throws Exception {
        init("");
        UniHost.Answers events = answers("setLivePlayerListener", "{}");
        // The observer is taken from the module and called directly, so the test chooses which
        // callbacks fire.
        V2TXLivePlayerObserver observer = ReflectionHelpers.getField(live, "mLivePlayerListener");
        observer.onStatisticsUpdate(null, new V2TXLiveDef.V2TXLivePlayerStatistics());
        observer.onReceiveSeiMessage(null, 5, "你好".getBytes("UTF-8"));
        // Without isPlayerStatistics, the statistics update adds no event; only the SEI message is
        // forwarded.
        assertEquals("null onReceiveSeiMessage", types(events));
        // The payload bytes come back decoded as UTF-8 text.
        assertEquals("你好", events.last().getString("data"));

        // A fresh registration with the flag, and the observer field is read again rather than
        // reusing the earlier one.
        events = answers("setLivePlayerListener", "{isPlayerStatistics:true}");
        V2TXLiveDef.V2TXLivePlayerStatistics s = new V2TXLiveDef.V2TXLivePlayerStatistics();
        s.videoBitrate = 900;
        ((V2TXLivePlayerObserver) ReflectionHelpers.getField(live, "mLivePlayerListener")).onStatisticsUpdate(null, s);
        // Statistics are nested under a statistics object, so videoBitrate 900 is read one level
        // down.
        assertEquals(900, events.event("onStatisticsUpdate").getJSONObject("statistics").getIntValue("videoBitrate"));
    }

    @Test
    public void streamListIsEmptyWhenNothingPlaysAndKeepsNullEntries() throws Exception {
        init("");
        // With nothing playing, the answer still holds an empty streamInfoLis array.
        assertEquals(0, call("getStreamList", "{}").getJSONArray("streamInfoLis").size());
        RYV2LiveDataModel m = RYV2LiveDataModel.getInstance();
        assertEquals(0, m.jsStreamInfoList(null).size());
        JSONArray list = m.jsStreamInfoList(new ArrayList<>(Arrays.asList((V2TXLiveDef.V2TXLiveStreamInfo) null)));
        // A null entry becomes an empty object, so the list keeps one element per input entry.
        assertEquals("[{}]", list.toJSONString());
        assertEquals(0, m.jsPlayerStatistics(null).size());
    }

    @Test
    public void playerMappingsReachTheirFirstAndLastCode() {
        RYV2LiveDataModel m = RYV2LiveDataModel.getInstance();
        assertEquals(V2TXLiveDef.V2TXLiveBufferType.BYTE_BUFFER, m.hyBufferType(0));
        assertEquals(V2TXLiveDef.V2TXLivePixelFormat.I420, m.hyPixelFormat(0));
        assertEquals(V2TXLiveDef.V2TXLiveFillMode.FIT, m.hyFillMode(1));
        assertEquals(V2TXLiveDef.V2TXLiveRotation.ROTATION_0, m.hyRenderRotation(0));
        assertEquals(V2TXLiveDef.V2TXLiveRecordMode.AUDIO_VIDEO, m.hyRecordMode(0));
        // One past the last valid code maps to null: 3 for buffer type and 2 for pixel format.
        assertNull(m.hyBufferType(3));
        assertNull(m.hyPixelFormat(2));
    }
}
