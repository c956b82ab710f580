/*
 * Drives the RYVodDownloadManager module through UniHost, calling its JS methods by name with JSON
 * options, the way a uni-app page would. Each test gets a fresh temporary folder holding a
 * 150,000-byte movie.mp4, which is downloaded through its file: URL. Tests check the code 110
 * answers and their msgs for bad options. Download tests run asynchronously, so they poll with
 * settled or Answers.event until a task leaves state 1. Every download test calls init first,
 * which supplies the licence and creates docPath.
 */
package com.garviren.tencentmlvbpro;

import static com.garviren.tencentmlvbpro.UniHost.GATE;
import static com.garviren.tencentmlvbpro.UniHost.assertCode110;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The Robolectric runner provides the Android classes and the main looper that UniHost idles after
 * each call.
 */
@RunWith(RobolectricTestRunner.class)
public class RYVodDownloadManagerTest {


    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so docPath never exists
     * before a test calls init.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UniHost host;
    private File docPath;
    private File source;

    @Before
    public void setUp() throws Exception {
        // false keeps answers and events from being printed.
        host = new UniHost(false);
        docPath = new File(folder.getRoot(), "doc");
        source = folder.newFile("movie.mp4");
        // Each byte is i * 31 truncated to a byte, so the content varies along the file. For
        // example, i = 9 gives 279, stored as 23. A copy that is shifted or cut short therefore
        // fails the byte comparison.
        byte[] bytes = new byte[150_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(source.toPath(), bytes);
    }

    /**
     * Returns only the last answer the callback holds once the call and a looper idle have
     * finished, or null if there is none.
     */
    private JSONObject call(String method, String options) throws Exception {
        return host.call("RYVodDownloadManager", method, JSON.parseObject(options)).last();
    }

    private JSONObject init(String extra) throws Exception {
        // Backslashes become slashes so a Windows path cannot break the single-quoted JSON string.
        // extra is spliced inside the braces, so it must be empty or start with a comma, as in
        // ",isServerAuth:true".
        return call("init", "{licence:{url:'https://l.example/a.licence',key:'k'},docPath:'"
                + docPath.getPath().replace("\\", "/") + "'" + extra + "}");
    }

    private String url() {
        // Gives a file: URL such as file:/tmp/junit1/movie.mp4.
        return source.toURI().toString();
    }

    /** Waits until the task that getDownloadMediaInfoWithUrl finds with these options has settled. */
    private JSONObject settled(String username, String resolution) throws Exception {
        JSONObject info = null;
        // Polls at most 500 times, 10 ms apart, so about five seconds. If the task is still
        // running it returns the last info anyway, letting the caller's assertion show the stuck
        // state.
        for (int i = 0; i < 500; i++) {
            info = call("getDownloadMediaInfoWithUrl", "{url:'" + url() + "',username:'" + username + "'" + resolution + "}")
                    .getJSONObject("mediaInfo");
            // Any state other than 1 ends the wait, including the 0 that an empty mediaInfo gives.
            if (info.getIntValue("downloadState") != 1) {
                return info;
            }
            UniHost.waitFor(10);
        }
        return info;
    }

    @Test
    public void initNeedsLicenceAndDocPathAndMakesTheFolder() throws Exception {
        // Each missing required option is refused with code 110.
        assertCode110("licence参数为必填", call("init", "{docPath:'x'}"));
        assertCode110("licence的url和key参数为必填", call("init", "{licence:{url:'u'},docPath:'x'}"));
        // A valid licence and docPath are not enough: isServerAuth without appId is still refused.
        assertCode110("启用isServerAuth设置时appId参数为必填", init(",isServerAuth:true"));
        assertCode110("docPath为必填项, 必须为plus.io.convertLocalFileSystemURL('_doc')的系统路径",
                call("init", "{licence:{url:'u',key:'k'}}"));
        // None of the refused calls created the folder; only the successful init below does.
        assertFalse(docPath.exists());

        assertTrue(init("").getBooleanValue("status"));
        assertTrue(docPath.isDirectory());
    }

    @Test
    public void listenerHearsADownloadFromStartToFinishAndErrors() throws Exception {
        init("");
        // Uses host.call directly to keep the Answers object, because later download events arrive
        // through this same callback.
        UniHost.Answers events = host.call("RYVodDownloadManager", "setDownloadListener", new JSONObject());
        assertTrue(events.list.get(0).getBooleanValue("status"));

        call("startDownloadUrl", "{url:'" + url() + "',username:'d2'}");
        // The finish event is awaited first, so by the next line the start and progress events are
        // already in the list.
        JSONObject finish = events.event("onDownloadFinish").getJSONObject("mediaInfo");
        assertTrue(events.event("onDownloadStart") != null && events.event("onDownloadProgress") != null);
        assertEquals(4, finish.getIntValue("downloadState"));
        assertEquals(1.0, finish.getDoubleValue("progress"), 0);
        assertTrue(finish.getBooleanValue("isDownloadFinished"));
        assertArrayEquals(Files.readAllBytes(source.toPath()),
                Files.readAllBytes(new File(finish.getString("playPath")).toPath()));

        // A missing file must produce an error event with a nonzero code, a msg naming the file
        // and state 3.
        call("startDownloadUrl", "{url:'file:/no/such/file.mp4',username:'d2'}");
        JSONObject error = events.event("onDownloadError");
        assertNotEquals(0, error.getIntValue("code"));
        assertTrue(error.getString("msg").contains("file.mp4"));
        assertEquals(3, error.getJSONObject("mediaInfo").getIntValue("downloadState"));

        assertTrue(call("removeDownloadListener", "{}").getBooleanValue("status"));
        int heard = events.list.size();
        // A new username gives settled a task it can tell apart from the finished d2 download.
        call("startDownloadUrl", "{url:'" + url() + "',username:'d2-silent'}");
        assertEquals(4, settled("d2-silent", "").getIntValue("downloadState"));
        // An unchanged answer count shows that no event reached the removed listener.
        assertEquals(heard, events.list.size());
    }

    @Test
    public void urlDownloadsAreTrackedFoundListedStoppedAndDeleted() throws Exception {
        init("");
        // Unlike startDownloadUrl, startDownloadWithUrl requires a username.
        assertCode110("url和username参数为必填", call("startDownloadWithUrl", "{url:'" + url() + "'}"));
        JSONObject started = call("startDownloadWithUrl", "{url:'" + url() + "',username:'d3',resolution:720}");
        assertTrue(started.getBooleanValue("status"));
        assertEquals(url(), started.getJSONObject("mediaInfo").getString("url"));

        JSONObject found = call("getDownloadMediaInfoWithUrl", "{url:'" + url() + "',username:'d3',resolution:720}");
        assertEquals(started.getJSONObject("mediaInfo").getIntValue("taskId"), found.getJSONObject("mediaInfo").getIntValue("taskId"));
        // The lookup matches on url, username and resolution, so leaving out resolution:720 finds
        // nothing and gives an empty mediaInfo.
        assertEquals(0, call("getDownloadMediaInfoWithUrl", "{url:'" + url() + "',username:'d3'}").getJSONObject("mediaInfo").size());
        assertTrue(call("getDownloadMediaInfoList", "{}").getJSONArray("mediaInfoList").toJSONString().contains("\"d3\""));

        // playPath is read before deletion so the test can check that the downloaded file is
        // removed with the task.
        String playPath = started.getJSONObject("mediaInfo").getString("playPath");
        assertEquals(4, settled("d3", ",resolution:720").getIntValue("downloadState"));
        assertTrue(call("deleteDownloadMediaInfoWithUrl", "{url:'" + url() + "'}").getBooleanValue("status"));
        assertFalse(new File(playPath).exists());
        // Deleting a url that was never started answers code 110.
        assertCode110("url没有对应的下载", call("deleteDownloadMediaInfoWithUrl", "{url:'file:/never/started'}"));

        // startDownloadUrl defaults the username to "default"; stopping forgets the url.
        assertTrue(call("startDownloadUrl", "{url:'" + url() + "'}").getBooleanValue("status"));
        assertEquals("default", settled("default", "").getString("userName"));
        assertEquals("default", call("getDownloadMediaInfoWithUrl", "{url:'" + url() + "'}").getJSONObject("mediaInfo").getString("userName"));
        assertTrue(call("stopDownloadWithUrl", "{url:'" + url() + "'}").getBooleanValue("status"));
        assertCode110("url没有对应的下载", call("deleteDownloadMediaInfoWithUrl", "{url:'" + url() + "'}"));
    }

    @Test
    public void fileIdDownloadsAreRefusedWhenTheServerRefusesAuth() throws Exception {
        // init accepts isServerAuth once appId is given; the refusal comes later, from the file-id
        // methods.
        assertTrue(init(",isServerAuth:true,appId:'1250'").getBooleanValue("status"));
        String fileOptions = "{appId:1250,fileId:'f1'}";
        // Each of the four file-id methods answers the GATE msg.
        for (String method : new String[] {"startDownload", "stopDownload", "deleteDownloadMediaInfo", "getDownloadMediaInfo"}) {
            assertCode110(GATE, call(method, fileOptions));
        }
    }

    @Test
    public void encryptHexStringHlsAnswersAKeyComputedFromTheInput() throws Exception {
        init("");
        assertCode110("originHexStr参数为必填", call("encryptHexStringHls", "{}"));
        JSONObject first = call("encryptHexStringHls", "{originHexStr:'00112233'}");
        JSONObject second = call("encryptHexStringHls", "{originHexStr:'00112234'}");
        assertTrue(first.getBooleanValue("status"));
        assertFalse(first.getString("hexString").isEmpty());
        // Inputs one hex digit apart give different keys, while the repeated call below shows the
        // same input always gives the same key.
        assertNotEquals(first.getString("hexString"), second.getString("hexString"));
        assertEquals(first.getString("hexString"), call("encryptHexStringHls", "{originHexStr:'00112233'}").getString("hexString"));
    }

    @Test
    public void destroyDetachesTheListenerFromTheSharedManager() throws Exception {
        init("");
        UniHost.Answers events = host.call("RYVodDownloadManager", "setDownloadListener", new JSONObject());
        assertTrue(call("destroy", "{}").getBooleanValue("status"));

        // A download on the shared manager after destroy runs to its end and is not reported.
        TXVodDownloadMediaInfo task = TXVodDownloadManager.getInstance().startDownloadUrl(url(), -1, "after-destroy");
        for (int i = 0; i < 500 && task.getDownloadState() == 1; i++) {
            UniHost.waitFor(10);
        }
        assertEquals(4, task.getDownloadState());
        // Only the status answer from setDownloadListener is in the list; no events arrived.
        assertEquals(1, events.list.size());
    }
}
