package ucux.frame.util;

import android.app.Activity;
import android.content.Intent;

import ucux.frame.activity.ChangeMultiStrActivity;

public class FrameIntentUtil {

    /**
     * Opens the multi-line editor for str, limited to maxCnt characters; the edited text comes
     * back in onActivityResult under "extra_string".
     */
    public static void runChangeMultiStrActivity(Activity activity, int requestCode, String title, String str, int maxCnt) {
        Intent intent = new Intent(activity, ChangeMultiStrActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_string", str);
        intent.putExtra("extra_integer", maxCnt);
        activity.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(activity);
    }
}
