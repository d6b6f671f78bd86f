/*
 * Holds three adapters for info attachments: a grid of image thumbnails, video tiles and file
 * rows. Each keeps a list that is never null, replaced as a whole by setDatas or clear, followed
 * by a redraw. Cell sizes come from a unit of two ninths of the screen width: images are one unit
 * square, videos two units square, and files four units wide by one unit tall. Views are recycled,
 * and the video and file adapters keep their child views in a holder stored as the view's tag.
 */
package ucux.app.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pritaria.text.Formater;

import ucux.app.R;
import ucux.app.hxchat.ImageCache;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VideoContent;

public class InfoHolder {


    /**
     * 图片九宫格的数据封装器
     */
    public static class InfoImageAdapter extends BaseAdapter {

        private Context mContext;
        private List<ImageContent> mDatas;
        /**
         * One set of params shared by every cell, so all images get the same square size.
         */
        AbsListView.LayoutParams lp;

        public InfoImageAdapter(Context context) {
            // Default side is two ninths of the screen width by integer division, e.g. 1080 px
            // gives 240 px.
            this(context, null, context.getResources().getDisplayMetrics().widthPixels * 2 / 9);
        }

        public InfoImageAdapter(Context context, List<ImageContent> mDatas) {
            this(context, mDatas, context.getResources().getDisplayMetrics().widthPixels * 2 / 9);
        }

        public InfoImageAdapter(Context context, List<ImageContent> mDatas, int imgWidth) {
            this.mContext = context;
            // A null list becomes empty, so getCount and getView never see null.
            this.mDatas = mDatas == null ? new ArrayList<ImageContent>() : mDatas;
            lp = new AbsListView.LayoutParams(imgWidth, imgWidth);
        }

        /**
         * Returns the live list; changes made through it show only after notifyDataSetChanged.
         */
        public List<ImageContent> getDatas() {

            return mDatas;
        }

        public void setDatas(List<ImageContent> mDatas) {

            this.mDatas = mDatas == null ? new ArrayList<ImageContent>() : mDatas;
            this.notifyDataSetChanged();
        }

