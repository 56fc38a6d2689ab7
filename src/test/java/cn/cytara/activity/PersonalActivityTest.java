/*
 * Walks the profile screen for a logged-in user against the test backend. The screen shows stored
 * fields and takes edits through EditActivity, SelectActivity, SelectAdrActivity and a date
 * dialog. It asks before leaving with unsaved changes, replaces the avatar through a gallery pick
 * and a crop, and saves to both the backend and the locally stored login. Screens started for a
 * result are never really shown. through and edit build each one from the captured intent, act on
 * it and hand its result code and intent back with receiveResult. Gallery answers the media
 * provider's query so a picked content URI resolves to a PNG written on disk.
 */
package cn.cytara.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.activity.EditActivity;
import cn.cytara.lib.activity.SelectActivity;
import cn.cytara.lib.activity.SelectAdrActivity;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;
import cn.cytara.server.Users;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The system gallery's media provider: one picked picture, its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns it, whatever the
         * uri, projection or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the DATA column and a single row, so any reader asking for the
            // file path gets path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The write operations do nothing; the flow under test only queries the gallery.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a String for comparison.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File png(File file, int w, int h) throws Exception {
        // Creates missing folders first, because ImageIO.write fails on a path whose parent does
        // not exist; the picture is an all-black RGB image of the given size.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Opens the screen the profile started for a result, picks the given rows and hands its result back. */
    private static <A extends Activity> void through(Activity me, Class<A> type, int list, int... picks) {
        ShadowActivity.IntentForResult next = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // The screen is built from the captured intent, so it sees exactly the extras the profile
        // screen sent.
        A screen = Robolectric.buildActivity(type, next.intent).setup().get();
        for (int pick : picks) {
            // The list is looked up again on each pass, so a pick that changes the rows is
            // followed by a click on the new rows, as the two address picks need.
            ListView lv = (ListView) screen.findViewById(list);
            lv.performItemClick(lv.getAdapter().getView(pick, null, lv), pick, pick);
        }
        // The result code and intent the screen set are handed back as though it had finished,
        // which runs the profile's result handling.
        shadowOf(me).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Opens the row's EditActivity, types the value, confirms with the right-hand title button and
     * returns its result to the profile screen.
     */
    private static void edit(Activity me, int row, String value) {
        click(me, row);
        ShadowActivity.IntentForResult next = shadowOf(me).getNextStartedActivityForResult();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next.intent).setup().get();
        Testing.type(edit, R.id.etContent, value);
        click(edit, R.id.tvRight);
        shadowOf(me).receiveResult(next.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void showsEditsAsksBeforeLeavingUploadsTheAvatarAndSaves() throws Exception {
        Testing.loginAs("13800000000", "123456");
        // Clears toasts raised so far, so toast() below can only see toasts from this screen.
        ShadowToast.reset();
        final PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("13800000000", text(me, R.id.tvPhone));
        assertEquals("小穗", text(me, R.id.tvUserName));
        assertEquals("xiaosui@example.com", text(me, R.id.tvUserEmail));
        assertEquals("1995-05-20", text(me, R.id.tvUserBrith));
        assertEquals("广东 广州", text(me, R.id.tvUserAdr));

        edit(me, R.id.rlUserName, "小禾");
        edit(me, R.id.rlUserEmail, "xiaohe@example.com");
        click(me, R.id.rlUserSex);
        through(me, SelectActivity.class, R.id.lvSelects, 0);
        click(me, R.id.rlUserBrith);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.dpDate)).updateDate(1996, 6, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(me, R.id.rlUserAdr);
        through(me, SelectAdrActivity.class, R.id.lvAdrs, 2, 1);
        assertEquals("男", text(me, R.id.tvUserSex));
        assertEquals("1996-07-01", text(me, R.id.tvUserBrith));
        assertEquals("广东省深圳市", text(me, R.id.tvUserAdr));

        // leaving with unsaved edits asks first; "cancel" stays
        click(me, R.id.rlBack);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // Cancelling the leave prompt must keep the profile open with its edits.
        quit.findViewById(R.id.tvCancel).performClick();
        assertFalse(me.isFinishing());

        // avatar: picked from the gallery, cropped by the crop app, uploaded once the token is in
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // field reads the private member by reflection; polling it makes sure the token
                // request has answered before the avatar flow begins.
                return field(me, "qiniuUserTokenBean") != null;
            }
        });
        click(me, R.id.rlAvatar);
        // The avatar row opens a popup window, and its btnCh button starts the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnCh).performClick();
        Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The path is set and the provider registered before the result arrives, so the query the
        // app runs on the returned URI finds the file.
        Gallery.path = png(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"), 800, 600).getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
        // The crop request's data path equals the file path from the cursor, which proves the app
        // turned the content URI into that file.
        assertEquals(Gallery.path, crop.getData().getPath());
        // Writes a 300x300 PNG where the crop request asked for output, doing what the crop app
        // would.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, null);
        final ImageView avatar = (ImageView) me.findViewById(R.id.ivAvatar);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // A width of 300 tells the cropped picture apart from the 800-wide original.
                return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300;
            }
        });

        click(me, R.id.tvRight);
        assertEquals("保存成功", toast());
        assertTrue(me.isFinishing());
        // The locally stored login must carry the new name as well as the backend.
        assertEquals("小禾", Contact.getUserLoginBean(me).getData().getName());
        Users.User user = backend.users.byField("phone", "13800000000");
        assertEquals("小禾", user.get("name"));
        assertEquals("xiaohe@example.com", user.get("email"));
        // The first sex row, shown as 男, is stored as "M".
        assertEquals("M", user.get("sex"));
        assertEquals("1996-07-01", user.get("brith"));
        assertEquals("广东省深圳市", user.get("address"));
        // The avatar URL is matched against a pattern, not compared as a string, because its file
        // name holds digits the test cannot predict.
        assertTrue(user.get("avatar").matches("http://media\\.vendor\\.example/\\d{13}1avatar\\.png"));
    }

    @Test
    public void aNewBirthdayAloneAsksBeforeLeaving() {
        Testing.loginAs("13800000000", "123456");
        PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(me, R.id.rlUserBrith);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.dpDate)).updateDate(1996, 6, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the picked date settle on the screen before back is pressed.
        Testing.idle(20);
        click(me, R.id.rlBack);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(me.isFinishing());
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own runtime class, not its superclasses;
            // any reflection failure becomes an AssertionError so the test fails.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
