/*
 * Uses the CoursePlayActivityTest helpers to open course 1 and pick catalog entries. A guest is
 * toasted and sent to LoginActivity. A logged-in user's choice is recorded by the server, which
 * raises the study counts of the entry and the course. The first catalog row then shows as a trial
 * and is marked as playing.
 */
package cn.cytara.fragment;

import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.activity.CoursePlayActivityTest;
import cn.cytara.activity.LoginActivity;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCatalogFragmentTest {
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
    public void recordsAUsersStudyAndSendsAGuestToLogin() {
        ActivityController<CoursePlayActivity> guest = CoursePlayActivityTest.open(1);
        CoursePlayActivityTest.choose(guest.get(), 1);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest.get()).getNextStartedActivity().getComponent().getClassName());
        // The guest activity is torn down before the login, so it does not handle later answers.
        guest.pause().stop().destroy();

        Testing.loginAs("13800000000", "123456");
        CoursePlayActivity a = CoursePlayActivityTest.open(1).get();
        // These are live objects in the backend's data, so the server's updates are visible to the
        // wait below.
        final JsonObject course = backend.data.getAsJsonArray("courses").get(0).getAsJsonObject();
        final JsonObject entry = course.getAsJsonArray("catalogs").get(0).getAsJsonObject();
        CoursePlayActivityTest.choose(a, 0);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // The wait ends once the server has recorded the study on the first catalog entry.
                return entry.get("stuNum").getAsInt() == 2;
            }
        });
        assertEquals(12, course.get("stuNum").getAsInt());
        ListView lv = CoursePlayActivityTest.page(a, 1).findViewById(R.id.lvCatelogs);
        // Builds row 0 from the catalog page's adapter, without a recycled view.
        TextView type = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvType);
        assertEquals("试看", type.getText().toString());
        // courseCatalogsBean is static on CoursePlayActivity, so it reflects the most recently
        // loaded catalog.
        assertTrue(CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(0).isPlay());
    }
}
