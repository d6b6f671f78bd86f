/*
 * Builds share cards and QR link strings for contacts, groups, group chats, fblog rooms and
 * subscription (mp) accounts. The per-entity helpers feed an id, a name and a description into
 * buildOutletUrlString, which composes a vcard link under SCHEMA and wraps it through
 * UriBiz.genSchemaUrlWrapper. The VCardContent builders fill in a title from VCARD_TITLE, a
 * thumbnail, a three-line text with the entity's number tag, and the QR url. genBottomPrompt picks
 * caption text by the same TYPE_ codes that appear in the link's type value.
 */
package ucux.frame.manager.uri;

import andme.lang.StringsKm;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.lib.configs.AppConfigs;
import ucux.lib.configs.UriConfig;

public class VCardBiz extends UriConfig {
    /**
     * 订阅号标识
     */
    public static final String ID_TAG_MP = "订阅号";

    /**
     * 个人标识
     */
    public static final String ID_TAG_CONTACT = AppConfigs.appUserCode;

    /**
     * 群组标识
     */
    public static final String ID_TAG_CONTACT_GROUP = "群组号";

    /**
     * 群聊标识
     */
    public static final String ID_TAG_PM_GROUP = "群聊号";

    /**
     * 圈子标识
     */
    public static final String ID_TAG_FBLOG = "圈号";

    //VCARD类型
    public static final String TYPE_CONTACT = "contact";

    /**
     * These type codes are written into the link's type query value and are also the keys
     * genBottomPrompt switches on, so the two uses must stay in step.
     */
    public static final String TYPE_CONTACT_GROUP = "group";

    public static final String TYPE_MP = "mp";

    public static final String TYPE_PM_GROUP = "pmgroup";

    public static final String TYPE_FBLOG = "fblog";

    /**
     * 描述字符最大长度
     */
    protected static final int VCARD_DESC_MAX_LENGTH = 60;

    //----------------------------------------------------------------------------------------------
    /**
     * VCard 的Title部分
     */
    protected static final String VCARD_TITLE = String.format("%s名片", AppConfigs.appNameShort);

    //----------------------------------------------------------------------------------------------

    private static String fixDescLength(String sourceDesc){
        // Null or empty input is returned as it is. Anything longer than VCARD_DESC_MAX_LENGTH
        // keeps only its first 60 chars, e.g. a 75-char description becomes 60 chars.
        String desc = sourceDesc;

        if(!StringsKm.isNullOrEmptyJava(sourceDesc)){
            if(sourceDesc.length() > VCARD_DESC_MAX_LENGTH){
                desc = sourceDesc.substring(0, VCARD_DESC_MAX_LENGTH);
            }
        }

        return desc;
    }

    private static String buildOutletUrlString(String type, String idKey, long id, String name, String desc) {
        // Title and desc are encoded as query values, then the whole inner link is encoded once as a
        // value. Example: ("group", "gid", 12, "A", "B") wraps SCHEMA +
        // "vcard?type=group&gid=12&title=A&desc=B". A null name or desc is written as the text
        // "null" by string concatenation. Desc is cut to 60 characters here, so every QR link
        // carries at most 60.
        return UriBiz.genSchemaUrlWrapper(
                SCHEMA + "vcard?type=" + type + "&" + idKey + "=" + id + "&title=" + Uri.encode(name)
                        + "&desc=" + Uri.encode(fixDescLength(desc)));
    }


    private static String genContactQrUrl(long uid, String name, String desc) {
        // Every contact-style link, including the one built for a Member, uses type contact with
        // the key uid.
        return buildOutletUrlString(TYPE_CONTACT, "uid", uid, name, desc);
    }

    public static String getUserQrUrl(User user) {
        return genContactQrUrl(user.getUID(), user.getName(), user.getDesc());
    }

    public static String getUserFriendQrUrl(UserFriend ufriend){
        return genContactQrUrl(ufriend.getFUID(), ufriend.getFName(), ufriend.getDesc());
    }

