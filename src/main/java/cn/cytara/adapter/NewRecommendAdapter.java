/*
 * Supplies banner images to an AdapterView as an endless loop: getCount reports Integer.MAX_VALUE
 * and getView maps each position onto the URL list by position % size. Views are reused through a
 * holder kept in the view tag. Each image is sized to the stored screen width with a height of 56%
 * of it, so 1080 wide gives 604 high.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 推荐banner图片
 */

public class NewRecommendAdapter extends BaseAdapter {

    private List<String> listRecomends;
    /**
     * Taken from the list once in the constructor; the list must hold at least one URL, because
     * getView divides by it.
     */
    private int size = 0;

    public NewRecommendAdapter(List<String> listRecomends) {
        this.listRecomends = listRecomends;
        size = listRecomends.size();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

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
        lp.height = lp.width * 56 / 100;
        recommendView.sdvCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_banner);
        //使用Fresco加载图片
        Uri uri = Uri.parse(listRecomends.get(position % size));
        // The URL comes from index position % size; with 3 URLs, position 7 shows index 1.
        recommendView.sdvCover.setImageURI(uri);
        return view;
    }

    class RecommendView {
        SimpleDraweeView sdvCover;//图片
    }

}
