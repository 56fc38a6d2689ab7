/*
 * Supplies recommendation banners to an AdapterView as an endless loop of
 * RecommendListsBean.DataBean entries: getCount reports Integer.MAX_VALUE and getView picks entry
 * position % size. Each reused view is sized to the stored screen width with half that height,
 * e.g. 1080 by 540. It shows the entry's cover URL or, when that is empty, the default banner.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.RecommendListsBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 推荐banner图片
 */

public class RecommendAdapter extends BaseAdapter {

    private List<RecommendListsBean.DataBean> listRecomends;
    /**
     * Fixed at construction from the list's size; it must be non-zero for the modulo in getView.
     */
    private int size = 0;

    public RecommendAdapter(List<RecommendListsBean.DataBean> listRecomends) {
        this.listRecomends = listRecomends;
        size = listRecomends.size();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the raw position, not the bean; the bean for a position is at position % size.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RecommendView recommendView;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_item, null);
            recommendView = new RecommendView();
            recommendView.sdvCover = view.findViewById(R.id.sdvCover);
            view.setTag(recommendView);
        } else {
            recommendView = (RecommendView) view.getTag();
        }
        ViewGroup.LayoutParams lp = recommendView.sdvCover.getLayoutParams();
        lp.width = CytaraApplication.width;
        lp.height = lp.width / 2;
        // The placeholder is set first so a reused view never keeps the previous banner.
        recommendView.sdvCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_banner);
        if (!StringUtils.isEmpty(listRecomends.get(position % size).getCover())) {
            Uri uri = Uri.parse(listRecomends.get(position % size).getCover());
            recommendView.sdvCover.setImageURI(uri);
        }
        return view;
    }

    class RecommendView {
        SimpleDraweeView sdvCover;//图片
    }

}
