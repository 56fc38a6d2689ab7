/*
 * Builds a goods card by inflating view_goods into a vertical LinearLayout and looking up each
 * child view once in the constructor. Callers fill the card themselves through the getters, which
 * return those cached views directly. setSingleLine limits the title to one line.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cytara.lib.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 商品卡片：封面、标题、日期、浏览/下载/收藏数、VIP 标记与价格
 */
public class GoodsView extends LinearLayout {

    private SimpleDraweeView ivPic;//封面
    private TextView tvTitle;//标题
    private TextView tvDate;//日期
    private TextView tvBrowse;//浏览数
    private TextView tvDown;//下载数
    private TextView tvCollect;//收藏数
    private TextView tvVip;//VIP 标记
    private TextView tvGold;//价格

    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_goods, this);
        // All eight lookups run once here, and the getters return these same instances, so a
        // caller's changes to them show on the card at once.
        ivPic = (SimpleDraweeView) findViewById(R.id.ivPic);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvBrowse = (TextView) findViewById(R.id.tvBrowse);
        tvDown = (TextView) findViewById(R.id.tvDown);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        tvVip = (TextView) findViewById(R.id.tvVip);
        tvGold = (TextView) findViewById(R.id.tvGold);
    }

    /**
     * 标题只显示一行
     */
    public void setSingleLine() {
        // Only tvTitle changes; the other text views keep the line settings the layout gives them.
        tvTitle.setSingleLine();
    }

    public SimpleDraweeView getIvPic() {
        return ivPic;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvBrowse() {
        return tvBrowse;
    }

    public TextView getTvDown() {
        return tvDown;
    }

    public TextView getTvCollect() {
        return tvCollect;
    }

    public TextView getTvVip() {
        return tvVip;
    }

    public TextView getTvGold() {
        return tvGold;
    }
}