    public static String getMemberQrString(Member member) {
        // For a member, the title field stands in as the description carried in the QR link.
        return buildOutletUrlString(TYPE_CONTACT, "uid", member.getUID(), member.getName(), member.getTitle());
    }

    public static String genGroupQrUrl(long gid, String name, String desc){
        return buildOutletUrlString(TYPE_CONTACT_GROUP, "gid", gid, name, desc);
    }

    public static String genGroupQrUrl(Groups groups){
        // The group's RName, not its description, is what goes into this QR link.
        return genGroupQrUrl(groups.getGID(), groups.getName(), groups.getRName());
    }

    public static String getRoomQrString(Room room) {
        return buildOutletUrlString(TYPE_FBLOG, "roomid", room.getRoomID(), room.getName(), room.getDesc());
    }

    public static String genMPQrUrl(long mpid, String name, String desc) {
        return buildOutletUrlString(TYPE_MP, "mpid", mpid, name, desc);
    }

    public static String getMPQrString(MPAccount account) {
        // An empty account description falls back to RName, so the QR link still carries some
        // text.
        return genMPQrUrl(account.getAccountID(), account.getName(),
                TextUtils.isEmpty(account.getDesc()) ? account.getRName() : account.getDesc());

    }

    public static String genPMGroupQRUrl(long pmsid, String name, String desc) {
        desc = fixDescLength(desc);
        return buildOutletUrlString(TYPE_PM_GROUP, "pmsid", pmsid, name, desc);
    }

    public static String getPMGroupQrString(PMSessionResult sessionResult) {
        return genPMGroupQRUrl(sessionResult.getPMSID(), sessionResult.getName(), sessionResult.getDesc());
    }

    private static String getBottomPromptContact(){
        return String.format("用%s扫一扫上面的二维码图案，加我%s",
                AppConfigs.appNameShort, AppConfigs.appNameShort);
    }

    private static String getBottomPromptRoom(){
        return String.format("用%s扫一扫上面的二维码图案，加入圈子",
                AppConfigs.appNameShort);
    }

    private static String getBottomPromptPM(){
        // With no arguments, String.format returns the pattern text unchanged.
        return String.format("请扫描二维码,加入群聊");
    }

    private static String getBottomPromptMP(){
        return String.format("请扫描二维码,加入订阅号");
    }

    private static String getBottomPromptGroup(String name){
        return String.format("用%s扫一扫上面的二维码图案，加入%s",
                AppConfigs.appNameShort, name);
    }

    private static String getBottomPromptDefault(){
        return String.format("请扫描二维码");
    }

    public static String genBottomPrompt(@NonNull String cardTypeCode, @Nullable String entName){
        String result = "";
        // Switching on a String throws NullPointerException for null, so cardTypeCode must be
        // non-null. Unknown codes fall through to the default prompt. entName is used only for
        // groups, and a null entName is printed as "null".
        switch (cardTypeCode){
            case TYPE_CONTACT:{
                result = getBottomPromptContact();
                break;
            }
            case TYPE_FBLOG:{
                result = getBottomPromptRoom();
                break;
            }
            case TYPE_PM_GROUP:{
                result = getBottomPromptPM();
                break;
            }
            case TYPE_MP:{
                result = getBottomPromptMP();
                break;
            }
            case TYPE_CONTACT_GROUP:{
                result = getBottomPromptGroup(entName);
                break;
            }
            default:{
                result = getBottomPromptDefault();
            }
        }

        return result;
    }

