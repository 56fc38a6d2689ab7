/*
 * Builds a reusable title bar: the constructor inflates one layout, looks up its back area, arrow
 * icon, title, right-hand text and divider, turns the icon into an arrow and attaches the inflated
 * view as this layout's child. The setters only change text or visibility, and each skips a view
 * the layout lacks. Clicks on the back area and the right text go through onClick to the single
 * listener set by the caller, and with no listener set a click does nothing.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cytara.lib.R;
import cn.cytara.lib.listener.IncludeHeaderListener;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;

/**
 * 公用头部
 */
public class IncludeHeader extends LinearLayout implements View.OnClickListener {

    private View view;
    private MaterialMenuView material_back_button;//返回图标
    private RelativeLayout rlBack;//返回
    private TextView tvRight;//右
    private TextView tvTitle;//标题
    private View viewLine;
    private IncludeHeaderListener includeHeaderListener;

    public IncludeHeader(Context context) {
        this(context, null);
    }

    public IncludeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null root, the inflated layout's own layout_* attributes are not applied, so
        // addView below gives it this LinearLayout's default parameters.
        view = LayoutInflater.from(context).inflate(R.layout.include_header, null);
        rlBack = (RelativeLayout) view.findViewById(R.id.rlBack);
        material_back_button = (MaterialMenuView) view.findViewById(R.id.material_back_button);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        viewLine = view.findViewById(R.id.viewLine);
        if (material_back_button != null) {
            material_back_button.setState(MaterialMenuDrawable.IconState.ARROW);//返回按钮
        }
        addView(view);
        // Unlike the setters, these two calls have no null check, so the layout must contain
        // rlBack and tvRight or construction throws.
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setIncludeHeaderListener(IncludeHeaderListener includeHeaderListener) {
        this.includeHeaderListener = includeHeaderListener;
    }

    public void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setRight(String text) {
        if (tvRight != null)
            tvRight.setText(text);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the view.
     */
    public void setRightVisible(int visible) {
        if (tvRight != null)
            tvRight.setVisibility(visible);
    }

    public void setBackVisible(int visible) {
        if (rlBack != null) {
            rlBack.setVisibility(visible);
        }
    }

    public void setLineVisible(int visible) {
        if (viewLine != null) {
            viewLine.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // The two ids differ, so at most one of these branches runs per click.
        if (v.getId() == R.id.tvRight) {
            if (includeHeaderListener != null) {
                includeHeaderListener.onHeaderRight();
            }
        }
        if (v.getId() == R.id.rlBack) {
            if (includeHeaderListener != null) {
                includeHeaderListener.onBack();
            }
        }
    }
}
