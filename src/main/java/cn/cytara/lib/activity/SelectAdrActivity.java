/*
 * Runs a two-level picker in one ListView. The same listNames list and adapter show the provinces
 * first, then the cities of the tapped province. area is the only state that tells the levels
 * apart, and showList is the one place that sets it and refills the list. Back at the city level
 * returns to the provinces instead of closing.
 */
package cn.cytara.lib.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.cytara.lib.R;
import cn.cytara.lib.base.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：先选省份再选城市，以 SELECTADR 为结果码返回 "area"、"city"（{"name":...} 形式的 JSON 字符串）。
 * 地区数据来自 assets/region.json。
 */
public class SelectAdrActivity extends BaseActivity {
    private ListView lvAdrs;
    private JSONArray areas;
    private JSONObject area;// 已选省份，null 表示在选省份
    private List<String> listNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_select_adr);
    }

    @Override
    public void initViews() {
        lvAdrs = (ListView) findViewById(R.id.lvAdrs);
    }

    @Override
    public void initDatas() {
        try {
            InputStream in = getAssets().open("region.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the whole asset into memory in 4 KB chunks until read reports the end of the
            // stream, then parses it.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // showList expects an array of objects, each with "name" and a "city" array of objects
            // that each have "name".
            areas = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure leaves an empty province list, so the screen opens empty
            // instead of crashing.
            areas = new JSONArray();
        }
    }

    @Override
    public void setDatas() {
        adapter = new ArrayAdapter<>(this, R.layout.item_select, R.id.tvSelect, listNames);
        lvAdrs.setAdapter(adapter);
        // Opens at the province level.
        showList(null);
    }

    // 显示省份列表（parent 为 null）或某省的城市列表
    private void showList(JSONObject parent) {
        area = parent;
        includeHeader.setTitle(parent == null ? "选择省份" : "选择城市");
        // A province without a "city" array gives null, and the loop below then shows an empty
        // list.
        JSONArray list = parent == null ? areas : parent.optJSONArray("city");
        listNames.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            // optString gives "" for a missing name, so such an entry shows as a blank row.
            listNames.add(list.optJSONObject(i).optString("name"));
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top whenever the level changes.
        lvAdrs.setSelection(0);
    }

    @Override
    public void setListener() {
        lvAdrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (area == null) {
                    // position indexes areas directly, because listNames was built from areas in
                    // the same order.
                    showList(areas.optJSONObject(position));
                    return;
                }
                try {
                    intent = new Intent();
                    // If the province has no "name", getString throws. The catch then keeps the
                    // picker open and returns nothing.
                    intent.putExtra("area", new JSONObject().put("name", area.getString("name")).toString());
                    // The city name comes from the visible list, so it matches the row the user
                    // tapped.
                    intent.putExtra("city", new JSONObject().put("name", listNames.get(position)).toString());
                    setResult(SELECTADR, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBack() {
        // 选城市时返回到省份列表
        if (area != null) {
            showList(null);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back uses the same two-level logic as onBack.
        onBack();
    }

    @Override
    public void ResumeDatas() {

    }
}
