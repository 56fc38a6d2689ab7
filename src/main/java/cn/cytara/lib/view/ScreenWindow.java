/*
 * A full-width popup with a grid of categories. The caller supplies the grid's adapter and an
 * OnItemClickListener. A tap on a cell closes the popup before it reports the cell's position.
 * Because the popup is focusable and outside-touchable with a background, a tap outside also
 * closes it.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import cn.cytara.lib.R;

/**
 * 分类筛选弹窗：网格列出分类，点击后关闭并回调位置
 */
public class ScreenWindow extends PopupWindow {

    private GridView gvScreen;
    private OnItemClickListener listener;

    public ScreenWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_screen_window, null);
        gvScreen = (GridView) view.findViewById(R.id.gvScreen);
        gvScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs first, so the popup is already closed when the listener acts on the
                // position; without a listener, a tap only closes it.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        gvScreen.setAdapter(adapter);
    }

    /**
     * Only the position is passed, so the caller maps it back to an item through the adapter it
     * supplied.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
