/*
 * Builds a three-column grid of the device's videos from the media store, with an extra cell at
 * position 0 that opens the recorder, so grid position p shows videos[p-1]. A tap on a video
 * checks its length against the limit. It then either finishes the host activity at once, or
 * stores the video in pending and opens the upload screen. onActivityResult completes the flow for
 * both the recorder and the upload. loadVideos refills the list each time the view is created,
 * before the adapter is set.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.RecorderVideoActivity;
import ucux.app.activitys.VideoGridActivity;
import ucux.app.info.fileshare.FileUploadListActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;

/**
 * Picks a video for a message: the first cell records a new one, the others are the device's
 * videos, newest first. A video longer than the "max_duration" argument (ms) is refused. The
 * pick is handed back as VideoGridActivity's result; with "upload_oss" the video is uploaded
 * first and the result carries its remote URL.
 */
public class VideoGridFragment extends Fragment {

    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_UPLOAD = 2;

    private final List<VideoItem> videos = new ArrayList<>();
    /**
     * A value of -1, or anything of 0 or less, means no length limit; see onVideoPicked.
     */
    private int maxDuration = -1;
    private boolean uploadOss;
    /**
     * The video waiting for its upload result; read back in onActivityResult.
     */
    private VideoItem pending;

    static class VideoItem {
        String path;
        int duration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read once here; the same values are passed to the recorder, so a recorded video
            // follows the same limit and upload choice.
            maxDuration = args.getInt("max_duration", -1);
            uploadOss = args.getBoolean("upload_oss", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // 2 dp of spacing in pixels, e.g. 4 px at density 2.
        int space = (int) (getResources().getDisplayMetrics().density * 2);
        grid.setHorizontalSpacing(space);
        grid.setVerticalSpacing(space);
        loadVideos();
        grid.setAdapter(new VideoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivityForResult(RecorderVideoActivity.newIntent(getActivity(), maxDuration, uploadOss), REQUEST_RECORD);
                } else {
                    // Minus one because the record cell takes position 0.
                    onVideoPicked(videos.get(position - 1));
                }
            }
        });
        return grid;
    }

    private void loadVideos() {
        videos.clear();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.path = cursor.getString(0);
                item.duration = cursor.getInt(1);
                // Entries with a null path or a missing file are skipped, so the grid lists only
                // files present on the device.
                if (item.path != null && new File(item.path).exists()) {
                    videos.add(item);
                }
            }
        } catch (Exception e) {
            // A failing query keeps whatever rows were read so far; the grid then shows just those
            // and the record cell.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private void onVideoPicked(VideoItem item) {
        if (maxDuration > 0 && item.duration > maxDuration) {
            // The limit is shown in whole seconds by integer division, e.g. 15500 ms reads as 15.
            Toast.makeText(getActivity(), "视频时长不能超过" + maxDuration / 1000 + "秒", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uploadOss) {
            pending = item;
            ArrayList<String> files = new ArrayList<>();
            files.add(item.path);
            startActivityForResult(FileUploadListActivity.newIntent(getActivity(), files, FileShareUtil.MODULE_VIDEO), REQUEST_UPLOAD);
        } else {
            // Without upload, the result carries the local path and length and no remote URL.
            finishWith(VideoGridActivity.newResult(getActivity(), item.path, null, item.duration, null));
        }
    }

    private void finishWith(Intent result) {
        Activity activity = getActivity();
        // A fragment already detached has no activity to finish, so the result is dropped.
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the grid open for another pick.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_RECORD) {
            // The recorder already built the result, with the same keys.
            finishWith(data);
        } else if (requestCode == REQUEST_UPLOAD && pending != null) {
            ArrayList<FileEntity> uploaded = data.getParcelableArrayListExtra("success_files");
            // Only the first uploaded file counts, and only if it is the pending video; otherwise
            // nothing happens and the grid stays open.
            if (uploaded != null && !uploaded.isEmpty() && pending.path.equals(uploaded.get(0).getLocalUrl())) {
                finishWith(VideoGridActivity.newResult(getActivity(), pending.path, null, pending.duration, uploaded.get(0).getRemoteUrl()));
            }
        }
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the number of videos, for the record cell.
            return videos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : videos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                // A third of the grid's width keeps cells about as tall as wide, e.g. 360 px for
                // 1080 px. Before the grid is measured, 110 dp is used instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (parent.getResources().getDisplayMetrics().density * 110);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView thumb = new ImageView(parent.getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(parent.getContext());
                label.setTextColor(0xFFFFFFFF);
                label.setBackgroundColor(0x66000000);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            }
            // Children are found by index, so the addView order above must stay thumbnail first,
            // then label.
            ImageView thumb = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            if (position == 0) {
                // A recycled cell may still have a video load in flight; clearing it stops that
                // thumbnail from appearing in the record cell.
                Glide.with(VideoGridFragment.this).clear(thumb);
                thumb.setImageDrawable(null);
                cell.setBackgroundColor(0xFF455A64);
                label.setText("拍摄视频");
            } else {
                VideoItem item = videos.get(position - 1);
                cell.setBackgroundColor(0xFF000000);
                Glide.with(VideoGridFragment.this).load(Uri.fromFile(new File(item.path))).into(thumb);
                int seconds = item.duration / 1000;
                // Minutes and zero-padded seconds, e.g. 125000 ms gives 2:05.
                label.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            }
            return cell;
        }
    }
}
