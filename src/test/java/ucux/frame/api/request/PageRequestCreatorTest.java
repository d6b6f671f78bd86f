/*
 * Queues three server replies for SnsApi.getAllMember and checks the members it emits once all
 * pages are read.
 */
package ucux.frame.api.request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import ucux.entity.relation.contact.Member;
import ucux.frame.api.SnsApi;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;

/** Fetching every member page by page, page first: a page the server sends nothing for is passed over. */
@RunWith(RobolectricTestRunner.class)
public class PageRequestCreatorTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aPageWithoutAModelIsPassedOver() {
        // Page 1 of 3 with one member; Pages 3 makes the fetcher ask for two more pages, answered
        // by the next replies in queue order.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":3,\"ViewModelList\":[{\"MID\":1}]}}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":3,\"Pages\":3,\"ViewModelList\":[{\"MID\":3}]}}"));

        List<Member> members = SnsApi.getAllMember().toBlocking().first();
        // MID 1 from page 1 and MID 3 from page 3; the page with null data adds nothing.
        assertEquals(2, members.size());
        assertEquals(3L, members.get(1).getMID());
    }
}
