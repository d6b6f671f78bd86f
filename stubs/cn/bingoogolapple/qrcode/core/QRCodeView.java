// Stand-in for the BGAQRCode scanner library (cn.bingoogolapple.qrcode): the scanner view. There is no camera
// preview to read codes from here: startCamera reports an open-camera error when the device has no camera, and
// no frames are scanned. decodeQRCode decodes an image file with ZXing and reports the text (or null).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Delegate delegate;
    protected BarcodeType barcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> hints;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Type and hints are stored but nothing in this stub reads them. The library limits decoding
     * to the chosen formats.
     */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        this.barcodeType = type;
        this.hints = hints;
    }

    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
    }

    /**
     * Only raises a flag here. No camera frames are read, so scanning never calls
     * onScanQRCodeSuccess or onCameraAmbientBrightnessChanged. The library decodes preview frames
     * and reports the codes it finds.
     */
    public void startSpot() {
        startCamera();
        spotting = cameraOpen;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                final String result = bitmap == null ? null : QRCodeDecoder.syncDecodeQRCode(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }, "qrcode-decode").start();
    }
}
