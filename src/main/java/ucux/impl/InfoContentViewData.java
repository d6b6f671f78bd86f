package ucux.impl;

import java.util.List;

import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VoiceContent;

/**
 * The parts of a notice's content that the content view shows.
 */
public interface InfoContentViewData {

    String getTextContent();

    List<ImageContent> getImageContents();

    List<BaseContent> getAttachContents();

    List<VoiceContent> getVoiceContents();

    BaseContent getWebPageContent();
}
