package ucux.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import quateria.core.util.AMApk;
import ucux.core.content.file.LogManager;

/**
 * Process-wide uncaught exception handler: writes the crash (app version, device, stack trace)
 * to a file of {@link LogManager#createCrashLogFile()} (uploaded later by LogFileUploader), then
 * hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        boolean first = mContext == null;
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            // kept from the first init only (it may be none): a later one may find a handler that hands on to this one
            if (first) mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File file = LogManager.createCrashLogFile();
            try (PrintWriter pw = new PrintWriter(new FileWriter(file, true))) {
                pw.println("version: " + AMApk.getVersionName(mContext));
                pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
                pw.println("thread: " + thread.getName());
                ex.printStackTrace(pw);
            }
        } catch (Throwable e) {
            Log.e(TAG, "crash log not written", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
