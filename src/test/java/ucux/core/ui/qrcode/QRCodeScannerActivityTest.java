package ucux.core.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ucux.app.entity.InnerBrowserEntity;
import ucux.app.utils.PBIntentUtl;
import ucux.core.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner decodes a picture picked from the album (real pixels: native graphics) and hands its text on:
 * opened from the home screen a link opens in the browser; opened for a result (the web page's scan) the text
 * goes back to the caller; a picture without a code only says so. Each time the scanner closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScannerActivityTest {

    private static final String URL = "http://localhost/qr/page?id=42";

    @Before
    public void camera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** A PNG of a QR code with this text, or of a blank page when text is null. */
    private static Uri picture(String text) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++)
                for (int y = 0; y < 300; y++)
                    if (m.get(x, y)) bmp.setPixel(x, y, 0xFF000000);
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /** Opens the scanner with this intent, picks the picture from the album and waits until the scanner closes. */
    private static Activity scan(Intent intent, Uri picture) throws Exception {
        Activity screen = Robolectric.buildActivity(QRCodeScannerActivity.class, intent).setup().get();
        screen.findViewById(R.id.navMore).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // the picture is decoded on its own thread; its text comes back through the main looper
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the scanner closes", screen.isFinishing());
        return screen;
    }

    @Test
    public void aPickedQrPictureIsDecodedAndItsLinkOpened() throws Exception {
        Activity screen = scan(QRCodeScannerActivity.newExcuteIntent(RuntimeEnvironment.getApplication()), picture(URL));

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("ucux.app.browser.v2.InnerBrowserActivity", page.getComponent().getClassName());
        InnerBrowserEntity entity = page.getParcelableExtra("extra_data");
        assertEquals(URL, entity.getHomeUrl());
    }

    @Test
    public void openedForAResultTheTextGoesBackToTheCaller() throws Exception {
        Activity screen = scan(PBIntentUtl.intentForGetQRCodeScan(RuntimeEnvironment.getApplication()), picture(URL));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(URL, shadowOf(screen).getResultIntent().getStringExtra(QRCodeScannerActivity.RESULT_KEY));
        assertNull("nothing is opened", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPictureWithoutACodeIsOnlyReported() throws Exception {
        Activity screen = scan(PBIntentUtl.intentForGetQRCodeScan(RuntimeEnvironment.getApplication()), picture(null));

        assertEquals("扫描结果为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
