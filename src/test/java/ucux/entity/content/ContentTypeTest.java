/*
 * Feeds JSON strings to BaseContent.toRealContent and checks which class is chosen for each Type
 * code and which fields are read from the JSON. It then writes contents with FastJsonKt.toJson and
 * reads them back, and ends with malformed input and ContentUtil's large image URL.
 */
package ucux.entity.content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ucux.lib.convert.FastJsonKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Message and notice contents arrive as JSON with a Type code; the screens show them through the class that
 * BaseContent.toRealContent picks for that code.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTypeTest {

    @Test
    public void eachTypeCodeParsesToItsContentWithItsFields() {
        // Type 5 gives a VideoContent; Duration 3.5 is compared with a zero delta, so the float
        // must come back exact.
        BaseContent video = BaseContent.toRealContent(
                "{\"Type\":5,\"Title\":\"clip.mp4\",\"DataUrl\":\"http://h/v.mp4\",\"Fid\":42,\"Duration\":3.5,\"Length\":1024}");
        assertTrue(video instanceof VideoContent);
        VideoContent vc = (VideoContent) video;
        assertEquals("http://h/v.mp4", vc.getDataUrl());
        assertEquals(42L, vc.getFid());
        assertEquals(3.5f, vc.getDuration(), 0f);
        assertEquals(1024L, vc.getLength());
        assertEquals("clip.mp4", vc.getTitle());

        // The cast itself is the class check for type 9; FID, FileUrl and FileSize are read as
        // public fields, not through getters.
        FileContent file = (FileContent) BaseContent.toRealContent(
                "{\"Type\":9,\"Title\":\"a.pdf\",\"FID\":7,\"FileUrl\":\"http://h/a.pdf\",\"FileSize\":2048}");
        assertEquals(7L, file.FID);
        assertEquals("http://h/a.pdf", file.FileUrl);
        assertEquals(2048L, file.FileSize);

        VoiceContent voice = (VoiceContent) BaseContent.toRealContent("{\"Type\":3,\"DataUrl\":\"v.amr\",\"Length\":12}");
        assertEquals("v.amr", voice.DataUrl);
        assertEquals(12, voice.Length);

        assertTrue(BaseContent.toRealContent("{\"Type\":1,\"Desc\":\"hi\"}") instanceof TextContent);
        assertTrue(BaseContent.toRealContent("{\"Type\":11,\"Url\":\"ucux://u\"}") instanceof VCardContent);
        assertTrue(BaseContent.toRealContent("{\"Type\":14,\"Html\":\"<b>x</b>\"}") instanceof WebHtmlContent);
        assertTrue(BaseContent.toRealContent("{\"Type\":16}") instanceof ChartContent);
        assertTrue(BaseContent.toRealContent("{\"Type\":17,\"DescExt\":\"e\"}") instanceof SysMsgContent);
        assertTrue(BaseContent.toRealContent("{\"Type\":103}") instanceof SysNotifyContent);
        // The overload taking the type code apart from the JSON: -11 yields the MoreContent
        // singleton, checked by identity rather than by class.
        assertSame(MoreContent.INSTANCE, BaseContent.toRealContent(-11, "{}"));
    }

    @Test
    public void aContentKeepsItsTypeCodeThroughJson() {
        VideoContent vc = new VideoContent();
        vc.setDataUrl("http://h/v.mp4");
        // No Type is set by hand here, so the read-back class shows that toJson writes the
        // content's own type code.
        BaseContent back = BaseContent.toRealContent(FastJsonKt.toJson(vc));
        assertTrue(back instanceof VideoContent);
        assertEquals("http://h/v.mp4", ((VideoContent) back).getDataUrl());

        MultiWebPageContent multi = new MultiWebPageContent();
        multi.setTitle("main");
        multi.setUrl("http://h/main");
        WebPageContent child = new WebPageContent();
        child.setTitle("child");
        multi.MsgList.add(child);
        // The child added to MsgList must survive the round trip with its title.
        MultiWebPageContent multiBack = (MultiWebPageContent) BaseContent.toRealContent(FastJsonKt.toJson(multi));
        assertEquals("child", multiBack.MsgList.get(0).getTitle());
        // Forwarding sends the main article as a plain web page.
        WebPageContent forwarded = WebPageContent.toWebPageContent(multiBack);
        assertEquals("main", forwarded.getTitle());
        assertEquals("http://h/main", forwarded.getUrl());

        // A puzzle read back and sent on keeps its layout.
        PuzzleContent puzzle = new PuzzleContent(Arrays.asList(new ImageContent(), new ImageContent()), 3);
        BaseContent once = BaseContent.toRealContent(FastJsonKt.toJson(puzzle));
        // Serialises the content that was already read back once, so the display type of 3 has to
        // survive two round trips, not just one.
        assertEquals(3, ((PuzzleContent) BaseContent.toRealContent(FastJsonKt.toJson(once))).getDisplayType());
    }

    @Test
    public void textThatIsNoJsonBecomesAnErrorContent() {
        BaseContent bad = BaseContent.toRealContent("not json");
        // Text that is not JSON gives an ErrorContent rather than a throw, and its desc keeps the
        // offending text.
        assertTrue(bad instanceof ErrorContent);
        assertTrue(bad.getDesc().contains("not json"));
    }

    @Test
    public void theLargeImageUrlDropsTheThumbnailSuffix() {
        // The @!uxjpg320 suffix is removed; a URL without such a suffix comes back unchanged.
        assertEquals("http://h/a.jpg", ContentUtil.getLargeImageUrl("http://h/a.jpg@!uxjpg320"));
        assertEquals("http://h/a.jpg", ContentUtil.getLargeImageUrl("http://h/a.jpg"));
        ImageContent image = new ImageContent();
        image.setThumbImg("http://h/b.png@!uxjpg640");
        // getLUrl derives the large URL from the thumbnail, dropping its @!uxjpg640 suffix.
        assertEquals("http://h/b.png", image.getLUrl());
    }
}
