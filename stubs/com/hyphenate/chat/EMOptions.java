// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the options the IM client is set up with.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private boolean useFCM;
    private boolean autoDownloadThumbnail;
    private boolean chatroomOwnerLeaveAllowed;
    private String appKey = "";

    /** The IM app key; the stand-in has no app registration, so it is empty. */
    public String getAppKey() {
        return appKey;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public boolean isUseFCM() {
        return useFCM;
    }

    public void setUseFCM(boolean value) {
        useFCM = value;
    }

    public boolean getAutoDownloadThumbnail() {
        return autoDownloadThumbnail;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }

    public void allowChatroomOwnerLeave(boolean value) {
        chatroomOwnerLeaveAllowed = value;
    }

}
