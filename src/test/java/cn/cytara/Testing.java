package cn.cytara;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.cytara.activity.LoginActivity;
import cn.cytara.lib.bean.BaseBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend stand-in in-process, the base config the splash would have loaded,
 * and a main looper run while the app's requests come back.
 */
public class Testing {
    public interface Condition {
        boolean met();
    }

    /** Starts a fresh backend stand-in and puts its base config where the splash would. */
    public static Backend start() throws Exception {
        Backend backend = new Backend().start();
        // Clears the stored login and client id so one test's login never leaks into the next.
        Contact.setUserLoginBean(null);
        Contact.clientId = null;
        // The config JSON is wrapped in a data field to match the envelope BaseBean parses.
        Contact.setBaseBean(Backend.GSON.fromJson("{\"data\":" + backend.data.get("base") + "}", BaseBean.class));
        return backend;
    }

    /** Runs the main looper (delayed messages too) until the condition holds; fails after 10 s. */
    public static void idleUntil(Condition condition) {
        // The deadline uses the wall clock, because idleFor advances only the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs 20 ms of looper time.
            idle(20);
        }
    }

    /** Runs the main looper for the given time, in small steps, letting background threads work. */
    public static void idle(long millis) {
        // Alternates 10 ms of looper time with 10 ms of real sleep, so other threads can post
        // their results. Example: 20 ms makes two rounds.
        for (long done = 0; done < millis; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends idling early without failing.
                return;
            }
        }
    }

    /** Runs until a toast has been shown, returns the latest one's text and forgets the toasts. */
    public static String toast() {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        // The reset makes the next call wait for a new toast instead of returning this one.
        ShadowToast.reset();
        return text;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // performClick runs listeners at once, but work they post waits until the caller idles.
        v.performClick();
    }

    /** Logs in through the app's own login screen and waits until the login is stored. */
    public static void loginAs(String phone, String pwd) {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, cn.zallevan.mobile.excel.R.id.etPhone, phone);
        type(login, cn.zallevan.mobile.excel.R.id.etPwd, pwd);
        click(login, cn.zallevan.mobile.excel.R.id.btnLogin);
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return login.isFinishing();
            }
        });
    }

    /** Runs until the pull-to-refresh list shows the given number of item rows. */
    public static void waitForRows(final RecyclerView rv, final int n) {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                // Counts adapter items only, not header or footer rows.
                return ((BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount() == n;
            }
        });
    }

    /** A finger pulls the list down from its top by 400 pixels and lets go. */
    public static void pull(View v) {
        // All four events share one down time, so the view treats them as a single gesture.
        long t = SystemClock.uptimeMillis();
        // Down at y 100, a move to 150 beyond touch slop, then to 500 and release: 400 px in
        // total.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }
}
