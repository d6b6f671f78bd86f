/*
 * Builds a MarkViewContainer in a Robolectric activity and fills it through
 * Mark.Companion.convertToMarkList, from either a HomeworkPage of check points or an ExplainDetail
 * of explanations. Children are read back as MarkView by index. The tests check the mark types
 * chosen, the coordinates parsed from "x,y" strings, lookup by type, visibility after
 * showErrorMark, and how explanations are numbered and renumbered.
 */
package ucux.app.homework;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ucux.entity.homework.Explain;
import ucux.entity.homework.ExplainDetail;
import ucux.entity.homework.HomeworkPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The marks on a corrected homework page: complaining about a check point, and numbering the questions. */
@RunWith(RobolectricTestRunner.class)
public class MarkViewContainerTest {

    private MarkViewContainer container;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MarkViewContainer(a);
    }

    private static HomeworkPage.Checkpoint point(long id, int isright, String coordinate) {
        HomeworkPage.Checkpoint c = new HomeworkPage.Checkpoint();
        c.pointid = id;
        c.isright = isright;
        c.coordinate = coordinate;
        return c;
    }

    private MarkView child(int i) {
        return (MarkView) container.getChildAt(i);
    }

    @Test
    public void complainingMarksARightCheckPointAndRestoreDropsIt() {
        HomeworkPage page = new HomeworkPage();
        // Trace: point 11 with isright 1 becomes type 0, point 12 with isright 0 becomes type 3,
        // and "0.5,0.25" gives x 0.5 and y 0.25.
        page.checkpointlist = Arrays.asList(point(11, 1, "0.5,0.25"), point(12, 0, "0.1,0.9"));
        container.setMarks(Mark.Companion.convertToMarkList(page));

        assertEquals(2, container.getChildCount());
        assertEquals(0, child(0).getMarkType());
        assertEquals(3, child(1).getMarkType());
        assertEquals(0.5, child(0).getMark().getCoordinateX(), 1e-9);
        assertEquals(0.25, child(0).getMark().getCoordinateY(), 1e-9);

        // Switching the right mark to type 1 makes it the only type 1 mark; its data is the
        // original Checkpoint, so pointid 11 comes back.
        child(0).updateMarkType(1);
        assertEquals(1, container.getMarkByType(1).size());
        assertEquals(11, ((HomeworkPage.Checkpoint) container.getMarkByType(1).get(0).getData()).pointid);

        // The hidden mark is INVISIBLE rather than GONE, while the type 3 mark stays visible.
        container.showErrorMark();
        assertEquals(View.INVISIBLE, child(0).getVisibility());
        assertEquals(View.VISIBLE, child(1).getVisibility());

        // Restoring takes the mark out of type 1, so the lookup comes back empty.
        child(0).restore();
        assertTrue(container.getMarkByType(1).isEmpty());
    }

    @Test
    public void questionsAreNumberedAfterTheLastAndRenumberedOnDelete() {
        // The teacher entry has exseqid 3, type 2 and no coordinate; the asked entry ends up with
        // exseqid 7, as the assertions below show.
        Explain teacher = new Explain();
        teacher.exseqid = 3;
        teacher.type = 2;
        Explain asked = new Explain(7, 1, "why?", "0.2,0.2");
        ExplainDetail detail = new ExplainDetail();
        detail.explainlist = Arrays.asList(teacher, asked);
        container.setMarks(Mark.Companion.convertToMarkList(detail));

        // Trace: the teacher entry becomes type 8 and the asked one type 7, and the next number to
        // add is 8.
        assertEquals(8, child(0).getMarkType());
        assertEquals(7, child(1).getMarkType());
        assertEquals(8L, container.getAddingOrder());
        assertEquals("", container.getAddingCoordinate());

        // Trace: renumbering after 3 moves the asked entry from 7 to 6 and leaves the teacher
        // entry at 3.
        container.reOrderAfter(3);
        assertEquals(6L, asked.exseqid);
        assertEquals(3L, teacher.exseqid);
    }
}
