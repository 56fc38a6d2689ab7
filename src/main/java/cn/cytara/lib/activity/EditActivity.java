/*
 * Lets the user edit a single text value and returns it to the caller. It reads the title, code
 * and content extras, prefills the field, and on the header's right button either shows a toast or
 * finishes with the text as the "content" extra.
 */
package cn.cytara.lib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.cytara.lib.R;
import cn.cytara.lib.base.activity.BaseActivity;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

public class EditActivity extends BaseActivity {
    private EditText etContent;
    private String title;
    /**
     * Passed to setResult as the result code, not the request code; it defaults to 0 when the
     * extra is absent.
     */
    private int code;
    private String content;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit);
    }

    @Override
    public void initViews() {
        etContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    public void initDatas() {
        title = getIntent().getStringExtra("title");
        code = getIntent().getIntExtra("code", 0);
        content = getIntent().getStringExtra("content");
        if (!StringUtils.isEmpty(title)) {
            includeHeader.setTitle(title);
        }
        if (!StringUtils.isEmpty(content)) {
            etContent.setText(content);
            // Places the cursor after the prefilled text.
            etContent.setSelection(content.length());
        }
    }

    @Override
    public void setDatas() {
        includeHeader.setRight("保存");
        includeHeader.setRightVisible(View.VISIBLE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onHeaderRight() {
        // With an empty field the title itself is shown as the toast and the screen stays open;
        // for example a title of "Nickname" toasts "Nickname".
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show(this, title);
        } else {
            intent = new Intent();
            intent.putExtra("content", etContent.getText().toString());
            setResult(code, intent);
            finish();
        }
    }
}
