package ucux.frame.biz;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The content check of sending a notice or homework: empty content and content past 1000 characters are
 * refused with the message the send screen shows; 1000 characters pass.
 */
public class AppSdUISupportTest {

    private static String refusal(String content) {
        try {
            AppSdUISupport.INSTANCE.checkInfoContentLength(content);
            return null;
        } catch (Exception e) {
            // A checked exception to Java (UxException), thrown from Kotlin without a throws clause.
            if (!(e instanceof InfoContentLengthInvalidException))
                fail("unexpected " + e);
            return e.getMessage();
        }
    }

    @Test
    public void emptyOrTooLongContentIsRefused() {
        char[] max = new char[1000];
        Arrays.fill(max, '字');
        assertEquals("内容不能为空，快去编辑吧！", refusal(""));
        assertEquals("内容不能为空，快去编辑吧！", refusal(null));
        assertEquals(null, refusal(new String(max)));
        assertEquals("正文内容超过最大长度1000", refusal(new String(max) + "多"));
    }
}
