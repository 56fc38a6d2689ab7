/*
 * Opens the web screen on a URL and drives its WebView clients by hand through Robolectric's
 * shadow. It checks the loaded URL and that the received page title appears in the title bar. It
 * also checks that a gotaobao link becomes a VIEW intent for a Taobao item page and that any other
 * link opens in a new web screen.
 */
package cn.cytara.lib.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.R;
import cn.cytara.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebH5ActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensTheUrlWithItsTitleAndHandsTaobaoToTheTradeHost() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class)
                .putExtra("url", "http://www.app-provider.example/agreement.html");
        WebH5Activity web = Robolectric.buildActivity(WebH5Activity.class, start).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.wvWeb);
        ShadowWebView shadow = shadowOf(wv);
        // The url extra is loaded as soon as the activity is set up.
        assertEquals("http://www.app-provider.example/agreement.html", shadow.getLastLoadedUrl());
        // Robolectric runs no pages, so the title callback is invoked directly on the chrome
        // client the activity installed.
        shadow.getWebChromeClient().onReceivedTitle(wv, "服务使用协议");
        assertEquals("服务使用协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(wv, "gotaobao://id=520");
        Intent trade = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=520", trade.getDataString());
        // An ordinary link is expected to start a new activity that carries the link as its url
        // extra.
        shadow.getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.app-provider.example/next.html");
        // getNextStartedActivity takes intents from a queue in order, so this one is the intent
        // started after the trade intent.
        assertEquals("http://www.app-provider.example/next.html", shadowOf(web).getNextStartedActivity().getStringExtra("url"));
    }
}
