/*
 * Opens the favourite-detail screen through its companion intent factory, from a Favorite whose
 * photo is given as a JSON string holding an image URL and a 400x300 size. It checks the poster's
 * name text. It then forces a full-screen layout and checks that the photo and the add-tag entry
 * received a real size.
 */
package ucux.app.activitys.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import ucux.app.R;
import ucux.app.activitys.album.favorite.AlbumFavoriteDetailActivity;
import ucux.entity.common.Favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A favourite photo, opened as the favourites list opens it: who posted it, the photo itself, and the add-tag entry, laid out. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFavoriteDetailActivityTest {

    @Test
    public void showsThePhotoAndWhoPostedIt() {
        // The photo's URL and its size travel in the JSON string argument. The leading numbers are
        // ids passed to Favorite's constructor as they stand.
        Favorite favorite = new Favorite(1, 42, 0, 7, 8, "王老师", null, 2, "{\"LUrl\":\"http://localhost/p.jpg\",\"Width\":400,\"Height\":300}", new Date());
        AlbumFavoriteDetailActivity activity = Robolectric.buildActivity(AlbumFavoriteDetailActivity.class,
                AlbumFavoriteDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), favorite)).setup().get();

        assertEquals("王老师", ((TextView) activity.findViewById(R.id.name_text)).getText().toString());
        View decor = activity.getWindow().getDecorView();
        // Robolectric does not lay views out by itself, so the decor view is measured and laid out
        // by hand at 1080x1920. Without this step every width and height read below stays 0.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ImageView photo = activity.findViewById(R.id.content_image);
        assertTrue(photo.getWidth() > 0);
        assertTrue(activity.findViewById(R.id.add_tag_text).getHeight() > 0);
    }
}