    public static VCardContent getContactVCard(String headImg, String code, long accountId, String name, String desc, String rName) {
        VCardContent vCard = new VCardContent();
        // The title wraps the name in parentheses after VCARD_TITLE. The text lines are the name
        // (blank when empty), ID_TAG_CONTACT with code, and the trimmed description, e.g.
        // "A\n<tag>:88\n描述:hi". A null description is printed as "null".
        vCard.setTitle(String.format("%s(%s)", VCARD_TITLE, name));
        vCard.setThumbImg(headImg);

        String rawDesc = fixDescLength(desc);
        vCard.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(name) ? "" : name,
                ID_TAG_CONTACT, code, rawDesc));

        // The QR link carries rName when present and the trimmed description otherwise, while the
        // card text always shows the description.
        if (!TextUtils.isEmpty(rName)) {
            vCard.setUrl(genContactQrUrl(accountId, name, rName));
        } else {

            vCard.setUrl(genContactQrUrl(accountId, name, rawDesc));
        }
        return vCard;
    }

    public static VCardContent getContactVCard(User user) {
        return getContactVCard(user.getPic(), user.getCode(), user.getUID(), user.getName(), user.getDesc(), user.getRName());
    }

    public static VCardContent getGroupVCard(Groups group) {
        String desc = fixDescLength(group.getDesc());

        // The QR url is chosen here with the same RName-first rule as for contacts, then handed to
        // the two-argument overload, which builds the card text.
        return getGroupVCard(group,
                !TextUtils.isEmpty(group.getRName()) ? genGroupQrUrl(group.getGID(), group.getName(), group.getRName())
                        : genGroupQrUrl(group.getGID(), group.getName(), desc));
    }

    public static VCardContent getGroupVCard(Groups group, String qrUrl) {
        VCardContent vCard = new VCardContent();
        vCard.setTitle(String.format("%s(群组/班级)", VCARD_TITLE));
        vCard.setThumbImg(group.getPic());

        String desc = fixDescLength(group.getDesc());

        // The %d placeholder requires getCardNo() to return an integral number; other types make
        // String.format throw IllegalFormatConversionException.
        vCard.setDesc(String.format("%s\n%s:%d\n描述:%s", TextUtils.isEmpty(group.getName()) ? "" : group.getName(),
                ID_TAG_CONTACT_GROUP, group.getCardNo(), desc));

        vCard.setUrl(qrUrl);
        return vCard;
    }

    public static VCardContent getPMGroupVCard(PMSessionResult sessionResult) {
        VCardContent vCard = new VCardContent();
        vCard.setTitle(String.format("%s(群聊)", VCARD_TITLE));
        vCard.setThumbImg(sessionResult.getPic());

        String desc = fixDescLength(sessionResult.getDesc());

        vCard.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(sessionResult.getName()) ? "" : sessionResult.getName(),
                ID_TAG_PM_GROUP, sessionResult.getNo(), desc));

        // The QR url is built from the session's own description, which genPMGroupQRUrl trims
        // before it goes into the link.
        vCard.setUrl(getPMGroupQrString(sessionResult));
        return vCard;
    }

    public static VCardContent getRoomVCard(Room room) {
        VCardContent vCard = new VCardContent();
        vCard.setTitle(String.format("%s(圈子)", VCARD_TITLE));
        vCard.setThumbImg(room.getPic());

        String desc = fixDescLength(room.getDesc());

        vCard.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(room.getName()) ? "" : room.getName(),
                ID_TAG_FBLOG, room.getNo(), desc));
        // The room's description is trimmed again inside buildOutletUrlString, so the card text
        // and the QR link carry the same 60-char cap.
        vCard.setUrl(getRoomQrString(room));

        return vCard;
    }

    public static VCardContent getMPAccountVCard(MPAccount account) {
        VCardContent vCard = new VCardContent();
        vCard.setTitle(String.format("%s(订阅号)", VCARD_TITLE));
        vCard.setThumbImg(account.getPic());

        String desc = fixDescLength(account.getDesc());

        vCard.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(account.getName()) ? "" : account.getName(),
                ID_TAG_MP, account.getNo(), desc));
        // The QR link falls back to RName when the description is empty, while the card text shows
        // the trimmed description even when it is empty.
        vCard.setUrl(getMPQrString(account));

        return vCard;
    }
}
