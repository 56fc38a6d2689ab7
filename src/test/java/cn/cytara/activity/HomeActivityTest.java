/*
 * Starts HomeActivity against the test Backend and checks its bottom tabs, the back key, and what
 * it does at startup: version and patch checks, the maintenance notice, crash log upload and push
 * notifications. Each test sets the backend's data before home() builds the activity, because the
 * startup requests read that data then. home() then idles for 300 ms so the first answers can
 * land. The download tests first call downloadHost so the download service is bound and the
 * storage reports free space.
 */
package cn.cytara.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.fragment.StoreFragment;
import cn.cytara.fragment.StudyFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.dialog.DownProgressDialog;
import cn.cytara.lib.dialog.ServiceDialog;
import cn.cytara.lib.dialog.UpDialog;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.launch.Launcher;
import cn.cytara.server.Backend;
import cn.cytara.server.Home;
import cn.zallevan.mobile.excel.R;

import com.igexin.sdk.PushManager;
import com.longtu.base.util.ManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Backend backend;
    /**
     * The Robolectric application, used for files, preferences, started services and the
     * notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fixed idle rather than a condition, so any test that needs a later result waits again
        // on its own.
        Testing.idle(300);
        return home;
    }

    /** The host's part of a download: the service binding and the free space of the storage. */
    private void downloadHost() {
        Launcher.bindDownloadService(app);
        // Registers 1000 total, free and available blocks for external storage, so a download
        // finds room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    private static void back(HomeActivity home) {
        // Sends the down and then the up event of a single back press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bottomTabsSwitchMySendsAGuestToLoginAndBackTwiceLeaves() {
        HomeActivity home = home();
        assertTrue(home.findViewById(R.id.btnHome).isSelected());
        click(home, R.id.btnDesign);
        Testing.idle(100);
        assertTrue(home.fragmentManager.getFragments().get(1) instanceof StoreFragment);
        assertTrue(home.fragmentManager.getFragments().get(1).isVisible());
        assertFalse(home.fragmentManager.getFragments().get(0).isVisible());
        click(home, R.id.btnBbs);
        Testing.idle(100);
        assertTrue(home.fragmentManager.getFragments().get(2) instanceof StudyFragment);
        assertTrue(home.findViewById(R.id.btnBbs).isSelected());
        click(home, R.id.btnMy);
        // My needs a login: a guest gets a toast and LoginActivity, and the study tab stays
        // selected.
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.btnBbs).isSelected());
        back(home);
        // The first back press only warns; the second one, right after, finishes the activity.
        assertEquals("再按一次退出", toast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateDownloadsItAndAsksToInstall() {
        downloadHost();
        // versionCode 2 on the backend is what the startup check compares against when it offers
        // the update dialog.
        backend.data.getAsJsonObject("version").addProperty("versionCode", 2);
        HomeActivity home = home();
        Testing.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpDialog);
        Dialog up = ShadowDialog.getLatestDialog();
        assertTrue(up.isShowing());
        assertEquals("修复已知问题", ((TextView) up.findViewById(R.id.tvReason)).getText().toString());
        up.findViewById(R.id.tvSure).performClick();
        // The install intent starts only after the download ends, so waiting for it also waits for
        // the download.
        Testing.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownProgressDialog).findFirst().get();
        // The progress bar's max equals the 64 KiB the backend serves, and the file handed to the
        // installer has the same length.
        assertEquals(64 * 1024, ((ProgressBar) progress.findViewById(R.id.pbDown)).getMax());
        assertFalse(progress.isShowing());
        assertEquals("正在安装...", toast());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    public void aNewerPatchIsDownloadedAndHandedToThePatchManager() {
        downloadHost();
        // Sets fixCode to 3; the test waits until the stored fix number reaches 3, which marks the
        // patch as taken.
        backend.data.getAsJsonObject("fix").addProperty("fixCode", 3);
        home();
        Testing.idleUntil(() -> SharedUtils.getFix(app) == 3);
        // One .apatch file of 64 KiB must be left under the app's apatch folder.
        File[] kept = new File(app.getFilesDir(), "apatch").listFiles();
        assertEquals(1, kept.length);
        assertTrue(kept[0].getName().endsWith(".apatch"));
        assertEquals(64 * 1024, kept[0].length());
    }

    @Test
    public void theMaintenanceNoticeShowsItsText() {
        backend.data.getAsJsonObject("service").addProperty("upgrading", true);
        // The content holds a literal backslash and n, which the dialog must show as a real line
        // break.
        backend.data.getAsJsonObject("service").addProperty("content", "今晚维护\\n明早恢复");
        home();
        Testing.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("今晚维护\n明早恢复", ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void crashLogsAreUploadedReportedAndDeleted() throws Exception {
        // Crash logs are looked for under chakeshe and then the program name on external storage;
        // the file written here is the one startup picks up.
        File dir = new File(Environment.getExternalStorageDirectory() + "/chakeshe/" + ManagerUtils.getProgramName(app) + "/");
        dir.mkdirs();
        File log = new File(dir, "crash-1.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("java.lang.NullPointerException".getBytes(StandardCharsets.UTF_8));
        }
        home();
        // Waits until the backend's Home.logs holds one report, whose filePath names the uploaded
        // file.
        Testing.idleUntil(() -> Home.logs.size() == 1);
        assertEquals("http://www.applog.example/crash-1.log", Home.logs.get(0).get("filePath").getAsString());
        // Reading the file back through QINIU_URL shows the upload kept its bytes.
        try (InputStream in = new URL(BaseActivity.QINIU_URL + "crash-1.log").openStream()) {
            assertEquals("java.lang.NullPointerException", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The local log is removed once it has been reported.
        assertFalse(log.exists());
    }

    @Test
    public void aDeliveredPayloadPostsTheNotification() {
        home();
        // Startup starts the push service; the client id and payload are then delivered through
        // PushManager as if pushed.
        assertEquals("cn.cytara.getui.CytaraPushService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        PushManager.getInstance().deliverClientId("cid-1");
        PushManager.getInstance().deliverPayload("{\"type\":1,\"title\":\"新模板\",\"content\":\"年终总结模板已上架\"}".getBytes(StandardCharsets.UTF_8));
        Testing.idle(100);
        // The client id is kept in Contact.clientId, and the payload's title becomes the title of
        // the single notification.
        assertEquals("cid-1", Contact.clientId);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("新模板", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }
}
