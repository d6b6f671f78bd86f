/*
 * Parses block JSON with BaseTemplate.parseToTemple, converts it with
 * BaseTempleVMKt.toBaseTempleVM, then checks the view model's view type and bound fields.
 */
package ucux.app.v4.infoflow.viewmodel;

import org.junit.Test;

import ucux.app.v4.infoflow.template.BaseTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The info-flow feed: each parsed block becomes the view model its row binds (view type, title,
 * action, items), the way InfoFlowPresenter hands the blocks to the adapter.
 */
public class BaseTempleVMKtTest {

    /**
     * Chains the two steps a feed row goes through. A null template passes straight through, and
     * toBaseTempleVM returns null for it, as the last test shows.
     */
    private static BaseTempleVM vmOf(String json) {
        return BaseTempleVMKt.toBaseTempleVM(BaseTemplate.parseToTemple(json));
    }

    @Test
    public void slideBlockGivesItsTitleActionAndItems() {
        BaseTempleVM vm = vmOf("{\"TemplateType\":4,\"Title\":\"推荐\",\"Action\":\"ucux://more\","
                + "\"Items\":[{\"Thumb\":\"a.png\",\"Action\":\"ucux://a\"},{\"Thumb\":\"b.png\"}]}");

        ThumbSlideVM slide = (ThumbSlideVM) vm;
        assertEquals(4, vm.getViewType());
        assertEquals("推荐", slide.getVmTitle());
        assertTrue(slide.getVmShowLayout());
        assertEquals("ucux://more", slide.getVmAction());
        assertEquals(2, slide.getVmItems().size());
        assertEquals("a.png", slide.getVmItems().get(0).getVmThumb());
        assertEquals("ucux://a", slide.getVmItems().get(0).getVmAction());
        // The second item has no Action in its JSON, so its vmAction is null.
        assertNull(slide.getVmItems().get(1).getVmAction());
    }

    @Test
    public void bannerBlockPicksItsLayoutByDisplayMode() {
        // The same TemplateType 1 gives view type 50 for DisplayMode 0 and 51 for DisplayMode 1,
        // so the view type is not always the TemplateType, unlike the slide block's 4.
        assertEquals(50, vmOf("{\"TemplateType\":1,\"DisplayMode\":0}").getViewType());
        assertEquals(51, vmOf("{\"TemplateType\":1,\"DisplayMode\":1}").getViewType());
    }

    @Test
    public void unknownBlockKeepsOnlyItsType() {
        BaseTempleVM vm = vmOf("{\"TemplateType\":99}");
        // The unknown TemplateType 99 becomes view type 0, not 99.
        assertEquals(0, vm.getViewType());
        assertNull(BaseTempleVMKt.toBaseTempleVM(null));
    }
}
