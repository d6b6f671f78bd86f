/*
 * Hosts a WebView that opens the address held in a WebHtmlContent, with a progress bar tracking
 * loads and followed links kept inside the same WebView. Nothing is configured until setContent
 * runs, and each call installs fresh clients.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import ucux.app.R;
import ucux.entity.content.WebHtmlContent;

public class WebHtmlContentView extends LinearLayout {

    private WebView mWebview;
    private String url;
    private ProgressBar progressbar;

    public WebHtmlContentView(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates the layout and looks up the WebView; the context-only one delegates here.
     */
    public WebHtmlContentView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_webhtml_content, this);
        // The WebView id comes from the ucux.bl resources, while the layout and progress bar ids
        // come from ucux.app.
        mWebview = (WebView) findViewById(ucux.bl.R.id.webview);
    }

    public void setContent(WebHtmlContent content, final Context context) {
        // Null content or null html returns before any setup, leaving whatever was loaded before.
        if (content == null || content.getHtml() == null) {
            return;
        }
        //设置让WebView支持JS
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebview.getSettings().setBuiltInZoomControls(true);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        //配置对WebView的一些事件处理对象
        //WebViewClient主要帮助WebView去处理一些页面控制和请求通知
        mWebview.setWebViewClient(new WebViewClient() {
            //在当前页面打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Resets and shows the bar before each followed link; returning true tells the
                // WebView the link was handled here.
                progressbar.setProgress(0);
                progressbar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Keeps the default error handling and adds a short toast for each reported error.
                Toast.makeText(context, "该网页不存在", Toast.LENGTH_SHORT).show();
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // Hidden at 100; only followed links set it VISIBLE again.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        url = content.getHtml();
        // The html value is treated as an address: only http or https values are loaded, so any
        // other text, including raw markup, loads nothing.
        if (URLUtil.isNetworkUrl(url)) {
            mWebview.loadUrl(url);
        }

    }

}
