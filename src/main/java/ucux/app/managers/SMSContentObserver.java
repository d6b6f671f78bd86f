/*
 * Watches the SMS store and forwards verification codes. On each change it reads the newest unread
 * inbox message through the activity. If the body mentions AppConfigs.appName, it extracts a
 * four-digit code and posts it on the default EventBus under EVENT_TAG_SMS_CODE. Failures are
 * reported through MtaManager instead of being thrown.
 */
package ucux.app.managers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

import ucux.frame.manager.mta.MtaManager;
import ucux.lib.configs.AppConfigs;

/**
 * 短信的内容观察者
 */
public class SMSContentObserver extends ContentObserver {
    private final static String TAG="SMSContentObserver";

    public static final int SMS_VERIFY_CODE_LENGTH = 4;

    public static final String EVENT_TAG_SMS_CODE="sms_code";
    Activity activity;
    public SMSContentObserver(Activity activity,Handler handler) {
        super(handler);
        this.activity=activity;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor=null;

        try {
            Uri inboxUri = Uri.parse("content://sms/inbox");
            // Fetches unread messages, newest _id first; only the first row is read below.
            cursor = activity.managedQuery(inboxUri, new String[]{"_id", "read", "body"},
                    "read=?", new String[]{"0"}, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                String smsbody = cursor.getString(cursor.getColumnIndex("body"));

                if (smsbody.contains(AppConfigs.appName)) {
                    String dynamicPwd=getDynamicPassword(smsbody,SMS_VERIFY_CODE_LENGTH);
                    // Posted even when no code is found, in which case the value is an empty
                    // string.
                    EventBus.getDefault().post(dynamicPwd,EVENT_TAG_SMS_CODE);
                }

            }
        }catch (Exception ex){
            MtaManager.reportException(activity,"SMSContentObserver->sms_onChange",ex);
        }finally {
            try{
                // The cursor comes from managedQuery, which ties it to the activity. It is closed
                // here only below API 14.
                if(Build.VERSION.SDK_INT<14){
                    if(cursor!=null&&!cursor.isClosed()){
                        cursor.close();
                    }
                }
            }catch (Exception ex){
                MtaManager.reportException(activity,"SMSContentObserver->sms_onChange_final",ex);
            }
        }

    }

    /**
     * 从字符串中截取连续length位的数字组合，取最后一个匹配项，用于自动填写短信验证码。
     *
     * @param patternContent 短信内容
     * @param length         截取几位验证码
     * @return 验证码，未找到时为空串
     */
    public  String getDynamicPassword(String patternContent, int length) {

        String dynamicPassword = "";

        // The lookarounds reject digits inside a longer run, so with length 4, "码1234，编号123456"
        // yields only "1234". The loop keeps the last match, so "1111 then 2222" gives "2222".
        Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{" + length + "})(?![0-9])");

        Matcher matcher = pattern.matcher(patternContent);

        while (matcher.find()) {

            if (matcher.group().length() == length) {

                dynamicPassword = matcher.group();

            }

        }

        return dynamicPassword;

    }
}
