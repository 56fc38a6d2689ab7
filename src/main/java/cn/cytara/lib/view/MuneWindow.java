/*
 * A full-width drop-down popup that lists categories. setMune rebuilds the rows from the given
 * beans and binds every row to one TextView. Choosing a row writes the name and index into that
 * TextView, closes the popup and then calls MuneListener.dataBack with the TextView's id, so one
 * listener can serve several menus and tell them apart by id. Call setMune before show, or the
 * popup shows the rows it had last.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cytara.lib.R;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.listener.MuneListener;

import java.util.List;

/**
 * 热门分类菜单：选中后把名称写入绑定的 TextView、序号写入其 tag，并回调 dataBack(该 TextView 的 id)
 */
public class MuneWindow extends PopupWindow {

    private Context context;
    private LinearLayout llMune;
    private MuneListener muneListener;

    public MuneWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_mune_window, null);
        llMune = (LinearLayout) view.findViewById(R.id.llMune);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background set lets a tap outside the
        // content close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置菜单分类
     */
    public void setMune(final List<CategoryBean> listMunes, final TextView tvMune) {
        // The old rows are removed, so repeated calls replace the list instead of adding to it; an
        // empty list leaves the menu empty.
        llMune.removeAllViews();
        for (int i = 0, len = listMunes.size(); i < len; i++) {
            final int position = i;
            TextView tvItem = (TextView) LayoutInflater.from(context).inflate(R.layout.view_mune_item, llMune, false);
            tvItem.setText(listMunes.get(i).getName());
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvMune.setText(listMunes.get(position).getName());
                    // The tag holds the index into listMunes as an Integer, which a caller can
                    // read back to find the chosen bean.
                    tvMune.setTag(position);
                    dismiss();
                    if (muneListener != null) {
                        muneListener.dataBack(tvMune.getId());
                    }
                }
            });
            llMune.addView(tvItem);
        }
    }

    public void setMuneListener(MuneListener muneListener) {
        this.muneListener = muneListener;
    }

    /**
     * 在 anchor 下方弹出
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
