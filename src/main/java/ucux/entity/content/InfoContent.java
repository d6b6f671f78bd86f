/*
 * Models an info post (content type 101) whose description, images, voice list, attachments and
 * forwarded item are mapped to JSON through fastjson annotations. Attachments and the forwarded
 * item travel as JSON strings. They are parsed on demand with toRealContent into content objects,
 * which are cached beside the strings. getVideoContent and getVoiceContent search the parsed
 * attachment list. Before serialization, getAttachList writes the parsed objects back into
 * strings, so edits made to parsed attachments reach the output. Getters with serialize or
 * deserialize set to false expose derived views for InfoContentViewData without writing extra JSON
 * keys.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import ucux.impl.InfoContentViewData;
import ucux.lib.convert.FastJsonKt;

public class InfoContent extends BaseContent implements InfoContentViewData {

    private static final long serialVersionUID = 5400355541294498361L;

    private List<ImageContent> imageList;
    public List<VoiceContent> VoiceList;

    private long infoID;

    /**
     * Raw JSON of the forwarded item; its parsed form is cached in forwordTContent.
     */
    private String forwordContentJson;

    private BaseContent forwordTContent;

    public static final int MAX_INFO_CONTENT_LENGTH = 1000;
    /**
     * One JSON string per attachment; attachTList holds the parsed objects at the same positions.
     */
    private List<String> attachList;

    private List<BaseContent> attachTList;

    /**
     * Returns the last VideoContent among the parsed attachments, or null when there is none or
     * parsing failed.
     */
    @JSONField(deserialize = false,serialize = false)
    public VideoContent getVideoContent() {
        List<BaseContent> bases = getAttachContents();

        if (bases == null) {
            return null;
        }

        VideoContent videoContent = null;

        for (int i = 0; i < bases.size(); i++) {
            BaseContent baseContent = bases.get(i);

            if (baseContent instanceof VideoContent) {
                videoContent = (VideoContent) baseContent;
            }
        }

        return videoContent;
    }

    /**
     * Same search as getVideoContent, but for VoiceContent; it reads the attachments, not
     * VoiceList.
     */
    @JSONField(deserialize = false,serialize = false)
    public VoiceContent getVoiceContent() {
        List<BaseContent> bases = getAttachContents();

        if (bases == null) {
            return null;
        }

        VoiceContent voiceContent = null;

        for (int i = 0; i < bases.size(); i++) {
            BaseContent baseContent = bases.get(i);

            if (baseContent instanceof VoiceContent) {
                voiceContent = (VoiceContent) baseContent;
            }
        }

        return voiceContent;
    }

    public InfoContent() {
        Type = 101;
    }


    @Override
    @JSONField(name="Desc")
    public void setDesc(String desc) {
        // Null or empty input stores an empty string, so desc set here is never null.
        if (TextUtils.isEmpty(desc)) {
            this.desc = "";
        }
        else {
            // Carriage returns become newlines before the length check, so "a\r\nb" is stored as
            // "a\n\nb", still 4 chars; a 1500-char text keeps only its first 1000.
            desc = desc.replaceAll("\r", "\n");
            if (desc.length() > MAX_INFO_CONTENT_LENGTH) {
                this.desc = desc.substring(0, MAX_INFO_CONTENT_LENGTH);
            } else {
                this.desc = desc;
            }
        }
    }

    @JSONField(name="ImageList")
    public List<ImageContent> getImageList() {
        return imageList;
    }

    @JSONField(name="ImageList")
    public void setImageList(List<ImageContent> list) {
        this.imageList = list;
    }

    @JSONField(name="AttachListJson")
    public List<String> getAttachList()
    {
        // With a non-empty parsed list, the string list is cleared and refilled from the objects
        // so it matches them when serialized. That list is the same object given to setAttachList.
        if(attachTList!=null && !attachTList.isEmpty()) {
            attachList.clear();
            for (BaseContent c : attachTList) {
                attachList.add(FastJsonKt.toJson(c));
            }
        }
        return attachList;
    }

    /**
     * Replaces only the strings; a parsed list already cached stays, and later reads keep
     * returning and writing back those objects.
     */
    @JSONField(name="AttachListJson")
    public void setAttachList(List<String> attachList)
    {
        this.attachList = attachList;
    }

    @JSONField(name = "ForwordContentJson")
    public String getForwordContentJson() {
        return forwordContentJson;
    }

    @JSONField(name = "ForwordContentJson")
    public void setForwordContentJson(String forwordContentJson) {
        this.forwordContentJson = forwordContentJson;
        // Drops the cached parse so the next getWebPageContent parses the new string.
        this.forwordTContent = null;
    }

    @JSONField(name = "InfoID")
    public long getInfoID()
    {
        return infoID;
    }

    @JSONField(name = "InfoID")
    public void setInfoID(long infoID)
    {
        this.infoID = infoID;
    }

    @Override
    @JSONField(serialize = false)
    public BaseContent getWebPageContent() {
        // Parses once and caches the result; a null or empty string yields null.
        if (forwordTContent == null && !TextUtils.isEmpty(forwordContentJson)) {
            forwordTContent = toRealContent(forwordContentJson);
        }
        return forwordTContent;
    }

    @Override
    @JSONField(serialize = false)
    public String getTextContent() {
        return this.getDesc();
    }

    /**
     * Same list as getImageList; both flags are off so images are not written under a second key.
     */
    @JSONField(deserialize = false,serialize = false)
    @Override
    public List<ImageContent> getImageContents() {
        return imageList;
    }

    @Override
    @JSONField(serialize = false)
    public List<BaseContent> getAttachContents() {
        try {
            // Kept once parsed; an empty list leaves the result null. If a string throws, the
            // error is logged and the result stays null, so parsing is tried again on the next
            // call and the string list is left untouched.
            if (attachTList==null && attachList!=null && attachList.size()>0) {
                attachTList = new ArrayList<BaseContent>(attachList.size());
                for(String attachStr:attachList){
                    BaseContent baseContent = toRealContent(attachStr);
                    attachTList.add(baseContent);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            attachTList = null;
        }
        return attachTList;
    }

    @Override
    @JSONField(deserialize = false,serialize = false)
    public List<VoiceContent> getVoiceContents() {
        return this.getVoiceList();
    }

    public List<VoiceContent> getVoiceList() {
       return VoiceList;
    }

    public void setVoiceList(List<VoiceContent>  VoiceList) {
       this.VoiceList = VoiceList;
    }
}
