/*
 * Robolectric test of the downloads manager, which lists the files of a DocStore folder on
 * external storage. With storage denied, the screen shows its empty state and a dialog that leads
 * to a storage permission request. Once access is granted, two files are listed, deleted one at a
 * time through a confirm dialog, and the empty state returns. The help action opens a web page,
 * and a later visit to an empty folder opens no dialog.
 */
package cn.cytara.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import cn.cytara.lib.activity.WebH5Activity;
import cn.zallevan.mobile.excel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownManagerActivityTest.RuntimeGrants.class)
public class DownManagerActivityTest {
    /**
     * Both storage permissions, in the order the screen is expected to request them;
     * assertArrayEquals checks that order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** The package manager answers from the app's runtime grants (Robolectric's own always grants the app). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class RuntimeGrants extends ShadowApplicationPackageManager {
        @Implementation
        protected int checkPermission(String permName, String pkgName) {
            // Delegates to the application's own checkPermission for this process, so
            // denyPermissions and grantPermissions on the application shadow decide what the
            // activity sees.
            return RuntimeEnvironment.getApplication().checkPermission(permName, Process.myPid(), Process.myUid());
        }
    }

    /**
     * Fails unless the dialog is on screen, then confirms it through its tvSure button.
     */
    private static void sure(Dialog dialog) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvSure).performClick();
    }

    @Test
    public void listsDeletesShowsEmptyHelpAndAsksForStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is denied before the screen is built, so its first check finds no access.
        shadowOf(app).denyPermissions(STORAGE);
        File store = new File(Environment.getExternalStorageDirectory(), "DocStore");
        // no readable folder yet: the empty state, and the permission dialog asks first
        DownManagerActivity down = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, down.findViewById(R.id.rlEmtpy).getVisibility());
        sure(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest asked = shadowOf(down).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // granted: the folder's files are listed
        store.mkdirs();
        for (String name : new String[]{"报表.xlsx", "总结.pptx"}) {
            new FileOutputStream(new File(store, name)).close();
        }
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver a permission result by itself, so the callback is called by
        // hand with the request code the screen used.
        down.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) down.findViewById(R.id.lvDowns);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, down.findViewById(R.id.rlEmtpy).getVisibility());

        click(down, R.id.tvDelete);
        assertEquals("请选择文件", toast());
        // Each round selects the first row, deletes it and confirms. left is the number of files
        // expected afterwards, 1 and then 0, both on disk and in the adapter.
        for (int left = 1; left >= 0; left--) {
            list.performItemClick(null, 0, 0);
            click(down, R.id.tvDelete);
            sure(ShadowDialog.getLatestDialog());
            assertEquals(left, store.list().length);
            assertEquals(left, list.getAdapter().getCount());
        }
        assertEquals(View.VISIBLE, down.findViewById(R.id.rlEmtpy).getVisibility());

        click(down, R.id.tvRight);
        Intent help = shadowOf(down).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://www.app.example/apply/help.html", help.getStringExtra("url"));
        // an empty folder on a new visit, storage allowed: empty state, no dialog
        DownManagerActivity again = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlEmtpy).getVisibility());
        // getLatestDialog still returns the earlier, dismissed delete dialog, so its not showing
        // means this visit opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
