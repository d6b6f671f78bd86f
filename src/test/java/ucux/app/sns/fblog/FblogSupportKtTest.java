/*
 * Builds a RoomAndTopics by hand and turns it into a TopicDataHolder with toTopicDataHolder. The
 * checks are that the pinned and main lists keep their items in order, and that a missing page or
 * missing lists stay null.
 */
package ucux.app.sns.fblog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ucux.app.dns.base.topic.TopicDataHolder;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.model.sns.fblog.FblogTopicDisplay;
import ucux.model.sns.fblog.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A circle's topic page from the server becomes the list's pinned and regular topics. */
@RunWith(RobolectricTestRunner.class)
public class FblogSupportKtTest {

    /**
     * Sets only the topic and room ids, which are all that the assertions read.
     */
    private static Topic topic(long id) {
        Topic t = new Topic();
        t.TopicID = id;
        t.RoomID = 7;
        return t;
    }

    @Test
    public void pageSplitsIntoPinnedAndRegularTopics() {
        RoomAndTopics page = new RoomAndTopics();
        page.setTopTopics(Collections.singletonList(topic(1)));
        page.setMainTopics(Arrays.asList(topic(2), topic(3)));

        TopicDataHolder holder = FblogSupportKt.toTopicDataHolder(page);

        assertEquals(1, holder.getTopTopics().size());
        assertEquals(1L, ((FblogTopicDisplay) holder.getTopTopics().get(0)).getTopicID());
        assertEquals(2, holder.getTopics().size());
        // Index 1 is topic 3, so the main list keeps its order.
        assertEquals(3L, ((FblogTopicDisplay) holder.getTopics().get(1)).getTopicID());
    }

    @Test
    public void missingPageOrListsStayMissing() {
        // A null page gives a null holder rather than an empty one.
        assertNull(FblogSupportKt.toTopicDataHolder(null));

        // A page with no lists still gives a holder, but both its lists are null rather than
        // empty.
        TopicDataHolder holder = FblogSupportKt.toTopicDataHolder(new RoomAndTopics());
        assertNull(holder.getTopTopics());
        assertNull(holder.getTopics());
        assertTrue(holder != null);
    }
}
