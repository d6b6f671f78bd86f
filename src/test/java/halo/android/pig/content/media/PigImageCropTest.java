package halo.android.pig.content.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The avatar crop that takes the cropped image back inline: its result reaches the screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class PigImageCropTest {

    @Test
    public void theInlineImageIsDeliveredAndAResultWithoutOneIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bitmap> got = new ArrayList<>();
        PigImageCrop.Helper helper = new PigImageCrop.Helper(1, 1, 200, 200, Bitmap.CompressFormat.JPEG);
        helper.invoke(activity, 7, Uri.parse("content://media/external/images/media/1"),
                (PigImageCrop.OnImageCropDirectlyResultListener) got::add);

        // a crop app that answers with the image's address instead of the image itself
        helper.onActivityResult(7, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://media/external/images/media/2")).putExtra("orientation", 0));
        assertEquals(0, got.size());

        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        helper.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("data", image));
        assertEquals(List.of(image), got);
    }
}
