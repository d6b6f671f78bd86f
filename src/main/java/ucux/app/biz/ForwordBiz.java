/*
 * Converts shareable content into forms used for forwarding. It shares a group's vCard, maps any
 * BaseContent into an InfoContent by its numeric type code, and builds SMS text. In
 * getUXForwardInfoContent the cast in each case fixes which content class that type code must
 * carry. The content_type_fill flag decides whether the description, thumbnail and title are
 * copied alongside the serialized payload.
 */
package ucux.app.biz;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ucux.app.utils.PBIntentUtl;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.VCardBiz;
import ucux.lib.convert.FastJsonKt;

public class ForwordBiz {


    public static void  forwordPMGroupVcard(Context context,PMSessionResult sr, ShareConfig.ShareType shareType){
        // The vCard's own URL is passed as the link to share.
        VCardContent vCardContent= VCardBiz.getPMGroupVCard(sr);
        PBIntentUtl.shareContent(context,vCardContent,shareType,vCardContent.getUrl());


    }


    /**
     * Example: type 12 with thumbnail "a.png", title "T" and fill true gives forward JSON of the
     * converted WebPageContent, its description, a one-item image list holding "a.png", and title
     * "T". With fill false, only the forward JSON is set.
     */
    public static InfoContent getUXForwardInfoContent(BaseContent baseContent,boolean content_type_fill) {
        InfoContent infoContent = new InfoContent();

        switch (baseContent.getType()){
            case 7:
                 WebPageContent webPageContent=(WebPageContent)baseContent;
                 // The page is serialized into the forward JSON regardless of content_type_fill.
                 infoContent.setForwordContentJson(FastJsonKt.toJson(webPageContent));
                 if (content_type_fill) {
                     infoContent.setDesc(webPageContent.getDesc() == null ? "" : webPageContent.getDesc());
                     if(!TextUtils.isEmpty(webPageContent.getThumbImg())){
                         // The image list is created only when a thumbnail exists; otherwise it
                         // stays as InfoContent's default.
                         infoContent.setImageList(new ArrayList<ImageContent>());
                         ImageContent imageContent=new ImageContent();
                         imageContent.setThumbImg(webPageContent.getThumbImg());
                         infoContent.getImageList().add(imageContent);
                     }

                 }

            break;
            case 12:
                SingleWebPageContent singleWebPageContent=(SingleWebPageContent)baseContent;
                infoContent.setForwordContentJson(FastJsonKt.toJson(singleWebPageContent.toWebPageContent()));
                if (content_type_fill) {
                    infoContent.setDesc(singleWebPageContent.getDesc() == null ? "" : singleWebPageContent.getDesc());
                    if(!TextUtils.isEmpty(singleWebPageContent.getThumbImg())){
                        infoContent.setImageList(new ArrayList<ImageContent>());
                        ImageContent imageContent=new ImageContent();
                        imageContent.setThumbImg(singleWebPageContent.getThumbImg());
                        infoContent.getImageList().add(imageContent);
                    }
                }

                break;

            case 8:
                MultiWebPageContent multiWebPageContent=(MultiWebPageContent)baseContent;
                // The multi-page item is reduced to one WebPageContent before serializing, and no
                // thumbnail is copied for this type.
                infoContent.setForwordContentJson(FastJsonKt.toJson(multiWebPageContent.ToWebPageContent()));
                if (content_type_fill) {
                    infoContent.setDesc(multiWebPageContent.getDesc() == null ? "" : multiWebPageContent.getDesc());
                }

                break;
            case 2:

                // The image itself becomes a one-element image list; no description is set.
                List<ImageContent> images=new ArrayList<ImageContent>();
                images.add((ImageContent)baseContent);
                infoContent.setImageList(images);
                break;
            case 101:
                // The input object is returned as the result, so the title step below writes into
                // the caller's own object when fill is true.
                infoContent=(InfoContent)baseContent;

                break;
            case 5:
            case 9:

                // Types 5 and 9 are serialized whole into a single attachment string.
                List<String> attachmentList=new ArrayList<String>();
                attachmentList.add(FastJsonKt.toJson(baseContent));

                infoContent.setAttachList(attachmentList);
                break;
            case 11:
                // Type 11 is serialized as forward JSON with no description.
                infoContent.setForwordContentJson(FastJsonKt.toJson(baseContent));
                break;
            case 102:
                InfoCmtContent infoCmtContent=(InfoCmtContent)baseContent;
                // The comment's image list reference is reused, and an empty or null description
                // becomes "".
                infoContent.setImageList(infoCmtContent.getImageList());
                infoContent.setDesc(TextUtils.isEmpty(infoCmtContent.getDesc()) ? "" : infoCmtContent.getDesc());
                break;
                default:
                    // Any other type keeps only its description, with null replaced by "".
                    infoContent.setDesc(baseContent.getDesc() == null ? "" : baseContent.getDesc());
        }

        if (content_type_fill) {
            // Applies to every type, including the returned input object of type 101.
            infoContent.setTitle(baseContent.getTitle() == null ? "" : baseContent.getTitle());
        }
        return infoContent;
    }


    public static String GetUXForwardSMS(BaseContent bc){
        // For a WebPageContent the text is the description, a space, then the URL; a null
        // description with URL "u" yields " u". In other cases getDesc() is returned as is, which
        // may be null.
        if(bc instanceof WebPageContent){
            WebPageContent WebPageContent=(WebPageContent)bc;
            return (WebPageContent.getDesc() == null ? "" : WebPageContent.getDesc())+" "+WebPageContent.getUrl();

        }else{
            return bc.getDesc();
        }
    }


}
