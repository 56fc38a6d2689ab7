/*
 * Presents a list of strings as a single-choice picker for the activity that started it for a
 * result. initDatas reads the extras, and setDatas binds the strings to a plain ArrayAdapter. A
 * tap returns the row index and closes the screen, so the caller maps the index back to its own
 * list.
 */
package cn.cytara.lib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cytara.lib.R;
import cn.cytara.lib.base.activity.BaseActivity;

import com.longtu.base.util.StringUtils;

import java.util.ArrayList;

/**
 * 单选列表：显示 "selects" 中的选项，点中后以调用方的 "code" 为结果码返回 "position"。
 */
public class SelectActivity extends BaseActivity {
    private ListView lvSelects;
    private ArrayList<String> listSelects;
    private int code;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_select);
    }

    @Override
    public void initViews() {
        lvSelects = (ListView) findViewById(R.id.lvSelects);
    }

    @Override
    public void initDatas() {
        String title = getIntent().getStringExtra("title");
        // A missing "code" gives 0, which is the same value as Activity.RESULT_CANCELED.
        code = getIntent().getIntExtra("code", 0);
        listSelects = getIntent().getStringArrayListExtra("selects");
        // A missing list shows an empty picker instead of giving the adapter null.
        if (listSelects == null) {
            listSelects = new ArrayList<>();
        }
        if (!StringUtils.isEmpty(title)) {
            includeHeader.setTitle(title);
        }
    }

    @Override
    public void setDatas() {
        lvSelects.setAdapter(new ArrayAdapter<>(this, R.layout.item_select, R.id.tvSelect, listSelects));
    }

    @Override
    public void setListener() {
        lvSelects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent();
                // position is the index into listSelects, because this list has no header.
                intent.putExtra("position", position);
                setResult(code, intent);
                finish();
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }
}
