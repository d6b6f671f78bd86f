/*
 * Shows an app's download page by resolving an app id and passing it to DownloadAppFragment as
 * this screen's content. The id comes from the launch URI's "apkid" query parameter when a data
 * URI is present, and otherwise from the long extra that newIntent sets. preInitViews must fill
 * mApkId before getContentFragment reads it.
 */
package ucux.app.v4.activitys.sys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class DownloadAppActivity extends BaseReplaceToFragmentActivity {

    public static Intent newIntent(Context context, long appId) {
        Intent intent = new Intent(context, DownloadAppActivity.class);
        intent.putExtra("extra_data", appId);
        return intent;
    }

    private long mApkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void preInitViews() {
        super.preInitViews();
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // A missing parameter gives null, which Long.parseLong rejects with
                // NumberFormatException, so both a missing and a malformed id end up as -1.
                mApkId = Long.parseLong(uri.getQueryParameter("apkid"));
            } catch (NumberFormatException e) {
                mApkId = -1;
            }
        } else {
            mApkId = getIntent().getLongExtra("extra_data", -1);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        return DownloadAppFragment.newInstance(mApkId);
    }

    @Override
    protected String getNavigationTitle() {
        return "应用";
    }
}
