package ucux.live.adapter.holder.impl;

/**
 * What a picture row with two lines of text shows.
 */
public interface IImageLine2Holder {
    String getImageLine2HolderCoverUrl();

    int getDefaultImageResourceId();

    String getImageLine2HolderTitle();

    String getImageLine2HolderDesc();

    boolean isShowImageLine2Arrow();
}
