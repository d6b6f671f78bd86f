/*
 * Builds a draft work notification whose body is the shared content serialized to JSON, with info
 * type 1, and then opens the send screen.
 */
package ucux.app.views.share;

import android.content.Context;

import java.util.List;

import ucux.app.biz.ForwordBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.SDBiz;
import ucux.app.utils.IntentUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.lib.convert.FastJsonKt;

public class ShareUtil {
    /**
     * 外链型分享到工作通知
     *
     * @param context 上下文
     * @param bc      要分享的实体
     */
    public static void shareToInfo(Context context, BaseContent bc) {
        //公开工作通知的部门
        List<AppSD> sdList = SDBiz.getAppSdListCanSend(1);
        Info info = null;
        // With exactly one department able to send, the draft is bound to its BID and the screen
        // opens in mode 1. With zero or several departments, the BID is 0 and the screen opens in
        // mode 2.
        if (sdList.size() == 1) {
            info = InfoBiz.createNewInfo(sdList.get(0).getBID());
            info.setInfoTypeID(1);
            info.setCont(FastJsonKt.toJson(ForwordBiz.getUXForwardInfoContent(bc, false)));
            IntentUtil.runInfoSendActy(context, info, 1);
        } else {
            info = InfoBiz.createNewInfo(0L);
            info.setInfoTypeID(1);
            info.setCont(FastJsonKt.toJson(ForwordBiz.getUXForwardInfoContent(bc, false)));
            IntentUtil.runInfoSendActy(context, info, 2);
        }
    }

}
