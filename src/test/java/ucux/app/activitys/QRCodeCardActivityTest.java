/*
 * Builds the QR card screen from a group vCard link whose name and description contain ampersands,
 * and checks that both appear whole in the title and description views.
 */
package ucux.app.activitys;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.entity.relation.contact.Groups;
import ucux.frame.manager.uri.VCardBiz;

import static org.junit.Assert.assertEquals;

/** A group's QR card shows the name and description that its link carries, as a scan of the code reads them. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeCardActivityTest {

    @Test
    public void theCardShowsANameAndDescriptionWithAmpersandsWhole() {
        Groups group = new Groups();
        group.setGID(7);
        group.setName("Tom & Jerry");
        group.setDesc("Grade 3 & 4");
        // The link comes from VCardBiz.getGroupVCard and is passed with the tip text "tip"; the
        // card then reads name and description back out of that link.
        QRCodeCardActivity card = Robolectric.buildActivity(QRCodeCardActivity.class, QRCodeCardActivity.Companion
                .newIntent(RuntimeEnvironment.getApplication(), VCardBiz.getGroupVCard(group), "tip")).setup().get();
        assertEquals("Tom & Jerry", ((TextView) card.findViewById(R.id.qrTitleTv)).getText().toString());
        assertEquals("Grade 3 & 4", ((TextView) card.findViewById(R.id.qrDescTv)).getText().toString());
    }
}
