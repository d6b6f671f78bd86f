/*
 * Opens the course editor for course 9 against a TestServer that answers every request with the
 * same course json, and waits for that load. It then edits the title, opens the sections, leaves
 * without saving and presses next. The second request the server receives must be the update call
 * carrying the new title, so the edit has to survive the visit to the sections.
 */
package ucux.live.activity.raise;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.test.TestServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Editing a course: a changed title is saved, also after a look at the sections that was left without saving. */
@RunWith(RobolectricTestRunner.class)
public class CourseUpdateActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aTitleEditedBeforeVisitingTheSectionsIsSaved() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher ignores the path, so the update request gets this same ret 0 body
                // back.
                return new MockResponse().setBody("{\"ret\":0,\"data\":{\"CourseID\":9,\"Title\":\"Picture books\",\"Desc\":\"For ages 3 to 6\","
                        + "\"Price\":0.0,\"Tags\":[{\"TagID\":2,\"Name\":\"Reading\"}],\"ExtTags\":[],\"Sections\":[]}}");
            }
        });
        CourseUpdateActivity activity = Robolectric.buildActivity(CourseUpdateActivity.class,
                CourseUpdateActivity.newInstance(RuntimeEnvironment.getApplication(), 9)).setup().get();
        // The first request is the course load; consuming it here keeps it from being taken for
        // the update later.
        assertNotNull(server.awaitRequest());
        // Waits until the loaded course is held, so the title edit below is made on top of the
        // loaded data.
        TestServer.await(() -> activity.mCourseSave != null);

        activity.etName.setText("Picture books 2");
        // Opening the sections and coming back without saving there is the step the title edit
        // must survive.
        activity.onSectionClick(activity.grpSection);
        activity.onNextButtonClick(activity.btnNext);

        // The next request after the load; assertNotNull tells whether one was sent at all.
        RecordedRequest update = server.awaitRequest();
        assertNotNull("the edit is sent", update);
        assertTrue(update.getPath(), update.getPath().contains("Course/UpdateCourse"));
        assertTrue(update.getBody().readUtf8().contains("Picture books 2"));
    }
}
