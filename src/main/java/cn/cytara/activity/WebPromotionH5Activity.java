/*
 * Shows a web page in a WebView and routes every link the page tries to open. Links starting with
 * "mqqwpa" go to an external app, "market" links go to the store, and "order" links go to the
 * order screen after a login check. Any other link opens a new copy of this same activity.
 * initDatas reads the "url" and "goodsOrder" extras, sets up the WebView, and installs a chrome
 * client that drives the progress bar and header title and a view client that does the routing,
 * then loads the page. goodsOrder is passed unchanged from page to page until an order link hands
 * it to OrderActivity.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.InstallUtils;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

public class WebPromotionH5Activity extends BaseActivity {
    private String url;
    private WebView wvWeb;
    private ProgressBar pbCash;
    /**
     * Never modified here; stays null when the caller put no "goodsOrder" extra, and is forwarded
     * as is.
     */
    private GoodsOrderBean goodsOrder;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_h5);
    }

    @Override
    public void initViews() {
        wvWeb = (WebView) findViewById(R.id.wvWeb);
        pbCash = (ProgressBar) findViewById(R.id.pbCash);
    }

    @Override
    public void initDatas() {
        // A null or empty url leaves the page blank; goodsOrder is handed on to inner pages and
        // to the order screen.
        url = getIntent().getStringExtra("url");
        goodsOrder = (GoodsOrderBean) getIntent().getSerializableExtra("goodsOrder");
        // The header starts blank; onReceivedTitle replaces it with the page's own title and
        // ignores empty titles, so the last non-empty one stays.
        includeHeader.setTitle("");
        wvWeb.getSettings().setJavaScriptEnabled(true);// 设置运行JavaScript
        wvWeb.getSettings().setSupportZoom(false);
        wvWeb.getSettings().setBuiltInZoomControls(false);
        wvWeb.getSettings().setDisplayZoomControls(false);
        // With the wide viewport off and single-column layout, the page is laid out at the
        // WebView's own width rather than a wider virtual viewport, and the zoom settings above
        // keep users from scaling it.
        wvWeb.getSettings().setUseWideViewPort(false);
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvWeb.getSettings().setLoadWithOverviewMode(true);
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 as the page loads; showing and hiding the bar is
                // left to the view client below.
                pbCash.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once and returning true means no dialog appears and the page's
                // script carries on as if OK were pressed; confirm, before-unload and prompt keep
                // the default handling.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils.isEmpty(title)) {
                    includeHeader.setTitle(title);
                }
            }
        });
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("UrlLoading==>", url);
                // Links are matched by prefix in this order, so any URL beginning with "order"
                // goes to goOrder whatever follows it, and anything unmatched opens in a new copy
                // of this activity.
                if (url.startsWith("mqqwpa")) {
                    if (Contact.isQQClientAvailable(WebPromotionH5Activity.this)) {
                        // ACTION_VIEW with the link as data lets the app registered for that
                        // scheme open it; when the check fails only a toast is shown and the page
                        // stays put.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Jump(intent);
                    } else {
                        ToastUtils.show(WebPromotionH5Activity.this, "未安装QQ");
                    }
                } else if (url.startsWith("market")) {
                    // The link text is kept whole and the app's process name is appended straight
                    // onto it before it is passed to InstallUtils.goToMarket.
                    InstallUtils.goToMarket(WebPromotionH5Activity.this, url + InstallUtils.getAppProcessName(WebPromotionH5Activity.this));
                } else if (url.startsWith("order")) {
                    goOrder();
                } else {
                    // The inner page keeps this page's goodsOrder for its own order links.
                    intent = new Intent(WebPromotionH5Activity.this, WebPromotionH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("goodsOrder", goodsOrder);
                    Jump(intent);
                }
                // Returning true for every URL keeps this WebView from navigating by itself; each
                // tap either leaves through an intent or starts a new page.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("url==>", url);
                // The bar shows at each page start and hides on finish or on a load error, so a
                // failed load does not leave it showing.
                pbCash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pbCash.setVisibility(View.GONE);
            }
        });
        if (!StringUtils.isEmpty(url)) {
            wvWeb.loadUrl(url);
        }
    }

    /**
     * The text of the order link is not used; only goodsOrder is passed. Without a login bean the
     * user is sent to LoginActivity instead and no order screen opens.
     */
    private void goOrder() {
        if (Contact.getUserLoginBean(this) == null) {
            ToastUtils.show(this, "请先登录");
            Jump(LoginActivity.class);
        } else {
            intent = new Intent(this, OrderActivity.class);
            intent.putExtra("goodsOrder", goodsOrder);
            Jump(intent);
        }

    }

    @Override
    public void setDatas() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        disMiss();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initViews assigned the view; destroying it
        // before super.onDestroy frees the WebView while the activity is still in place.
        if (wvWeb != null) {
            wvWeb.destroy();
        }
        super.onDestroy();
    }
}
