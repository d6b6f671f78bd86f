/*
 * Adapter for a list of course comments. Each row shows the author, date, a course or section
 * title, the text, a three-column picture grid and a nested list of replies. Each row is bound by
 * a ViewHolder that owns its own picture and reply adapters and refills them on every bind. The
 * adapter also edits its data in place: it adds or removes comments and replies, keeps each reply
 * list ordered so that a reply follows the one it answers, and calls notifyDataSetChanged after
 * each edit. Reply taps, long presses and the row's comment button go to an outside
 * ReplyActionListener as group and child positions. calculateClickedViewBottomInItem stores a
 * clicked reply's pixel offset for later reading.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pritaria.collections.CollectionsKm;
import pritaria.util.DatesKm;

import ms.view.ExpandedGridView;
import ms.view.ExpandedListView;
import ms.view.RoundImageView;
import ms.widget.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.view.UxLinkFixedTextView;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.live.R;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public class CourseDetaiCommentAdpater extends QuickAdapter<CourseComment,CourseDetaiCommentAdpater.ViewHolder> {

    public CourseDetaiCommentAdpater(Context context) {
        super(context);
    }

    public CourseDetaiCommentAdpater(Context context, List<CourseComment> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the list.
        View v= LayoutInflater.from(mContext).inflate(R.layout.adapter_course_detail_comment,null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseComment cc=getItem(position);
        holder.bindValue(mContext,cc);
    }

    public long getLastId(){
        // Gives the CommID of the comment currently last in the list, or 0 when the list is null
        // or empty.
        if(!CollectionsKm.isNullOrEmptyJava(mDatas)){
            return mDatas.get(mDatas.size()-1).CommID;
        }
        return 0;
    }

    public void addComment(CourseComment comment){
        // New comments go to index 0, so they appear at the top of the list.
        mDatas.add(0,comment);
        notifyDataSetChanged();
    }
    /**
     * @return 返回共删掉几条评论(包括回复总数),用于上层更新数量
     */
    public int removeComment(long commentId) {

        // The count is assigned when a comment matches, not added up; with no match it stays 0.
        // Example: a matching comment with 3 replies gives 4.
        int deleteCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment cc=mDatas.get(i);
             if (cc.CommID==commentId){
                // 评论本身算1条，SubComments不是null的时候还要加上其中回复的数量
                 deleteCount = (cc.SubComments == null ? 1 : (1 + cc.SubComments.size()));
                 mDatas.remove(i);
            }
        }
        notifyDataSetChanged();
        return deleteCount;
    }

    /**
     * @return 返回共删掉几条评论(包括回复总数),用于上层更新数量
     */
    public int removeReply(long commentId, long replyId) {
        // Holds the ids being deleted: the requested reply first, then every reply found to hang
        // below it.
        Set<Long> removeFlag = new HashSet<>();
        removeFlag.add(replyId);
        int deleteCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment cc=mDatas.get(i);
            // Any comment visited with null replies gets an empty list, not only the matching one.
            if (cc.SubComments==null)cc.SubComments=new ArrayList<>();
            if (cc.CommID == commentId) {
                // This is a single pass in list order, so a reply is caught only if it comes after
                // its parent; addReply keeps that order. Example: replies 5 (on the comment), 6
                // (parent 5), 7 (parent 6), 8 (on the comment); removing 5 drops 5, 6 and 7, keeps
                // 8 and returns 3.
                for (Iterator<CourseReply> it = cc.SubComments.iterator(); it.hasNext(); ) {
                    CourseReply reply = it.next();
                    // 因为每条回复都有Id而且有指向父回复或评论的Id，
                    // removeFlag就是用来保存这个Id的，如果回复中有指向上一层回复的Id，则说明删掉这条也要一块删
                    // 同时将这条回复Id加进去，作为父回复，递归遍历完整个评论Id就在removeFlag里面了
                    if (removeFlag.contains(reply.CommID) || removeFlag.contains(reply.PCommID)) {
                        removeFlag.add(reply.CommID);
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing from the list during iteration would throw.
                        it.remove();
                        deleteCount++;
                    }
                }
            }
        }

        notifyDataSetChanged();
        return deleteCount;
    }

    public void addReply(long commentId,CourseReply reply){
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment cc=mDatas.get(i);
            if (cc.SubComments==null)cc.SubComments=new ArrayList<>();
            if (cc.CommID == commentId) {
                // 当父回复id和评论id一样就是在评论下回复，也就是最顶层回复，就把新回复加在后面
                if(cc.CommID==reply.PCommID){
                    cc.SubComments.add(reply);
                }else{ // 否则就须要插入到父回复后面
                    // The new reply goes directly after its parent, ahead of earlier replies to
                    // that parent. Example: [5, 6 (parent 5)] plus a new reply to 5 gives [5, new,
                    // 6]. The parent always keeps a lower index than its descendants, which
                    // removeReply relies on. If no reply has the parent id, insertIndex stays 0
                    // and the reply goes in at index 1.
                    int insertIndex=0;
                    for (int j = 0; j < cc.SubComments.size() ; j++) {
                        if(cc.SubComments.get(j).CommID==reply.PCommID){
                            insertIndex=j;
                            break;
                        }
                    }
                    cc.SubComments.add(++insertIndex,reply);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * When true the row header is "course title, space, section title"; otherwise only the section
     * title. The setter does not refresh the list, so only rows bound afterwards change.
     */
    private boolean mShouldShowCourseTitle;

    /**
     * 是否显示课程标题
     * @param mShouldShowCourseTitle true：显示，false：不显示
     */
    public void shouldShowCourseTitle(boolean mShouldShowCourseTitle) {
        this.mShouldShowCourseTitle = mShouldShowCourseTitle;
    }

    /**
     * 记录最近一次计算出的被点击view在其item中的底部位置
     */
    private int mClickedVViewBottomInItem;

    /**
     * Returns the last value stored by calculateClickedViewBottomInItem, or 0 before the first
     * call.
     */
    public int getClickedVViewBottomInItem() {
        return mClickedVViewBottomInItem;
    }

    /**
     * 计算并记录被点击的view在其所在item中的底部位置
     * @param listview listview实例
     * @param groupPosition 点击的评论位置
     * @param childPosition 点击的回复位置
     */
    public void calculateClickedViewBottomInItem(ListView listview, int groupPosition, int childPosition) {
        mClickedVViewBottomInItem = calculateViewBottomInItem(listview, groupPosition, childPosition);
    }

    /**
     * 如果要将被点击就的评论或回复移到最上面必须要计算其在item中的底部位置
     *
     * @param listView      评论列表
     * @param groupPosition 被点击的Comment的位置
     * @param childPosition 被点击的Reply的位置，如果是评论不需点击无需要此参数。
     * @return 被点击的回复的底部相对所在item顶部的距离；找不到回复时返回item高度，找不到item时返回0
     */
    private int calculateViewBottomInItem(ListView listView, int groupPosition, int childPosition) {
        // Maps the adapter position to an on-screen child index. Example: group 5, one header
        // view, first visible position 4 gives child 2. A row that is not on screen makes
        // getChildAt return null, and the result is 0.
        int wantedPosition = groupPosition;
        int firstPosition = listView.getFirstVisiblePosition();
        int hiddenHeaderCount = listView.getHeaderViewsCount();
        int wantedChild = wantedPosition + hiddenHeaderCount - firstPosition;
        View wantedView = listView.getChildAt(wantedChild);

        if (wantedView != null) {
            ListView repliesView = (ListView) wantedView.findViewById(R.id.list_replies);

            if (repliesView != null) {
                // The comment button passes -1, for which getChildAt returns null, so the whole
                // row height is used.
                View wantedReplyView = repliesView.getChildAt(childPosition);
                if (wantedReplyView == null) {
                    // 没有对应的回复view，取整个item的高度
                    return wantedView.getHeight();
                }

                // getTop is measured from the replies list's parent, so the sum is the reply's
                // bottom from that parent's top. Example: list top 200 plus reply bottom 90 gives
                // 290.
                int repliesTop = repliesView.getTop();
                return repliesTop + wantedReplyView.getBottom();
            }

        }
        return 0;
    }

    /**
     * A non-static inner class, so binding and the click handlers read the adapter's
     * mShouldShowCourseTitle and mReplyActionListener at the moment they run.
     */
    public class ViewHolder extends QuickAdapter.ViewHolder{
        TextView tvCommentDesc;
        RoundImageView ivUserPic;
        TextView tvUserName;
        TextView tvDate;
        UxLinkFixedTextView tvContentText;
        ExpandedGridView gridPics;
        ExpandedListView listReplies;
        CourseDetailPicAdapter mPicsAdapter;
        CourseDetaiReplyAdpater mReplyAdapter;
        ImageView ivComment;

        CourseComment mComment;

        public ViewHolder(View v) {
            super(v);

            tvCommentDesc= (TextView) v.findViewById(R.id.tv_comment_desc);
            ivUserPic= (RoundImageView) v.findViewById(R.id.iv_user_pic);
            tvUserName= (TextView) v.findViewById(R.id.tv_user_name);
            tvDate= (TextView) v.findViewById(R.id.tv_date);
            tvContentText= (UxLinkFixedTextView) v.findViewById(R.id.tv_content_text);

            ivComment= (ImageView) v.findViewById(R.id.iv_comment);

            gridPics= (ExpandedGridView) v.findViewById(R.id.grid_pics);
            gridPics.setNumColumns(3);// 九宫格每行3列
            gridPics.setVerticalSpacing(16);
            gridPics.setHorizontalSpacing(16);

            listReplies= (ExpandedListView) v.findViewById(R.id.list_replies);

            // Each holder creates its reply and picture adapters once; bindValue swaps their data
            // whenever the row is recycled.
            mReplyAdapter=new CourseDetaiReplyAdpater(v.getContext());
            mPicsAdapter=new CourseDetailPicAdapter(v.getContext());
            gridPics.setAdapter(mPicsAdapter);
            gridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 给九宫格设置监听
                    mPicsAdapter.scanImages(position);
                }
            });

            listReplies.setAdapter(mReplyAdapter);
            listReplies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mReplyActionListener != null) {
                        // Passes the holder's getPosition() as the comment and the tapped reply's
                        // index as the child.
                        mReplyActionListener.onPrepareReply(getPosition(), position);
                    }
                }
            });

            listReplies.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mReplyActionListener != null) {
                        mReplyActionListener.onDeleteReply(getPosition(), position);
                    }
                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                }
            });
        }

        public void bindValue(Context c,CourseComment cc){
            mComment=cc;
            ImageLoader.loadProfile(cc.UPic,ivUserPic);
            tvUserName.setText(EmojiUtil.instances().transferEmoji(c,cc.UName));
            tvDate.setText(DatesKm.friendlyString(cc.Date));
            // Example: course "A" and section "B" give "A B" when the title is shown, otherwise
            // just "B".
            String title = mShouldShowCourseTitle ?
                    String.format("%s %s", cc.CourseTitle, cc.SectionTitle) :
                    cc.SectionTitle;

            tvCommentDesc.setText(title);
            tvContentText.setText(EmojiUtil.instances().transferEmoji(c, cc.getInfoContent().getDesc()));
            // 加载图九宫格
            if(!CollectionsKm.isNullOrEmptyJava(cc.getInfoContent().getImageContents())){
                gridPics.setVisibility(View.VISIBLE);
                mPicsAdapter.replaceAll(cc.getInfoContent().getImageContents());
            }else{
                gridPics.setVisibility(View.GONE);
                mPicsAdapter.clear();
            }
            // 加载回复
            if(!CollectionsKm.isNullOrEmptyJava(cc.SubComments)){
                listReplies.setVisibility(View.VISIBLE);
                mReplyAdapter.replaceAll(cc.SubComments);
            }else{
                listReplies.setVisibility(View.GONE);
                mReplyAdapter.clear();
            }

            // 给item中评论按钮设置监听
            ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReplyActionListener != null) {
                        mReplyActionListener.onPrepareReply(getPosition(), -1);
                    }
                }
            });
        }
    }

    private ReplyActionListener mReplyActionListener;

    /**
     * Both methods receive the comment's position and the reply's index. onDeleteReply fires on a
     * long press; onPrepareReply fires on a reply tap or the comment button.
     */
    public interface ReplyActionListener {
        void onDeleteReply(int groupPosition, int index);

        void onPrepareReply(int groupPosition, int childPosition);
    }

    /**
     * 设置处理评论和回复点击事件的监听
     */
    public void setCommentActionListener(ReplyActionListener listener) {
        // Replaces any earlier listener; passing null stops forwarding, since every call site
        // checks for null.
        mReplyActionListener = listener;
    }
}
