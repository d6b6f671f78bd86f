/*
 * Shows the recent chat sessions through RecentChatSessionListFragment, which reports clicks back
 * through OnSessionItemClickListener, and opens a chat on the clicked session. Launch options come
 * from intent extras built by newIntent: a Type value, plus optional JSON. In forward mode
 * preInitViews turns that JSON into a BaseContent, which is attached to the chat scene on click.
 * After starting the chat the activity sets RESULT_OK.
 */
package ucux.app.v4.activitys.chat;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.app.hxchat.ChatScene;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.impl.OnSessionItemClickListener;
import ucux.entity.content.BaseContent;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 最近会话列表界面
 *
 */

public class RecentChatSessionListActivity extends BaseReplaceToFragmentActivity implements OnSessionItemClickListener {

    /**
     * Always one of the Type constants; falls back to TYPE_SEND_PMSESSION when the intent has no
     * "extra_type".
     */
    @Type
    private
    int mType;

    /**
     * Non-null only in forward mode, and only when "extra_data" was present, non-empty and parsed
     * without throwing.
     */
    private BaseContent extraContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar colour is applied here, in preInitViews and on skin change, so it follows
        // theme switches.
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void preInitViews() {
        super.preInitViews();
        //状态栏颜色
        applyThemeColorStatusBar();
        mType = getIntent().getIntExtra("extra_type", Type.TYPE_SEND_PMSESSION);
        if (mType == Type.TYPE_FORWORD_TO_PM) {
            // Any parse exception is only printed, which leaves extraContent null; a click then
            // starts the forward chat with no content attached.
            try {
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey("extra_data")) {
                    String bizJson = getIntent().getStringExtra("extra_data");
                    // An empty JSON string is skipped, so extraContent stays null instead of being
                    // parsed.
                    if (!StringsKm.isNullOrEmptyJava(bizJson))
                        extraContent = BaseContent.toRealContent(bizJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Fragment getContentFragment() {
        return RecentChatSessionListFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "最近聊天";
    }

    @Override
    public void onSessionItemClick(AppSD sd) {
        // 公众号会话用 4，普通会话用 2
        int chatType = sd.getSessionType() == SDType.MP
                ? 4
                : 2;
        // Only forward mode passes the parsed content and the extra true flag; the send mode
        // builds a scene from the ID and chat type alone.
        if (mType == Type.TYPE_FORWORD_TO_PM) {
            IntentUtil.startChat(this,
                    ChatScene.createChatScene(sd.getBID(), chatType, extraContent, true), true);
        } else {
            IntentUtil.startChat(this,
                    ChatScene.createChatScene(sd.getBID(), chatType), true);
        }
        // The result is set after the chat is started, and the activity does not finish itself
        // here.
        setResult(Activity.RESULT_OK);
    }

    public static Intent newIntent(Context ctx, @Type int type, String extraData) {
        Intent intent = new Intent(ctx, RecentChatSessionListActivity.class);
        intent.putExtra("extra_type", type);
        // Null or empty extraData is not stored, so the containsKey check in preInitViews fails
        // and no parsing is tried.
        if (!StringsKm.isNullOrEmptyJava(extraData))
            intent.putExtra("extra_data", extraData);
        return intent;
    }

    /**
     * SOURCE retention makes this a lint-time check only; at runtime the values travel as plain
     * ints (1 or 2) in "extra_type".
     */
    @IntDef({Type.TYPE_FORWORD_TO_PM, Type.TYPE_SEND_PMSESSION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_FORWORD_TO_PM = 1;
        int TYPE_SEND_PMSESSION = 2;

    }
}
