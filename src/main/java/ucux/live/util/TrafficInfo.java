package ucux.live.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

/**
 * Download speed of this app, from the bytes the system counts for its uid between two reads.
 */
public class TrafficInfo {

    private final int mUid;
    private long mPreRxBytes = -1;
    private long mPreTime;

    public TrafficInfo(int uid) {
        mUid = uid;
    }

    public static int getApplicationUid(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.uid;
    }

    /** Starts the next speed reading from now. */
    public void resetRxPreByte() {
        mPreRxBytes = rxBytes();
        mPreTime = System.currentTimeMillis();
    }

    /** Bytes per second received since the previous reading; 0 on the first one. */
    public long getRxNetSpeed() {
        long now = System.currentTimeMillis();
        long bytes = rxBytes();
        long speed = 0;
        if (mPreRxBytes >= 0 && bytes >= mPreRxBytes && now > mPreTime) {
            speed = (bytes - mPreRxBytes) * 1000 / (now - mPreTime);
        }
        mPreRxBytes = bytes;
        mPreTime = now;
        return speed;
    }

    private long rxBytes() {
        long bytes = TrafficStats.getUidRxBytes(mUid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /** 512 gives "512B/s", 2048 gives "2.0KB/s", 3 MiB gives "3.0MB/s". */
    public static String getNetSpeedFormatString(long bytesPerSecond) {
        if (bytesPerSecond < 1024) return bytesPerSecond + "B/s";
        if (bytesPerSecond < 1024 * 1024) return String.format(java.util.Locale.US, "%.1fKB/s", bytesPerSecond / 1024.0);
        return String.format(java.util.Locale.US, "%.1fMB/s", bytesPerSecond / (1024.0 * 1024.0));
    }
}
