/*
 * Shows a web page given by the "url" extra in a WebView and adds a customer-service button and a
 * paid-service button below it. The header takes the page's title, and a progress bar shows while
 * a page loads. The WebViewClient catches every link the page opens and sends it on by its scheme:
 * a QQ chat link opens QQ, a market link opens the app store, a gotaobao link goes to the Alibaba
 * trade SDK, and anything else opens in a new WebH5Activity. The payment button opens a
 * DesignPayDialog for logged-in users, and its goDesignPay callback turns the chosen price into an
 * order for OrderActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.DesignPayDialog;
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

/**
 * Implements DesignPayListener so the dialog built in initDatas can call goDesignPay back with the
 * price the user picked.
 */
public class ServiceActivity extends BaseActivity implements DesignPayDialog.DesignPayListener {
    private RelativeLayout rlCustom;
    private TextView tvPayment;

    private String url;
    private WebView wvWeb;
    private ProgressBar pbCash;

    /**
     * QQ number from the "onlineQQ" extra; when it is null or empty, the chat button falls back to
     * the fixed default number.
     */
    private String onlineQQ;

    //定制用
    private DesignPayDialog designPayDialog;
    /**
     * name and avatar are handed to the pay dialog; userId becomes the seller id of the order and
     * is 0 when the extra is absent.
     */
    private String name;
    private int userId;
    private String avatar;

    /**
     * Filled in setDatas and passed unchanged to every AlibcTrade.show call made by goTaobao.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCustom:
                try {
                    // Checks that QQ is installed before firing the intent; otherwise only a "QQ
                    // not installed" toast is shown.
                    if (Contact.isQQClientAvailable(this)) {
                        String qq = "10000000";
                        if (!StringUtils.isEmpty(onlineQQ)) {
                            qq = onlineQQ;
                        }
                        // For example, onlineQQ "12345" gives a chat URI ending in "uin=12345",
                        // which is opened with ACTION_VIEW.
                        String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    } else {
                        ToastUtils.show(this, "未安装QQ");
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.tvPayment:

                // Without a stored login bean the user gets a "please log in first" toast and is
                // sent to LoginActivity; the pay dialog only ever opens for a logged-in user.
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    designPayDialog.show();
                }

                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initViews() {
        rlCustom = (RelativeLayout) findViewById(R.id.rlCustom);
        tvPayment = (TextView) findViewById(R.id.tvPayment);
        wvWeb = (WebView) findViewById(R.id.wvWeb);
        pbCash = (ProgressBar) findViewById(R.id.pbCash);
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initDatas() {
        // All intent extras are read here; getIntExtra gives userId 0 when "userId" was not
        // passed.
        url = getIntent().getStringExtra("url");
        onlineQQ = getIntent().getStringExtra("onlineQQ");
        name = getIntent().getStringExtra("name");
        userId = getIntent().getIntExtra("userId", 0);
        avatar = getIntent().getStringExtra("avatar");

        // The title starts blank and stays blank until onReceivedTitle delivers a non-empty page
        // title.
        includeHeader.setTitle("");
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        wvWeb.getSettings().setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        wvWeb.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
        wvWeb.getSettings().setUseWideViewPort(false); //扩大比例的缩放
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        wvWeb.getSettings().setLoadWithOverviewMode(true);

        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; the bar's visibility is switched separately by
                // the WebViewClient callbacks.
                pbCash.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
                // Empty titles are ignored, so the header keeps the last non-empty title.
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
                    if (Contact.isQQClientAvailable(ServiceActivity.this)) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        Jump(intent);
                    } else {
                        ToastUtils.show(ServiceActivity.this, "未安装QQ");
                    }
                } else if (url.startsWith("market")) {
                    // This app's process name is appended to the market URL before it is passed to
                    // goToMarket.
                    InstallUtils.goToMarket(ServiceActivity.this, url + InstallUtils.getAppProcessName(ServiceActivity.this));
                } else if (url.startsWith("gotaobao")) {
                    goTaobao(url);
                } else {
                    // Any link with no special prefix opens in a separate WebH5Activity instead of
                    // replacing the current page.
                    intent = new Intent(ServiceActivity.this, WebH5Activity.class);
                    intent.putExtra("url", url);
                    Jump(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("url==>", url);
                // The bar is shown on each page start and hidden on finish or on error, so a
                // failed load does not leave it visible.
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

        // The page is only loaded when a url was passed; otherwise the WebView stays blank while
        // both buttons still work.
        if (!StringUtils.isEmpty(url)) {
            wvWeb.loadUrl(url);
        }
        // The dialog is built with the avatar and name from the intent, and this activity is set
        // as its listener, which gives the goDesignPay callback.
        designPayDialog = new DesignPayDialog(this);
        designPayDialog.setAvatar(avatar);
        designPayDialog.setName(name);
        designPayDialog.setPayListener(this);
    }

    /**
     * Drops the first 11 characters of the link and uses the rest as the query string of the
     * detail page; for example, a 20-character link passes on its last 9 characters. show() is
     * called before the hand-off, and onStop calls disMiss().
     */
    private void goTaobao(String url) {
        show();
        AlibcTrade.show(this, new AlibcPage("https://h5.m.taobao.com/awp/core/detail.htm?" + url.substring(11)), alibcShowParams, null, exParams, new CytaraAlibcTradeCallback());
    }

    @Override
    public void setDatas() {
        // OpenType.Auto leaves the open method to the SDK; exParams carries the isv_code entry
        // with every trade call.
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);

        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
    }

    @Override
    public void setListener() {
        rlCustom.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the activity stops, including when the trade page or another activity
        // comes to the front.
        disMiss();
    }

    @Override
    protected void onDestroy() {
        if (wvWeb != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity still exists.
            wvWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void goDesignPay(int price) {
        // Builds the order from fixed values (type 2, goods id 2689, title and cover image) plus
        // the seller id from the intent and the price from the dialog, then passes it to
        // OrderActivity as the "goodsOrder" extra.
        GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
        goodsOrderBean.setSellerId(userId);
        goodsOrderBean.setType(2);
        goodsOrderBean.setGoodsId(2689);
        goodsOrderBean.setTitle("远程安装服务订单");
        goodsOrderBean.setCover("http://img.zcool.cn/community/01087d5abdf589a8012182076a235e.jpg");
        goodsOrderBean.setPrice(price);
        intent = new Intent(this, OrderActivity.class);
        intent.putExtra("goodsOrder", goodsOrderBean);
        Jump(intent);
    }
}
