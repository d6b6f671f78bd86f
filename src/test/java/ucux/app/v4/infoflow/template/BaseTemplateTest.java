package ucux.app.v4.infoflow.template;

import org.json.JSONException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The info-flow feed turns each server block into a template by its TemplateType; blocks of a
 * type this app does not know are kept as NoneTemplate instead of failing the feed.
 */
public class BaseTemplateTest {

    @Test
    public void blockBecomesTheTemplateOfItsType() {
        BaseTemplate t = BaseTemplate.parseToTemple("{\"TemplateType\":3,\"Height\":12,\"Color\":\"FF0000\"}");
        assertTrue(t instanceof SplitTemplate);
        assertEquals(12, ((SplitTemplate) t).Height);
        assertEquals("FF0000", ((SplitTemplate) t).Color);
    }

    @Test
    public void unknownTypeIsKeptWithItsJson() {
        String json = "{\"TemplateType\":99,\"Title\":\"x\"}";
        BaseTemplate t = BaseTemplate.parseToTemple(json);
        assertTrue(t instanceof NoneTemplate);
        assertEquals(json, ((NoneTemplate) t).getSourceJson());
        assertEquals(0, t.getTemplateType());
    }

    @Test
    public void emptyBlockGivesNothing() {
        assertNull(BaseTemplate.parseToTemple(""));
        assertNull(BaseTemplate.parseToTemple((String) null));
    }

    @Test(expected = JSONException.class)
    public void blockWithoutTypeIsRejected() {
        BaseTemplate.parseToTemple("{\"Height\":12}");
    }
}
