/*
 * Binds one CardContentView to a first card and taps its picture, then rebinds the same view to a
 * second card and taps again. It reads the intent of the activity started by that second tap. The
 * ScanEntity in that intent must carry the second card's picture, so a reused view cannot keep the
 * first card's.
 */
package ucux.mdl.chat.ui.widget;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.core.model.ScanEntity;
import ucux.entity.content.CardContent;
import ucux.mdl.im.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A card row of a chat, reused by the list for another card: a tap on its picture shows that card's picture. */
@RunWith(RobolectricTestRunner.class)
public class CardContentViewTest {

    private static CardContent card(String name, String picture) {
        CardContent card = new CardContent();
        card.Name = name;
        card.setThumbImg(picture);
        return card;
    }

    @Test
    public void aReusedCardShowsItsOwnPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardContentView view = new CardContentView(activity);
        view.bindValue(card("Li Hua", "http://img.invalid/lihua.jpg"));
        view.findViewById(R.id.iv_icon).performClick();
        // Takes the first tap's intent off the queue, so the next read returns only the second
        // tap's.
        shadowOf(activity).getNextStartedActivity();

        view.bindValue(card("Wang Fang", "http://img.invalid/wangfang.jpg"));
        view.findViewById(R.id.iv_icon).performClick();

        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The picture viewer's data travels as a Parcelable under the extra_data key.
        ScanEntity entity = scan.getParcelableExtra("extra_data");
        // getSmallData of the first item holds the picture url.
        assertEquals("http://img.invalid/wangfang.jpg", entity.getItems().get(0).getSmallData());
    }
}
