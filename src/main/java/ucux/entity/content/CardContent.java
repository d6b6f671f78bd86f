/*
 * Card message content with Type 15. FontColor selects color resources for the type line and the
 * description line. The large avatar URL is derived from thumbImg on first request and cached.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;

/**
 *
 * 名片内容类型
 */
public class CardContent extends BaseContent {


    /**
     * 安全卡片
     */
    public static transient final int CARD_TYPE_SAFE = 1;

    /**
     * 健康卡片
     */
    public static transient final int CARD_TYPE_HEALTH = 2;

    public long Mid;

    public String Name;

    public String ClassName;

    public String Url;

    public String CheckType;

    public String CheckTime;

    public int FontColor;

    public int CardType;

    /**
     * Not serialized, so the cached URL is recomputed after a JSON round trip.
     */
    @JSONField(serialize = false)
    private String largeAvatar = null;

    public CardContent() {
        this.Type = 15;
    }

    @JSONField(serialize = false)
    public int getTypeTextColor(){
        // 1 maps to green, 2 to red and 3 to orange; any other value gives black.
        if (FontColor == 1) {
            return R.color.safe_green_text;
        } else if (FontColor == 2) {
            return R.color.safe_red_text;
        } else if (FontColor == 3) {
            return R.color.safe_orange_text;
        } else {
            return R.color.black_text;
        }
    }

    @JSONField(serialize = false)
    public int getDescTextColor(){
        // Unlike the type color, FontColor 1 gives black here, and only 2 and 3 get a color.
        if (FontColor == 2)
            return R.color.safe_red_text;
        else if (FontColor == 3)
            return R.color.safe_orange_text;
        else
            return R.color.black_text;
    }

    @JSONField(serialize = false)
    public String getLargeAvatarImageUrl() {
        // Computed once from thumbImg as it is at the first call, then reused even if thumbImg
        // changes later.
        if (largeAvatar == null)
            largeAvatar = ContentUtil.getLargeImageUrl(thumbImg);
        return largeAvatar;
    }

}
