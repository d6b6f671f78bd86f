/*
 * Adapter for one comment's replies; each row is one line of text, an optional three-column
 * picture grid and a date. bindValue builds the line from the sender name, an optional coloured
 * "回复" plus the addressee, a separator and the reply text in a second colour. It then runs emoji
 * conversion over the whole line. The picture grid is shown only when the reply has images and is
 * cleared otherwise, so recycled rows do not show old pictures.
 */
package ucux.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import pritaria.collections.CollectionsKm;
import pritaria.util.DatesKm;

import ms.view.ExpandedGridView;
import ms.widget.QuickAdapter;

import ucux.core.view.UxLinkFixedTextView;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.util.SpannableUtil;
import ucux.live.R;
import ucux.live.bean.CourseReply;

public class CourseDetaiReplyAdpater extends QuickAdapter<CourseReply,CourseDetaiReplyAdpater.ViewHolder> {

    public CourseDetaiReplyAdpater(Context context) {
        super(context);
    }

    public CourseDetaiReplyAdpater(Context context, List<CourseReply> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.adapter_course_detail_reply,null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseReply reply=getItem(position);
        holder.bindValue(mContext,reply);
    }

    /**
     * A static holder: binding needs only the context and the reply, no adapter state.
     */
    public static class ViewHolder extends QuickAdapter.ViewHolder{
        UxLinkFixedTextView tvReplyText;
        ExpandedGridView gridPics;
        private CourseDetailPicAdapter mPicAdapter;
        TextView dateText;

        public ViewHolder(View v) {
            super(v);
            tvReplyText= (UxLinkFixedTextView) v.findViewById(R.id.tv_reply_text);
            gridPics= (ExpandedGridView) v.findViewById(R.id.grid_pics);
            gridPics.setNumColumns(3);// 九宫格每行3列
            gridPics.setVerticalSpacing(16);
            gridPics.setHorizontalSpacing(16);
            dateText= (TextView) v.findViewById(R.id.tv_date);

            mPicAdapter = new CourseDetailPicAdapter(v.getContext());
            gridPics.setAdapter(mPicAdapter);
            gridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPicAdapter.scanImages(position);
                }
            });
        }

        private void bindValue(Context c,CourseReply reply){
            SpannableStringBuilder ssb=new SpannableStringBuilder();
            ssb.append(reply.UName);

            // The addressee part appears only when sender and parent author differ. Example: A
            // answering B gives "A 回复 B : text"; B answering their own post gives "B : text".
            if(reply.UID!=reply.PUID){
                ssb.append(SpannableUtil.color(Color.parseColor("#6AB7ED")," 回复 "));
                ssb.append(reply.PUName);
            }
            ssb.append(" : ");

            ssb.append(SpannableUtil.color(Color.parseColor("#FB9400"),reply.getInfoContent().getDesc()));

            // Emoji conversion runs over the assembled builder, so both the names and the reply
            // text pass through it.
            tvReplyText.setText(EmojiUtil.instances().transferEmoji(c,ssb));

            dateText.setText(DatesKm.friendlyString(reply.Date));
            // Reply pictures come from getImageList, while comment rows read getImageContents.
            if(!CollectionsKm.isNullOrEmptyJava(reply.getInfoContent().getImageList())){
                gridPics.setVisibility(View.VISIBLE);
                mPicAdapter.replaceAll(reply.getInfoContent().getImageList());
            }else{
                gridPics.setVisibility(View.GONE);
                mPicAdapter.clear();
            }
        }
    }
}
