/*
 * Tests the singleton data models that turn LiteAV SDK objects into JSON for JS and map caller
 * codes onto SDK values. RYVodPlayerDataModel converts bitrate and track lists and saves Bitmaps
 * as image files under its path. RYVodDownloaderDataModel converts download media info, including
 * its data source. Both models answer -911 for an unknown code. Because getInstance returns a
 * shared instance, a path set in one test stays set for later ones.
 */
package com.garviren.tencentmlvbpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXTrackInfo;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VodDataModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playerModelConvertsListsAndSavesSnapshots() throws Exception {
        RYVodPlayerDataModel model = RYVodPlayerDataModel.getInstance();
        File docPath = new File(folder.getRoot(), "doc");
        // setPath creates the directory as well as storing the path.
        model.setPath(docPath.getPath());
        assertTrue(docPath.isDirectory());

        TXBitrateItem item = new TXBitrateItem();
        item.index = 2;
        item.width = 1280;
        item.height = 720;
        item.bitrate = 1500;
        JSONObject bitrate = model.jsBitrateItemList(Arrays.asList(item)).getJSONObject(0);
        assertEquals(720, bitrate.getIntValue("height"));
        assertEquals(1500, bitrate.getIntValue("bitrate"));

        TXTrackInfo subtitle = new TXTrackInfo();
        subtitle.trackType = 3;
        subtitle.name = "en";
        subtitle.isSelected = true;
        TXTrackInfo unknown = new TXTrackInfo();
        unknown.trackType = 9;
        // Order is kept: an unknown trackType of 9 comes back as -911, and a null entry becomes an
        // empty object instead of being dropped.
        JSONArray tracks = model.jsTrackInfoList(Arrays.asList(subtitle, unknown, null));
        assertEquals(3, tracks.getJSONObject(0).getIntValue("trackType"));
        assertTrue(tracks.getJSONObject(0).getBooleanValue("isSelected"));
        assertEquals(-911, tracks.getJSONObject(1).getIntValue("trackType"));
        assertEquals(0, tracks.getJSONObject(2).size());
        // A null list converts to an empty array, not null.
        assertEquals(0, model.jsBitrateItemList(null).size());

        // The file is written under docPath, and the returned path is "_doc/" followed by the
        // given relative name.
        String path = model.jsImage(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "shot/a.png");
        assertEquals("_doc/shot/a.png", path);
        byte[] png = Files.readAllBytes(new File(docPath, "shot/a.png").toPath());
        // The file begins with the PNG signature 0x89 'P' 'N' 'G'.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        // "jpg" saves a JPEG; a name without a known extension saves a PNG.
        assertEquals("_doc/shot/b.jpg", model.jsImage(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "shot/b.jpg"));
        byte[] jpeg = Files.readAllBytes(new File(docPath, "shot/b.jpg").toPath());
        // The file begins with the JPEG marker 0xFF 0xD8.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        assertEquals("_doc/shot/c", model.jsImage(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "shot/c"));
        png = Files.readAllBytes(new File(docPath, "shot/c").toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void playerModelMapsCallerCodesAndRejectsUnknownOnes() {
        RYVodPlayerDataModel model = RYVodPlayerDataModel.getInstance();
        // Only listed codes pass. Media type 2 maps to itself and 3 is refused. Render modes 0 and
        // 1 swap. Rotation index 3 gives 270, while the degree value 90 is refused. An unknown
        // subtitle code gives null, not -911.
        assertEquals(2, model.hyMediaType(2));
        assertEquals(-911, model.hyMediaType(3));
        assertEquals(1, model.hyRenderMode(0));
        assertEquals(0, model.hyRenderMode(1));
        assertEquals(-911, model.hyRenderMode(2));
        assertEquals(270, model.hyRenderRotation(3));
        assertEquals(-911, model.hyRenderRotation(90));
        assertEquals("text/vtt", model.hySubtitleMimeType(1));
        assertNull(model.hySubtitleMimeType(2));
    }

    @Test
    public void downloaderModelConvertsMediaInfoWithItsDataSource() {
        RYVodDownloaderDataModel model = RYVodDownloaderDataModel.getInstance();
        // Built with 1000 in the quality position, yet the JSON below reports a quality of 7.
        TXVodDownloadDataSource source = new TXVodDownloadDataSource(1250, "file-1", 1000, "sig", "ann");
        source.setToken("tok");
        TXVodDownloadMediaInfo info = TXVodDownloadManager.getInstance().startDownload(source);

        JSONObject json = model.jsMediaInfo(info);
        JSONObject dataSource = json.getJSONObject("dataSource");
        assertEquals(7, dataSource.getIntValue("quality"));
        assertEquals("tok", dataSource.getString("token"));
        assertEquals("ann", dataSource.getString("userName"));
        assertEquals(1250, dataSource.getJSONObject("auth").getIntValue("appId"));
        assertEquals("file-1", dataSource.getJSONObject("auth").getString("fileId"));
        // The task started just above already reports state 3.
        assertEquals(3, json.getIntValue("downloadState"));
        assertTrue(!json.containsKey("isResourceBroken"));

        assertEquals(0, model.jsMediaInfo(null).size());
        TXVodDownloadMediaInfo urlInfo = TXVodDownloadManager.getInstance().startDownloadUrl("file:/missing/m2.mp4", -1, "m2");
        JSONArray list = model.jsMediaInfoList(Arrays.asList(info, urlInfo, null));
        assertEquals("ann", list.getJSONObject(0).getString("userName"));
        // A task started by URL has no data source, so its dataSource is an empty object.
        assertEquals(0, list.getJSONObject(1).getJSONObject("dataSource").size());
        assertEquals(0, list.getJSONObject(2).size());
    }

    @Test
    public void downloaderModelQualityTableHasNoEntryForOriginal() {
        RYVodDownloaderDataModel model = RYVodDownloaderDataModel.getInstance();
        // 720 and 6 map to themselves, while both 1000 and 7 are refused with -911.
        assertEquals(720, model.hyVodQuality(720));
        assertEquals(6, model.hyVodQuality(6));
        assertEquals(-911, model.hyVodQuality(1000));
        assertEquals(-911, model.hyVodQuality(7));
    }
}
