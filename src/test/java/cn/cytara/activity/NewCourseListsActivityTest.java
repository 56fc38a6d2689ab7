/*
 * Opens the content list for course id 13 against the test backend and waits until rows arrive. It
 * checks that there are 30 rows and checks the second row's name. It then taps position 1 and
 * expects NewCourseActivity to start with that row's DevContentsBean as the "contents" extra.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCourseListsActivityTest {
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
    public void listsTheCourseContentsAndOpensOne() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCourseListsActivity.class).putExtra("id", 13);
        NewCourseListsActivity lists = Robolectric.buildActivity(NewCourseListsActivity.class, start).setup().get();
        final ListView lv = lists.findViewById(R.id.lvContents);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        assertEquals(30, lv.getAdapter().getCount());
        assertEquals("开发者课程2", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvName)).getText().toString());
        // A null view with position 1 and id 1 fires the list's item listener as a tap on the
        // second row would; the listener gets only position and id.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(lists).getNextStartedActivity();
        assertEquals(NewCourseActivity.class.getName(), next.getComponent().getClassName());
        // The bean is read back as a Serializable extra, so it travels whole in the intent;
        // position 1 holds id 2, the same row named course 2 above.
        assertEquals(2, ((DevContentsBean) next.getSerializableExtra("contents")).getId());
    }
}
