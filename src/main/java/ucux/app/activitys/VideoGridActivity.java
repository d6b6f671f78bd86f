/*
 * Hosts VideoGridFragment as the whole window content and defines the extra keys of the result
 * intent built by newResult. The activity is launched either by a URI that carries a maxduration
 * query parameter or by an intent from newIntent that carries extras. onCreate resolves a maximum
 * duration and an upload flag from whichever source is present. It writes them into the fragment's
 * arguments under the same keys newIntent uses. newResult fills gaps in the caller's values with
 * data from MediaUtil.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import ucux.app.hxchat.MediaUtil;
import ucux.app.hxchat.VideoGridFragment;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class VideoGridActivity extends BaseActivityWithSkin {

    /**
     * These keys name the extras that newResult puts into the result intent, for the receiving
     * screen to read back.
     */
    public static final String RESULT_VIDEO_WIDTH = "result_video_width";
    public static final String RESULT_VIDEO_HEIGHT = "result_video_height";
    public static final String RESULT_VIDEO_PATH = "result_video_path";
    public static final String RESULT_VIDEO_THUMBNAIL_PATH = "result_video_thumbnail_path";
    public static final String RESULT_VIDEO_DURATION = "result_video_duration";
    public static final String RESULT_VIDEO_OSS_URL = "result_video_oss_url";

    private static final String TAG = "VideoGridActivity";

    /**
     * Path and upload URL are copied as given, while width and height always come from the file's
     * metadata. A positive duration wins: 12 is stored as 12, but 0 or -1 falls back to the
     * metadata duration. A null or empty thumbImage makes MediaUtil create a thumbnail from the
     * video.
     */
    public static Intent newResult(Context context, String videoPath, String thumbImage, int duration, String videoOssurl) {
        Intent result = new Intent();
        result.putExtra(VideoGridActivity.RESULT_VIDEO_PATH, videoPath);
        result.putExtra(VideoGridActivity.RESULT_VIDEO_OSS_URL, videoOssurl);

        MediaUtil.VideoMetadata m = MediaUtil.getVideoMetadata(videoPath);
        result.putExtra(RESULT_VIDEO_WIDTH, m.getWidth());
        result.putExtra(RESULT_VIDEO_HEIGHT, m.getHeight());
        if (duration <= 0) {
            result.putExtra(VideoGridActivity.RESULT_VIDEO_DURATION, m.getDuration());
        } else {
            result.putExtra(VideoGridActivity.RESULT_VIDEO_DURATION, duration);
        }
        if (TextUtils.isEmpty(thumbImage)) {
            result.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, MediaUtil.createVideoThumbnail(context, videoPath));
        } else {
            result.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, thumbImage);
        }
        return result;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, VideoGridActivity.class);
    }

    /**
     * The keys "max_duration" and "upload_oss" are the same strings onCreate reads back and then
     * passes on to the fragment.
     */
    public static Intent newIntent(Context context, int maxDuration, boolean include) {
        Intent it = new Intent(context, VideoGridActivity.class);
        it.putExtra("max_duration", maxDuration);
        it.putExtra("upload_oss", include);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks that no maximum was resolved; only a different value is written into the
        // fragment arguments.
        int maxDuration = -1;
        boolean uploadOss = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A non-empty maxduration turns uploadOss on even when parsing fails. For example
            // "abc" gives uploadOss true and keeps maxDuration at -1, while "30" gives 30.
            String strMaxDuration = uri.getQueryParameter("maxduration");
            if (!TextUtils.isEmpty(strMaxDuration)) {
                uploadOss = true;
                try {
                    maxDuration = Integer.parseInt(strMaxDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            maxDuration = getIntent().getIntExtra("max_duration", -1);
            uploadOss = getIntent().getBooleanExtra("upload_oss", false);
        }

        // Adding only when no fragment with this tag exists keeps a recreated activity from
        // stacking a second grid on the one the fragment manager restored.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VideoGridFragment f = new VideoGridFragment();
            // The arguments start from the launch extras so that any other extras also reach the
            // fragment; the resolved values then overwrite the two known keys.
            Bundle argument = getIntent().getExtras();
            if (argument == null) {
                argument = new Bundle();
            }
            if (maxDuration != -1) {
                argument.putInt("max_duration", maxDuration);
            }
            argument.putBoolean("upload_oss", uploadOss);
            f.setArguments(argument);
            // No layout is set for this activity, so the fragment is placed straight into the
            // window's content container.
            ft.add(android.R.id.content, f, TAG);
            ft.commit();
        }
    }
}
