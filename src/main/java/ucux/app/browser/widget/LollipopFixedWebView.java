/*
 * Subclass of WebView whose constructors all pass their context through getFixedContext first. On
 * API 21 and 22, that method replaces the context with one created from an empty Configuration;
 * every other version gets the caller's context unchanged.
 */
package ucux.app.browser.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

//在 Android 5.x 上使用新的 Configuration 上下文创建 WebView。
public class LollipopFixedWebView extends WebView {


    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    private static Context getFixedContext(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // The bounds are LOLLIPOP inclusive and M exclusive, so only 5.0 and 5.1 take this
            // branch.
            return context.createConfigurationContext(new Configuration());
        }
        else {
            return context;
        }
    }


}
