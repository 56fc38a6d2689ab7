/*
 * Robolectric tests that run MainActivity against the in-process backend started by Testing.start.
 * Each test presses one button and checks the result: a downloaded file with the expected text, a
 * patch file under the app's files directory, or a started view intent for a fixed page.
 */
package cn.cytara;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.cytara.launch.Launcher;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // tearDown stops this backend, so each test gets a fresh one along with the reset login
        // state.
        backend = Testing.start();
        Launcher.bindDownloadService(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadsTheFileIntoItsPath() {
        final File file = new File(Environment.getExternalStorageDirectory(), "FileDown/1.pptx");
        Testing.click(main, R.id.btnDown);
        // The download finishes off the main thread, so the test runs the main looper until the
        // file appears and fails after 10 seconds.
        Testing.idleUntil(() -> file.exists());
        assertEquals("示例演示文稿：搜穗网模板下载测试", new String(readAll(file), StandardCharsets.UTF_8));
    }

    @Test
    public void handsThePatchToThePatchManager() throws Exception {
        File patch = new File(Environment.getExternalStorageDirectory(), "AndFix/fix.apatch");
        patch.getParentFile().mkdirs();
        // Three arbitrary bytes are enough, because the assertion only checks that a file with
        // that name appears under the app's apatch directory.
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        Testing.click(main, R.id.btnFix);
        assertTrue(new File(app.getFilesDir(), "apatch/fix.apatch").exists());
    }

    @Test
    public void handsTheTaobaoPageToTheTradeHost() {
        Testing.click(main, R.id.btnTaobao);
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back here.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://h5.m.taobao.com/awp/core/detail.htm?id=563724229744"), view.getData());
    }

    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            // Turns the checked exception into a test failure, so readAll can be used directly
            // inside an assertion.
            throw new AssertionError(e);
        }
    }
}
