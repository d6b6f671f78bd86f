/*
 * Base class for message content. It holds the JSON-mapped Type, Title, ThumbImg and Desc, and its
 * setters clamp text length. toRealContent first parses the JSON only to read Type, then parses it
 * again into the matching subclass. tryParseToListContent first tries the text as a string list.
 * getContentDescForSd picks a short text for a message, using a per-type placeholder when no text
 * is present.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ucux.lib.convert.FastJsonKt;

/**
 * 基本内容，该类仅仅用于转换处理，其他情况下请用真实格式类
 *
 */
public class BaseContent implements Serializable {

    private static final long serialVersionUID = 5850477771985758410L;

    /**
     * Stays 0 for the plain base type. Each subclass sets its own code in its constructor, and
     * toRealContent dispatches on that code.
     */
    protected int Type = 0;

    protected String title;
    protected String thumbImg;
    protected String desc;

    public String BGuid;

    @JSONField(name = "Title")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "Title")
    public void setTitle(String title) {
        // Titles over 40 chars keep only the first 40; a 45-char title becomes its first 40 chars.
        // null is stored as is.
        if (title != null && title.length() > 40) {
            this.title = title.substring(0, 40);
        } else {
            this.title = title;
        }
    }

    @JSONField(name = "ThumbImg")
    public String getThumbImg() {
        return thumbImg;
    }

    @JSONField(name = "ThumbImg")
    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    @JSONField(name = "Desc")
    public String getDesc() {
        // Never returns null, even when the field is null.
        return desc == null ? "" : desc;
    }

    @JSONField(name = "Desc")
    public void setDesc(String desc) {
        // null or empty input becomes "". Otherwise each carriage return becomes a newline, so
        // "\r\n" turns into "\n\n", and only then is the text cut to 250 chars.
        if (TextUtils.isEmpty(desc)) {
            this.desc = "";
        } else {
            desc = desc.replaceAll("\r", "\n");
            if (desc.length() > 250)
                this.desc = desc.substring(0, 250);
            else
                this.desc = desc;
        }
    }

    @JSONField(name = "Type")
    public int getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public void setType(int Type) {
        this.Type = Type;
    }

    /**
     * A Type of 0 or below returns the base parse itself. Any exception, including one from the
     * second, typed parse, yields an ErrorContent that carries the raw text.
     */
    public static BaseContent toRealContent(String cont) {
        try {
            BaseContent baseContent = FastJsonKt.toObject(cont, BaseContent.class);
            if (baseContent.Type <= 0)
                return baseContent;
            return toRealContent(baseContent.Type, cont);
        } catch (Exception e) {
            e.printStackTrace();
            return new ErrorContent("不支持的格式类型：" + cont);
        }
    }

    /**
     * Type -11 returns the shared MoreContent.INSTANCE without reading cont, and unknown codes
     * parse as plain BaseContent. This overload catches nothing, so parse errors reach the caller.
     */
    public static BaseContent toRealContent(int type, String cont) {
        switch (type) {
            case -11:
                return MoreContent.INSTANCE;

            case 101:
                return FastJsonKt.toObject(cont, InfoContent.class);
            case 102:
                return FastJsonKt.toObject(cont, InfoCmtContent.class);
            case 104:
                return FastJsonKt.toObject(cont, ListContent.class);
            case 1:
                return FastJsonKt.toObject(cont, TextContent.class);
            case 2:
                return FastJsonKt.toObject(cont, ImageContent.class);
            case 3:
                return FastJsonKt.toObject(cont, VoiceContent.class);
            case 5:
                return FastJsonKt.toObject(cont, VideoContent.class);
            case 7:
                return FastJsonKt.toObject(cont, WebPageContent.class);
            case 9:
                return FastJsonKt.toObject(cont, FileContent.class);
            case 11:
                return FastJsonKt.toObject(cont, VCardContent.class);
            case 8:
                return FastJsonKt.toObject(cont, MultiWebPageContent.class);
            case 12:
                return FastJsonKt.toObject(cont, SingleWebPageContent.class);
            case 19:
                return FastJsonKt.toObject(cont, ImgVoiceContent.class);
            case 15:
                return FastJsonKt.toObject(cont, CardContent.class);
            case 14:
                return FastJsonKt.toObject(cont, WebHtmlContent.class);
            case 16:
                return FastJsonKt.toObject(cont, ChartContent.class);
            case 17:
                return FastJsonKt.toObject(cont, SysMsgContent.class);
            case 18:
                return FastJsonKt.toObject(cont, PuzzleContent.class);
            case 103:
                return FastJsonKt.toObject(cont, SysNotifyContent.class);
            case 21:
                return FastJsonKt.toObject(cont,GridImageContent.class);
            default:
                return FastJsonKt.toObject(cont, BaseContent.class);
        }
    }

    /**
     * A JSON array of strings becomes a ListContent. Any failure falls back to toRealContent,
     * which itself turns errors into ErrorContent.
     */
    public static BaseContent tryParseToListContent(String cont) {
        try {
            List<String> contentList = FastJsonKt.toObjectList(cont, String.class);
            return new ListContent(contentList);
        } catch (Exception e) {
            return toRealContent(cont);
        }
    }

    /**
     * 解析列表消息
     */
    private static BaseContent parseToListContent(String content) {
        // On a parse failure the list holds one element: an ErrorContent, serialized back to JSON,
        // that embeds the raw content.
        ListContent lc = new ListContent();
        try {
            lc.Cont = FastJsonKt.toObjectList(content, String.class);
        } catch (Exception ex) {
            ArrayList<String> al = new ArrayList<>();
            al.add(FastJsonKt.toJson(new ErrorContent("数据解析失败\n" + content)));
            lc.Cont = al;
        }
        return lc;
    }

    /**
     * Reads the desc field directly, not getDesc, so subclass overrides such as ImageContent's
     * placeholder are bypassed. A blank trimmed desc falls back to title. For example, type 9 with
     * empty desc and null title gives "[文件]".
     */
    public static String getContentDescForSd(BaseContent content) {
        int type = content.getType();
        String txt = content.desc == null ? "" : content.desc.trim();
        if (TextUtils.isEmpty(txt))
            txt = content.title;
        if (type == 9)
            return TextUtils.isEmpty(txt) ? "[文件]" : txt;
        else if (type == 2)
            return TextUtils.isEmpty(txt) ? "[图片]" : txt;
        else
            return TextUtils.isEmpty(txt) ? "您有新的消息" : txt;
    }


}
