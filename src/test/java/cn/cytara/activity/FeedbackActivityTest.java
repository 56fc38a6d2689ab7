/*
 * Robolectric test of the feedback screen. Sending with only the content or only the contact
 * filled is refused with a toast and stores nothing. Sending with both fields filled stores one
 * entry with those content and contact strings in the backend's feedback list and finishes the
 * screen.
 */
package cn.cytara.activity;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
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
    public void refusesEmptyFieldsAndSendsTheText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.etContent, "希望多些课程");
        click(feedback, R.id.btnSumbit);
        assertEquals("请输入联系方式", toast());
        // Typing an empty string clears the content, so the second refusal is for missing content.
        type(feedback, R.id.etContent, "");
        type(feedback, R.id.etContact, "qq 10001");
        click(feedback, R.id.btnSumbit);
        assertEquals("请输入反馈内容", toast());
        // Both refusals happen before anything is sent, so the backend's feedback list is still
        // empty.
        assertTrue(backend.users.feedback.isEmpty());
        type(feedback, R.id.etContent, "希望多些课程");
        click(feedback, R.id.btnSumbit);
        assertEquals("感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        JsonObject kept = backend.users.feedback.get(0);
        assertEquals("希望多些课程", kept.get("content").getAsString());
        assertEquals("qq 10001", kept.get("contact").getAsString());
    }
}
