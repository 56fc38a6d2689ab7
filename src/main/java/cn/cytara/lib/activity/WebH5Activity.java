/*
 * Displays the page given in the "url" extra in a WebView with JavaScript on and zoom off, showing
 * load progress in pbCash and the page title in the header. Link taps are intercepted and never
 * load in the same WebView: a link starting with "mqqwpa" opens an external view intent, one
 * starting with "market" goes to InstallUtils.goToMarket, one starting with "gotaobao" opens a
 * detail page through AlibcTrade, and any other link opens a new WebH5Activity. setDatas prepares
 * the parameters that goTaobao passes to AlibcTrade.
 */
package cn.cytara.lib.activity;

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

import cn.cytara.lib.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.listener.CytaraAlibcTradeCallback;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.InstallUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WebH5Activity extends BaseActivity {
    private WebView wvWeb;
    private String url;
    private ProgressBar pbCash;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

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
        url = getIntent().getStringExtra("url");
        includeHeader.setTitle("");
        // SINGLE_COLUMN layout together with the disabled wide viewport makes content fit the
        // screen width instead of a desktop-sized viewport.
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setSupportZoom(false);
        wvWeb.getSettings().setBuiltInZoomControls(false);
        wvWeb.getSettings().setDisplayZoomControls(false);
        wvWeb.getSettings().setUseWideViewPort(false);
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvWeb.getSettings().setLoadWithOverviewMode(true);
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbCash.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed right away so the page's script continues; the return
                // value is whatever the default handler gives.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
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
                // An empty title keeps the header as it is, which at the start is the empty string
                // set above.
                if (!StringUtils.isEmpty(title)) {
                    includeHeader.setTitle(title);
                }
            }
        });
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("UrlLoading==>", url);
                if (url.startsWith("mqqwpa")) {
                    // If Contact.isQQClientAvailable reports no client, the view intent is not
                    // fired and a "not installed" toast is shown instead.
                    if (Contact.isQQClientAvailable(WebH5Activity.this)) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        Jump(intent);
                    } else {
                        ToastUtils.show(WebH5Activity.this, "未安装QQ");
                    }
                } else if (url.startsWith("market")) {
                    // The app's process name is appended to the tapped URL before it is handed to
                    // the store.
                    InstallUtils.goToMarket(WebH5Activity.this, url + InstallUtils.getAppProcessName(WebH5Activity.this));
                } else if (url.startsWith("gotaobao")) {
                    goTaobao(url);
                } else {
                    intent = new Intent(WebH5Activity.this, WebH5Activity.class);
                    intent.putExtra("url", url);
                    Jump(intent);
                }
                // Returning true for every URL means the WebView never navigates itself; each
                // tapped link is handled by one of the branches above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("url==>", url);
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

    private void goTaobao(final String url) {
        // show() is paired with disMiss() in onStop, so whatever it displays is removed when this
        // activity stops.
        show();
        AlibcTrade.show(this, new AlibcPage("https://h5.m.taobao.com/awp/core/detail.htm?" + url.substring(11)), alibcShowParams,
                null, exParams, new CytaraAlibcTradeCallback());
    }

    @Override
    public void setDatas() {
        // goTaobao passes both fields to AlibcTrade, so they stay null if a link is tapped before
        // this method has run.
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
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
        if (wvWeb != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity is still valid.
            wvWeb.destroy();
        }
        super.onDestroy();
    }
}
