/*
 * Starts the edit screen with a title, some initial content and a code. An empty entry must only
 * toast the title and leave the screen open. A non-empty entry finishes it with the code as the
 * result code and the text in a content extra.
 */
package cn.cytara.lib.activity;

import android.content.Intent;

import cn.cytara.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Test
    public void returnsTheTextWithTheCodeAndRefusesEmpty() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", "请输入名称").putExtra("content", "小穗").putExtra("code", 1005);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, start).setup().get();
        // The content extra pre-fills the field.
        assertEquals("小穗", ((android.widget.EditText) edit.findViewById(R.id.etContent)).getText().toString());
        type(edit, R.id.etContent, "");
        click(edit, R.id.tvRight);
        // With empty text the title is reused as the warning toast.
        assertEquals("请输入名称", toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.etContent, "小禾");
        click(edit, R.id.tvRight);
        assertTrue(edit.isFinishing());
        // The code extra comes back as the result code itself, here 1005, not as RESULT_OK.
        assertEquals(1005, shadowOf(edit).getResultCode());
        assertEquals("小禾", shadowOf(edit).getResultIntent().getStringExtra("content"));
    }
}