        /**
         * Swaps in a new empty list instead of emptying the current one, so a list passed in by
         * the caller is left as it was.
         */
        public void clear() {

            this.mDatas = new ArrayList<>();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {

            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {

            // New cells are plain ImageViews cropped to fill the square; recycled ones keep their
            // params and scale type.
            if (view == null) {
                view = new ImageView(mContext);
                view.setLayoutParams(lp);
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            ImageView imageView = (ImageView) view;
            ImageContent data = mDatas.get(position);
            // The thumbnail URL is preferred; without one the full schema path is loaded, with the
            // square placeholder in both cases.
            String imageUrl = data.getThumbImg();
            if (TextUtils.isEmpty(imageUrl)) {
                ImageLoader.load(data.getSchemaPath(), imageView, R.drawable.ph_square_img);

            } else {
                ImageLoader.load(imageUrl, imageView, R.drawable.ph_square_img);

            }

            return view;
        }



    }






    /**
     * Adapter for video tiles, each showing a thumbnail and the size with a download state.
     */
    public static class VideoFileAdapter extends BaseAdapter {

        private Context mContext;
        private List<VideoContent> mDatas;
        private LayoutInflater mInflater;

        public VideoFileAdapter(Context context, List<VideoContent> mDatas) {
            this.mContext = context;
            this.mDatas = mDatas == null ? new ArrayList<VideoContent>() : mDatas;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int imgWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            // Tiles are twice the image cell in each direction, e.g. 480 by 480 px on a 1080 px
            // wide screen.
            lp = new AbsListView.LayoutParams(imgWidth * 2, imgWidth * 2);
        }


        public List<VideoContent> getDatas() {

            return mDatas;
        }

        public void setDatas(List<VideoContent> mDatas) {

            this.mDatas = mDatas == null ? new ArrayList<VideoContent>() : mDatas;
            this.notifyDataSetChanged();
        }

        public void clear() {

            this.mDatas = new ArrayList<>();
            this.notifyDataSetChanged();
        }



        @Override
        public int getCount() {

            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {

            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Keeps a tile's child views so recycled tiles skip findViewById.
         */
        class GroupViewHolder {

            ImageView holer_video_iv;
            TextView holer_video_descripe;

        }

        AbsListView.LayoutParams lp;

        @Override
        public View getView(int position, View view, ViewGroup group) {

            GroupViewHolder holder;
            if (view == null) {
                // Inflated without a parent, so the layout's root size is not applied; the tile
                // size comes from lp instead.
                view = mInflater.inflate(R.layout.holder_video_content, null);
                view.setLayoutParams(lp);
                holder = new GroupViewHolder();
                holder.holer_video_iv = (ImageView) view.findViewById(R.id.holer_video_iv);
                holder.holer_video_descripe = (TextView) view.findViewById(R.id.holer_video_descripe);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            VideoContent data = mDatas.get(position);
            // Thumbnail sources in order: a local thumbnail taken from the bitmap cache, then a
            // remote thumbnail URL, then the square placeholder.
            if (!TextUtils.isEmpty(data.getLocalThumbUrl()))//本地文件
            {
                Bitmap bitmap = ImageCache.getInstance().get(data.getLocalThumbUrl());
                holder.holer_video_iv.setImageBitmap(bitmap);
            } else if (!TextUtils.isEmpty(data.getThumbImg())) {
                ImageLoader.load(data.getThumbImg(), holder.holer_video_iv, R.drawable.skin_ph_home_company);
            } else {
                holder.holer_video_iv.setImageResource(R.drawable.ph_square_img);
            }

            // A non-empty local data path marks the video as downloaded; the label is the
            // formatted length plus a downloaded or not-downloaded suffix.
            if (!TextUtils.isEmpty(data.getLocalDataUrl())) {
                holder.holer_video_descripe.setText(Formater.Number.formatDataSize(data.getLength()) + " 已下载");
            } else {
                holder.holer_video_descripe.setText(Formater.Number.formatDataSize(data.getLength()) + " 未下载");
            }

            return view;
        }

    }





    /**
     * Adapter for file rows, each showing a file icon, the title, and the size with a download
     * state.
     */
    public static class InfoFileAdapter extends BaseAdapter {

        private Context mContext;
        private List<FileContent> mDatas;
        private LayoutInflater mInflater;

        public InfoFileAdapter(Context context, List<FileContent> mDatas) {
            this.mContext = context;
            this.mDatas = mDatas == null ? new ArrayList<FileContent>() : mDatas;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int imgWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            // Rows are four units wide and one unit tall, e.g. 960 by 240 px on a 1080 px wide
            // screen.
            lp = new AbsListView.LayoutParams(imgWidth * 4, imgWidth );
        }


        public List<FileContent> getDatas() {

            return mDatas;
        }

        public void setDatas(List<FileContent> mDatas) {

            this.mDatas = mDatas == null ? new ArrayList<FileContent>() : mDatas;
            this.notifyDataSetChanged();
        }

        public void clear() {

            this.mDatas = new ArrayList<>();
            this.notifyDataSetChanged();
        }



        @Override
        public int getCount() {

            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {

            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Keeps a row's child views so recycled rows skip findViewById.
         */
        class GroupViewHolder {

            ImageView holer_file_iv;
            TextView holer_file_title;
            TextView holer_file_descripe;

        }

        AbsListView.LayoutParams lp;

        @Override
        public View getView(int position, View view, ViewGroup group) {

            GroupViewHolder holder;
            if (view == null) {
                // As with the video tiles, the row size comes from lp because the view is inflated
                // without a parent.
                view = mInflater.inflate(R.layout.holder_file_content, null);
                view.setLayoutParams(lp);
                holder = new GroupViewHolder();
                holder.holer_file_iv = (ImageView) view.findViewById(R.id.holer_file_iv);
                holder.holer_file_title = (TextView) view.findViewById(R.id.holer_file_title);
                holder.holer_file_descripe = (TextView) view.findViewById(R.id.holer_file_descripe);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            FileContent data = mDatas.get(position);
            data.getThumbImg();
            // Every row shows the same fixed file icon; the thumbnail is not shown.
            holder.holer_file_iv.setImageResource(R.drawable.chat_default_file);
            holder.holer_file_title.setText(data.getTitle());
            // The download state comes from LocalFileUrl being non-empty and the size from
            // FileSize, e.g. a filled path gives the size followed by the downloaded suffix.
            if (!TextUtils.isEmpty(data.LocalFileUrl)) {
                holder.holer_file_descripe.setText(Formater.Number.formatDataSize(data.FileSize) + " 已下载");
            } else {
                holder.holer_file_descripe.setText(Formater.Number.formatDataSize(data.FileSize) + " 未下载");
            }

            return view;
        }

    }



}
