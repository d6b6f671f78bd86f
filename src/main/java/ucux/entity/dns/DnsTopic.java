/*
 * Holds one topic post that fastjson builds from JSON and shows it through the BaseTopicDisplay
 * accessors, most of which are marked so fastjson neither reads nor writes them as extra
 * properties. Comments and praises stay as raw JSON strings in CmtList and PraiseList, swapped
 * through the get/set data-JSON accessors. parseCommentJson turns comment JSON into DnsComment
 * items. getRealContentEntity parses Content on first use and caches the result in _realContent,
 * so later calls return the same object.
 */
package ucux.entity.dns;

import andme.lang.StringsKm;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.bl.R;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ErrorContent;
import ucux.entity.content.ListContent;
import ucux.impl.TopicCommentDisplay;
import ucux.lib.convert.FastJsonKt;
import ucux.lib.util.DateFormater;
import ucux.model.sns.BaseTopicDisplay;

public class DnsTopic extends BaseTopicDisplay {
    public long ID;
    public long GID;
    public long UID;
    public int FloorNo;
    public int ExtBizType;
    public int ContentType;
    public String Content;
    public Date CDate;
    public int PraiseCnt;
    public int CmtCnt;
    /**
     * isHotArtical treats only 1 as hot, and setHotArtical writes back 1 or 0, so any other stored
     * value reads as not hot.
     */
    public int Hot; //是否热门贴
    /**
     * Raw comment JSON; it becomes display items only when passed to parseCommentJson.
     */
    public String CmtList;
    public boolean IsTop;
    public String PraiseList;
    public String UPic;
    public String UName;

    public boolean SelfPraise;  //点赞

    /**
     * Parsed form of Content; it stays null while Content is null or empty, and once set it is
     * never rebuilt, so a later change to Content or ContentType is not reflected.
     */
    private BaseContent _realContent;
    @JSONField(deserialize = false, serialize = false)
    @Override
    public BaseContent getRealContentEntity() {
        // Parses only when there is content and no cached result yet; otherwise the cached value,
        // or null for missing content, is returned as is.
        if (!StringsKm.isNullOrEmptyJava(Content)&&_realContent==null) {
            // 104: content is a JSON list of strings
            if(ContentType==104){
                ListContent objContent = new ListContent();
                try{
                    objContent.Cont = FastJsonKt.toObjectList(Content, String.class);
                }catch(Exception err){
                    err.printStackTrace();
                    List<String> errImages = new ArrayList<>();
                    errImages.add(FastJsonKt.toJson(new ErrorContent("数据加载失败")));
                    objContent.Cont = errImages;
                }
                _realContent = objContent;
            }else{
                // Any other ContentType hands the whole Content string to
                // BaseContent.toRealContent, which chooses the concrete content type itself.
                _realContent = BaseContent.toRealContent(Content);
            }
        }

        return _realContent;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public String getCommentDataJson() {
        return CmtList;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public void setCommentDataJson(String commentDataJson) {
        this.CmtList = commentDataJson;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public List<TopicCommentDisplay> parseCommentJson(String jsonDataSource) {
        // A null result from parsing is passed straight through to the caller.
        List<DnsComment> commentList = FastJsonKt.toObjectList(jsonDataSource, DnsComment.class);
        if (commentList == null) {
            return null;
        }
        // Copying into a new list is what lets the List<DnsComment> be returned as
        // List<TopicCommentDisplay>, since generic lists do not convert directly.
        return new ArrayList<>(commentList);
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public String getPraiseDataJson() {
        return PraiseList;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public void setPraiseDataJson(String praiseDataJson) {
        this.PraiseList = praiseDataJson;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public long getUid() {
        return UID;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public String getPic() {
        return UPic;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getDefaultPic() {
        return R.drawable.skin_ph_avatar;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public String getName() {
        return UName;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public String getDateString() {
        // A missing creation date shows as "-" instead of reaching the formatter.
        if (this.CDate == null)
            return "-";
        return DateFormater.toFriendlyString(this.CDate);
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getFavCnt() {
        // The favourite count shown by the base display is this topic's praise count, and
        // setFavCnt writes the same field.
        return PraiseCnt;
    }
    @JSONField(deserialize = false, serialize = false)
    @Override
    public void setFavCnt(int cnt) {
        this.PraiseCnt = cnt;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCmtCnt() {
        return CmtCnt;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public boolean isHotArtical() {
        return Hot == 1;
    }

    /**
     * 设置是否热门贴
     */
    @Override
    public void setHotArtical(boolean hotArtical) {
        this.Hot = hotArtical ? 1 : 0;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public boolean isPraise() {
        return SelfPraise;
    }

    @Override
    public void setPraise(boolean selfPraise) {
        this.SelfPraise = selfPraise;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getFloorNo() {
        return FloorNo;
    }

    /**
     * 获取内容时间
     */
    @JSONField(deserialize = false, serialize = false)
    @Override
    public Date getDate() {
        return CDate;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public long getComparatorID() {
        // Both the comparator ID and the key are the topic ID, so the two always agree.
        return ID;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public long getKey() {
        return ID;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public boolean isTop() {
        return IsTop;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public void setTop(boolean v) {
        this.IsTop = v;
    }

    @JSONField(deserialize = false, serialize = false)
    @Override
    public boolean isAsc() {
        // Fixed to false for every topic.
        return false;
    }
}
