/*
 * Converts chat messages from the Hyphenate SDK (EMMessage) to and from the app's own MP,
 * BaseContent and Forward models. Most readers take the message's "ucux" string attribute,
 * URL-decode it and parse it as Forward JSON carrying a PMSID, a name, a head picture and
 * serialized content. Building an outgoing message goes the other way: text and image content get
 * native SDK bodies, while rich content types get a fixed text body plus the Forward JSON in the
 * "ucux" attribute. The three static fields are scratch results shared by every call on every
 * thread.
 */
package ucux.app.utils;

import andme.lang.Encoders;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.TextFormater;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import ucux.app.hxchat.EMPM;
import ucux.app.hxchat.MediaUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebHtmlContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.mp.MP;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.hxchat.EMManager;

public class MessageTranslateUtil {
    /**
     * Last PMSID read by getPmsid; getPMSession also resets it to -1 without reading a new value.
     */
    private static long mPMISD;
    /**
     * Last content produced by either TranformBasecont overload.
     */
    private static BaseContent mBase;
    /**
     * Created once by the first BcToEmoease call and reused after that; each rich-content branch
     * overwrites its Cont and PMSID before serializing it.
     */
    private static Forward mForward;


    /**
     * Fills a new MP from the "ucux" attribute first, then maps the chat type, then lets the
     * message body fill or replace the content. Any failure reading or parsing the attribute is
     * logged, and the MP keeps no PMSID or content from it.
     */
    public static  MP HxMessageToBc(EMMessage msg) {
        MP msgbc=new MP();
        try {

            MessageTranslateUtil.fastJson(msgbc, Encoders.urlDecode(msg.getStringAttribute("ucux")));


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chat maps to 0, GroupChat to 1 and ChatRoom to 2; other types leave the MP's default
        // chat type.
        switch (msg.getChatType()) {
            case Chat://环信聊天类型 一对一
                msgbc.setChatType(0);
                break;
            case ChatRoom://环信聊天类型 聊天室
                msgbc.setChatType(2);
                break;
            case GroupChat://环信聊天类型 部落
                msgbc.setChatType(1);
                break;
            default:
                break;
        }
        switch (msg.getType()) {
            // An image body always replaces any content taken from the attribute with a type 2
            // ImageContent holding the local and remote URLs.
            case IMAGE:// 图片类型
                ImageContent con = new ImageContent();
                con.setType(2);
                EMImageMessageBody iImageMessageBody = (EMImageMessageBody) msg.getBody();
                con.setLocalPath(iImageMessageBody.getLocalUrl());
                con.setLUrl(iImageMessageBody.getRemoteUrl());
                msgbc.setContent(FastJsonKt.toJson(con));

                break;
            case TXT:// 文本message
                // Content already taken from the attribute wins over the plain text body.
                if (msgbc.getContent() != null) {
                    break;
                }
                BaseContent txt=new BaseContent();
                EMTextMessageBody bd = (EMTextMessageBody) msg.getBody();
                txt.setType(1);
                txt.setDesc(bd.getMessage());
                String cc=FastJsonKt.toJson(txt);
                if (cc!=null) {
                    msgbc.setContent(cc);
                }
                break;
            default:
                break;
        }
        return msgbc;
    }







    /**
     * Picks or builds the display content for a message by its type code. index matters only for
     * type 8, and several types return the content already stored on the message when there is
     * one.
     */
    public  static BaseContent fastJsonToBc(IPM msg,int index) {
        BaseContent bc=null;
        switch (msg.getType()) {

            case 1:// 文本消息
                if(msg.getBaseContent()!=null){
                    return msg.getBaseContent();
                }
                // No stored content: a TextContent is built from the message's display text.
                bc=new TextContent();
                bc.setDesc(msg.getDisplayText());
                return bc;

            case 2:// 图片消息
                ImageContent con=new ImageContent();
                // Only messages created from the chat SDK have an image body to read; other
                // sources return their stored content or an empty ImageContent.
                if(msg.getInitType()==IPM.CHAT.HXCHAT)
                {
                    if(msg.getBaseContent()!=null&&con.getLocalPath()==null&&con.getLUrl()!=null){
                        return (ImageContent) msg.getBaseContent();
                    }
                    // Assumes every HXCHAT message is an EMPM whose body is an image body.
                    EMImageMessageBody iImageMessageBody=(EMImageMessageBody) ((EMPM)msg).getbody();
                    try {
                        String lurl=iImageMessageBody.getLocalUrl();
                        String turl=iImageMessageBody.getRemoteUrl();

                        // A null local URL leaves the file, local path and schema path unset.
                        File file=lurl!=null?new File(lurl):null;
                        if (lurl!=null&&file.exists()){
                            con.setLocalPath(lurl);
                        }
                        if (turl!=null){
                            con.setLUrl(turl);
                        }
                        if (iImageMessageBody.getThumbnailUrl()!=null){
                            con.setThumbImg(iImageMessageBody.getThumbnailUrl());
                        }
                        if (file!=null){
                            Uri uri=Uri.fromFile(file);
                            con.setSchemaPath(uri.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    if(msg.getBaseContent()!=null)
                    {
                        return (ImageContent) msg.getBaseContent();
                    }
                }
                return con;
            case 5:// 视频消息
                if(msg.getBaseContent()!=null){
                    return msg.getBaseContent();
                }
                // The video body is read without checking the init type, so the message must be an
                // EMPM.
                EMVideoMessageBody mvideoMsgBody = (EMVideoMessageBody)(((EMPM)msg).getbody());
                String vthum=mvideoMsgBody.getThumbnailUrl();
                String sec=mvideoMsgBody.getSecret();
                long vlength=mvideoMsgBody.getVideoFileLength();
                int vdura=mvideoMsgBody.getDuration();
                String llvpath= mvideoMsgBody.getLocalUrl();
                String vpath=mvideoMsgBody.getRemoteUrl();

                String vlocalthum=mvideoMsgBody.getLocalThumb();
                String title=mvideoMsgBody.getFileName();
                VideoContent vc=new VideoContent();
                vc.setTitle(title);
                vc.setDuration(vdura);
                vc.setLocalThumbUrl(vlocalthum);
                vc.setDataUrl(vpath);
                // With no existing local file, the local data URL is derived from the remote URL
                // by MediaUtil, presumably where a download would be stored.
                File f=llvpath!=null?new File(llvpath):null;
                if (f!=null&&f.exists())
                {
                    vc.setLocalDataUrl(llvpath);
                }
                else{
                    String dec=MediaUtil.createVideoLocalPath(vpath);
                    vc.setLocalDataUrl(dec);
                }

                vc.setThumbImg(vthum);
                vc.setLength(vlength);
                return vc;
            case 9:// 文件类型
                if(msg.getBaseContent()!=null){
                    return msg.getBaseContent();
                }
                FileContent fc=new FileContent();
                EMNormalFileMessageBody emm= (EMNormalFileMessageBody) ((EMPM)msg).getbody();
                String fname=emm.getFileName();
                String fsize= TextFormater.getDataSize(emm.getFileSize());
                String locationpath=emm.getLocalUrl();
                String url=emm.getRemoteUrl();
                String secret=emm.getSecret();
                fc.setTitle(fname);
                // Size, local URL, remote URL and secret are copied raw from the file body.
                fc.FileSize = emm.getFileSize();
                fc.LocalFileUrl = locationpath;
                fc.FileUrl = url;
                fc.secret = secret;
                return fc;
            // Returns null when the message has no stored content.
            case 7:// 网页
                WebPageContent webPageContent = null;
                if (msg.getBaseContent() != null) {
                    webPageContent = (WebPageContent) msg.getBaseContent();
                }
                return webPageContent;
            case 12:// 单图文
                // A single image-text item is converted to a plain WebPageContent.
                if (msg.getBaseContent() != null) {
                    SingleWebPageContent content = (SingleWebPageContent) msg.getBaseContent();
                    return content.toWebPageContent();
                }
                return null;
            case 8:// 多图文实体
                if (msg.getBaseContent() != null) {
                    // A negative index converts the whole multi-item content; otherwise the item
                    // at that index is returned, and an index past the end throws from List.get.
                    if (index < 0) {
                        return ((MultiWebPageContent) msg.getBaseContent()).ToWebPageContent();
                    } else {
                        return ((MultiWebPageContent) msg.getBaseContent()).MsgList.get(index);
                    }

                }
                return null;
            default:
                // Other types return whatever content is stored, which may be null.
                return msg.getBaseContent();
        }
    }

    /**
     * Returns null for a null MP or a null or empty json. Otherwise it writes the PMSID into mp,
     * writes the content only when the parsed Forward has one, and returns the same mp.
     */
    public static MP fastJson(MP mp,String json)
    {
        if (mp==null||json==null||TextUtils.isEmpty(json)){
            return null;
        }
        // If the parser yields null, reading the PMSID throws; HxMessageToBc catches this, but the
        // two-argument TranformBasecont passes it to its caller.
        Forward forward= FastJsonKt.toObject(json,Forward.class);
        mp.setPMSID(forward.getPMSID());
        if (forward.getCont()!=null){
            mp.setContent(forward.getCont());
        }

        return mp;
    }

    /**
     * Returns 0 for a null message, -1 when the attribute is missing or does not parse, and
     * otherwise the parsed PMSID, which is also left in mPMISD.
     */
    public static long getPmsid(EMMessage msg)
    {
        mPMISD=-1;
        if(msg==null)
        {
            return 0l;
        }
        try {
            Forward forward=null;
            String msjJson=Encoders.urlDecode(msg.getStringAttribute("ucux"));
            // The JSON is parsed once to test for null and again to read the value.
            if (msjJson!=null&& FastJsonKt.toObject(msjJson,Forward.class)!=null){
                forward= FastJsonKt.toObject(msjJson,Forward.class);
                mPMISD=forward.getPMSID();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return mPMISD;

    }

    /**
     * Same attribute parse as getPmsid; returns the Forward name, or null on a null message or any
     * failure.
     */
    public static String getUName(EMMessage msg){

        if(msg==null)
        {
            return null;
        }
        try {
            Forward forward=null;
            String msjJson=Encoders.urlDecode(msg.getStringAttribute("ucux"));
            if (msjJson!=null&& FastJsonKt.toObject(msjJson,Forward.class)!=null){
                forward= FastJsonKt.toObject(msjJson,Forward.class);
                return forward.getName();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Same as getUName but returns the Forward head picture.
     */
    public static String getUPic(EMMessage msg) {

        if(msg==null)
        {
            return null;
        }
        try {
            Forward forward=null;
            String msjJson=Encoders.urlDecode(msg.getStringAttribute("ucux"));
            if (msjJson!=null&& FastJsonKt.toObject(msjJson,Forward.class)!=null){
                forward= FastJsonKt.toObject(msjJson,Forward.class);
                return forward.getHead();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * A null message returns null; otherwise the same pm is returned, changed only when the
     * attribute parses. Then the date always comes from the message time, and PMSID, picture and
     * name are copied only when pm's type is 0. A null pm then fails, and the failure is logged.
     */
    public static PMSessionResult getPMSession(PMSessionResult pm, EMMessage msg)
    {
        mPMISD=-1;
        if(msg==null)
        {
            return null;
        }
        try {
            Forward forward=null;
            String msjJson=Encoders.urlDecode(msg.getStringAttribute("ucux"));
            if (msjJson!=null&& FastJsonKt.toObject(msjJson,Forward.class)!=null){
                forward= FastJsonKt.toObject(msjJson,Forward.class);
                Date datetime=new Date(msg.getMsgTime());
                pm.setDate(datetime);
                if(pm.getType()==0){
                    pm.setPMSID(forward.getPMSID());

                    pm.setPic(forward.getHead());
                    pm.setName(forward.getName());
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return pm;

    }

    /**
     * Returns null when the attribute is missing, blank or holds no non-blank content. Otherwise
     * the content JSON is turned into its concrete BaseContent subtype, and the result is also
     * kept in mBase.
     */
    public static BaseContent TranformBasecont(EMMessage msg) {
        mBase = null;
        Forward forward = null;
        String msjJson = null;
        try {
            msjJson = Encoders.urlDecode(msg.getStringAttribute("ucux"));
            if (msg == null || msjJson == null || TextUtils.isEmpty(msjJson.trim())) {
                return null;
            }
            forward = FastJsonKt.toObject(msjJson, Forward.class);
            if (forward != null) {
                if (forward.getCont() != null && !TextUtils.isEmpty(forward.getCont().trim())) {
                    mBase = BaseContent.toRealContent(forward.getCont());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBase;
    }

    /**
     * Only HXCHAT messages carry the attribute, so other init types return null. The raw value is
     * checked for emptiness before URL-decoding and the decoded value after trimming.
     */
    public static Forward TranformForward(IPM pm) {

        if (pm == null) {
            return null;
        }

        switch (pm.getInitType()) {
            case HXCHAT:
                String msjJson = null;
                try {
                    msjJson = pm.getStringAttribute("ucux");
                    if (TextUtils.isEmpty(msjJson)) {
                        return null;
                    }
                    msjJson = Encoders.urlDecode(msjJson);

                    if (TextUtils.isEmpty(msjJson.trim())){
                        return null;
                    }
                    return FastJsonKt.toObject(msjJson, Forward.class);

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
        }
       return null;
    }

    /**
     * Same parse for a raw SDK message; any failure, including a missing attribute, returns null.
     */
    public static Forward TranformForward(EMMessage msg) {
        String msjJson = null;
        try {
            msjJson = Encoders.urlDecode(msg.getStringAttribute("ucux"));
            if (msg == null || msjJson == null || TextUtils.isEmpty(msjJson.trim())) {
                return null;
            }

            return FastJsonKt.toObject(msjJson, Forward.class);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the one-argument overload, failures propagate to the caller. fastJson also writes the
     * PMSID and content into cc, and a null cc yields null here.
     */
    public static BaseContent TranformBasecont(EMMessage msg, MP cc) throws HyphenateException {
        mBase=null;
        MP mp=null;
        mp=MessageTranslateUtil.fastJson(cc,Encoders.urlDecode(msg.getStringAttribute("ucux")));

        if(mp!=null)
        {
            if (mp.getContent()!=null&&!TextUtils.isEmpty(mp.getContent().trim())){
                mBase=BaseContent.toRealContent(mp.getContent());
            }

        }

        return mBase;
    }

    /**
     * Builds an SDK message from the MP's serialized content. It returns null for a null MP,
     * content that does not resolve, or a content type with no branch below.
     */
    public static EMMessage BcToEmoease(MP mpi){
        EMMessage em= null;

        if(mpi==null)
        {
            return null;
        }
        BaseContent  bc=null;
        if(mpi!=null&&mpi.getContent()!=null){

            bc= BaseContent.toRealContent(mpi.getContent());
        }

        if (mForward==null)
        {
            mForward=new Forward();
        }
        if(bc==null){
                return  null;
        }

        switch (bc.getType()) {

            // Text messages get a random UUID id and are saved to the local chat store before
            // being returned.
            case 1:
                TextContent txt=(TextContent)bc;
                em=EMMessage.createSendMessage(EMMessage.Type.TXT);
                EMTextMessageBody ww=new EMTextMessageBody(txt.getDesc());
                em.addBody(ww);
                em.setMsgId(UUID.randomUUID().toString());

                EMManager.getChatManager().saveMessage(em);
                break;
            case 2:
                ImageContent con=(ImageContent)bc;
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                // The local path is the file of the image body, and LUrl its remote URL.
                EMImageMessageBody body = new EMImageMessageBody(new File(con.getLocalPath() != null ? con.getLocalPath() : ""));
                body.setRemoteUrl(con.getLUrl());
                message.addBody(body);

                // The image message is saved with whatever id the SDK assigned, since none is set
                // here.
                EMManager.getChatManager().saveMessage(message);
                em=message;
                break;
            // This and the rich branches below share one pattern. Each uses a single-space
            // recipient and message id, a fixed text body, and the shared Forward holding the
            // content JSON and the MP's PMSID in the "ucux" attribute. These messages are not
            // saved.
            case 8:
                MultiWebPageContent item = (MultiWebPageContent) bc;
                em=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em.setTo(" ");
                EMTextMessageBody w=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(item));
                mForward.setPMSID(mpi.getPMSID());

                em.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em.addBody(w);

                em.setMsgId(" ");
                break;
            case 12:
                SingleWebPageContent item2 = (SingleWebPageContent) bc;
                EMMessage  em2=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em2.setTo(" ");
                EMTextMessageBody ww2=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(item2));
                mForward.setPMSID(mpi.getPMSID());
                em2.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em2.addBody(ww2);
                em2.setMsgId(" ");
                em=em2;
                break;
            case 11:
                // Contact card content, sent with the same Forward-attribute pattern as above.
                VCardContent item3 = (VCardContent) bc;
                EMMessage  em3=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em3.setTo(" ");
                EMTextMessageBody ww3=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(item3));
                mForward.setPMSID(mpi.getPMSID());
                em3.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em3.addBody(ww3);
                em3.setMsgId(" ");
                em=em3;
                break;
            case 14:
                WebHtmlContent  bi= (WebHtmlContent ) bc;
                EMMessage  em4=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em4.setTo(" ");
                EMTextMessageBody ww4=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(bi));
                mForward.setPMSID(mpi.getPMSID());
                em4.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em4.addBody(ww4);
                em4.setMsgId(" ");
                em=em4;
                break;
            case 101:
                // Types 101 and 102 follow the same pattern with their own content classes.
                InfoContent info = (InfoContent) bc;
                EMMessage  em5=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em5.setTo(" ");
                EMTextMessageBody ww5=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(info));
                mForward.setPMSID(mpi.getPMSID());
                em5.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em5.addBody(ww5);
                em5.setMsgId(" ");
                em=em5;
                break;
            case 102:
                InfoCmtContent infocmt = (InfoCmtContent) bc;
                EMMessage  em6=EMMessage.createSendMessage(EMMessage.Type.TXT);
                em6.setTo(" ");
                EMTextMessageBody ww6=new EMTextMessageBody("云帆");
                mForward.setCont(FastJsonKt.toJson(infocmt));
                mForward.setPMSID(mpi.getPMSID());
                em6.setAttribute("ucux", FastJsonKt.toJson(mForward));
                em6.addBody(ww6);
                em6.setMsgId(" ");
                em=em6;
                break;
            // Unknown content types return before any chat type is applied.
            default:
                return null;
        }

        // Reverses the mapping in HxMessageToBc; any other value keeps the SDK's default chat
        // type.
        switch (mpi.getChatType()) {
            case 0:// 私信
                em.setChatType(EMMessage.ChatType.Chat);
                break;
            case 1:// 部落
                em.setChatType(EMMessage.ChatType.GroupChat);
                break;
            case 2:// 聊天室
                em.setChatType(EMMessage.ChatType.ChatRoom);
                break;
        }

        return em;
    }


}
