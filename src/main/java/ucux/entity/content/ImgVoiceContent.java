/*
 * Voice-photo content with Type 19: one ImageContent plus a list of ImageVoice items placed on it.
 * Each item is a recording, plain text or a photo tag, by the codes in VoiceType (0, 1, 2), with
 * its position stored as an "x,y" string.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 语音照片内容
 */
public class ImgVoiceContent extends BaseContent {

    private static final long serialVersionUID = -2158104279932593135L;

    @JSONField(name = "Image")
    private ImageContent image;

    @JSONField(name = "Voices")
    private List<ImageVoice> voices;

    public ImgVoiceContent() {
        Type = 19;
        // Assigns the field directly, bypassing setDesc, so the placeholder is the default text.
        desc = "[语音照片]";
    }

    public ImgVoiceContent(ImageContent image, List<ImageVoice> voices) {
        // Runs the no-arg constructor first so Type 19 and the default desc are set before the
        // parts are attached.
        this();
        this.image = image;
        this.voices = voices;
    }

    public ImageContent getImage() {
        return image;
    }

    public void setImage(ImageContent image) {
        this.image = image;
    }

    public List<ImageVoice> getVoices() {
        return voices;
    }

    public void setVoices(List<ImageVoice> voices) {
        this.voices = voices;
    }

    /**
     * One entry on the photo: number, kind, text, position and optional voice.
     */
    public static class ImageVoice implements Serializable {

        private static final long serialVersionUID = -8979766915257402706L;

        @JSONField(name = "No")
        private long no;

        @JSONField(name = "VoiceType")
        private int voiceType;

        @JSONField(name = "Text")
        private String text;

        @JSONField(name = "Coordinate")
        private String coordinate;

        @JSONField(name = "Voice")
        private VoiceContent voice;

        /**
         * Defaults to 1 when the JSON gives no scale.
         */
        public float PhotoScale = 1f;

        public String PhotoTag;

        public long getNo() {
            return no;
        }

        public void setNo(long no) {
            this.no = no;
        }

        public int getVoiceType() {
            return voiceType;
        }

        public void setVoiceType(int voiceType) {
            this.voiceType = voiceType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setCoordinate(float x, float y) {
            // Uses %f with Locale.US so the decimal separator is always a point, whatever the
            // device locale; for example, (0.5, 1.25) becomes "0.500000,1.250000".
            this.coordinate = String.format(java.util.Locale.US, "%f,%f", x,y);
        }

        public VoiceContent getVoice() {
            return voice;
        }

        public void setVoice(VoiceContent voice) {
            this.voice = voice;
        }

        /**
         * 子项类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface VoiceType{
            /**纯文本*/
            int Text = 1;
            /** 录音 */
            int Voice = 0;
            /** 照片拖拽定位*/
            int PhotoTag = 2;
        }
    }
}
