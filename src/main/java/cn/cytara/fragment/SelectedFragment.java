/*
 * Builds the "selected" page: a looping banner in a list header and, below it, goods grouped by
 * category two per row. getSelects sends the banner and goods requests together. onSuccess tags
 * each response by body type, and the handler applies it when code is 1. Banner positions are
 * virtual: the gallery starts at size*1000 and every position is reduced modulo size, which is how
 * clicks and the dot indicator map back to real items. addRows flattens the goods categories into
 * HomeSelectsBean rows for SelectedAdapter.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.WebPromotionH5Activity;
import cn.cytara.adapter.RecommendAdapter;
import cn.cytara.adapter.SelectedAdapter;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.GoodsSelectsBean;
import cn.cytara.lib.bean.HomeSelectsBean;
import cn.cytara.lib.bean.RecommendListsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.TopGallery;

import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** 精选：顶部广告栏，下面按分类每行两个商品 */
public class SelectedFragment extends BaseFragment {
    private Message msg;
    private ListView lvSelects;
    private View HeaderView;
    //自动轮询控件
    private TopGallery gyRecommend;
    //广告栏下方的点集合
    private List<ImageView> listviews;
    private LinearLayout llDot;
    private RecommendAdapter recommendAdapter;
    private RecommendListsBean recommendListsBean;
    //广告的数量
    private int size = 0;
    //精选行
    private List<HomeSelectsBean> listSelects;
    private SelectedAdapter selectedAdapter;
    private GoodsSelectsBean goodsSelectsBean;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_selected;
    }

    @Override
    public void initViews() {
        lvSelects = (ListView) view.findViewById(R.id.lvSelects);
        //头文件布局
        HeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.select_header, null);
        gyRecommend = (TopGallery) HeaderView.findViewById(R.id.gyRecommend);
        llDot = (LinearLayout) HeaderView.findViewById(R.id.llDot);
        // This call needs to come before setAdapter in initDatas, because older Android releases
        // reject a header added after the adapter is set.
        lvSelects.addHeaderView(HeaderView);
    }

    @Override
    public void initDatas() {
        listSelects = new ArrayList<>();
        selectedAdapter = new SelectedAdapter(listSelects);
        lvSelects.setAdapter(selectedAdapter);
        getSelects(2);
    }

    private void getSelects(int loading) {
        //获取广告信息
        Call<RecommendListsBean> callRecommend = apiAskService.recommends(Contact.getBaseBean().getData().getAppKey());
        // The loading value passed to getSelects applies only to the goods request. The banner
        // request always passes 0.
        sendParams(callRecommend, 0);
        //精选商品
        Call<GoodsSelectsBean> call = apiAskService.goodsSelects(Contact.getBaseBean().getData().getAppKey());
        sendParams(call, loading);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        //设置广告栏滚动监听
        gyRecommend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is a virtual gallery index. setDot reduces it modulo size.
                setDot(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //广告栏单击监听：2 打开网页，3 打开活动页并带上 VIP 充值订单
        gyRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 3 banners the gallery starts at 3000, so position 3001 maps to
                // banner 1.
                RecommendListsBean.DataBean recommend = recommendListsBean.getData().get(position % size);
                // A banner without a URL does nothing when tapped.
                if (StringUtils.isEmpty(recommend.getUrl())) {
                    return;
                }
                // Banners with any other recomend value are ignored.
                if (recommend.getRecomend() == 2) {
                    intent = new Intent(getActivity(), WebH5Activity.class);
                    intent.putExtra("url", recommend.getUrl());
                    Jump(intent);
                } else if (recommend.getRecomend() == 3) {
                    intent = new Intent(getActivity(), WebPromotionH5Activity.class);
                    // Only the cover comes from the banner. The other order fields are fixed
                    // values set here.
                    GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
                    goodsOrderBean.setCover(recommend.getCover());
                    goodsOrderBean.setTitle("VIP充值订单");
                    goodsOrderBean.setGoodsId(1336);
                    goodsOrderBean.setPrice(59);
                    goodsOrderBean.setSellerId(266);
                    goodsOrderBean.setType(1);
                    intent.putExtra("goodsOrder", goodsOrderBean);
                    intent.putExtra("url", recommend.getUrl());
                    Jump(intent);
                }
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void Refresh() {
        getSelects(2);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof RecommendListsBean) {
            msg.what = 1;
        } else if (response.body() instanceof GoodsSelectsBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://首页广告
                    recommendListsBean = (RecommendListsBean) msg.obj;
                    // Success requires code 1 and a non-empty list. An empty list leaves any
                    // earlier banner and dots in place.
                    if (recommendListsBean != null && recommendListsBean.getCode() == 1
                            && recommendListsBean.getData() != null && recommendListsBean.getData().size() > 0) {
                        setRecommend();
                    }
                    break;
                case 2://精选商品
                    goodsSelectsBean = (GoodsSelectsBean) msg.obj;
                    if (goodsSelectsBean != null && goodsSelectsBean.getCode() == 1 && goodsSelectsBean.getData() != null) {
                        // Rebuilt from scratch for each response, so Refresh does not duplicate
                        // rows.
                        listSelects.clear();
                        for (GoodsSelectsBean.DataBean dataBean : goodsSelectsBean.getData()) {
                            addRows(dataBean);
                        }
                        selectedAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 一个分类拆成多行：每行左右两个商品，只有第一行带分类标题
     */
    private void addRows(GoodsSelectsBean.DataBean dataBean) {
        List<GoodsBean> goods = dataBean.getGoods();
        // A category with null goods adds no row, so its title does not appear either. An empty
        // goods list has the same effect.
        if (goods == null) {
            return;
        }
        // Example: 5 goods make rows (0,1), (2,3) and (4). That is three rows, and the last one
        // has no right item.
        for (int i = 0, len = goods.size(); i < len; i += 2) {
            HomeSelectsBean homeSelectsBean = new HomeSelectsBean();
            if (i == 0) {
                // Only a category's first row carries the category, so the adapter can show the
                // title once.
                homeSelectsBean.setCategoryBean(dataBean.getCategory());
            }
            homeSelectsBean.setLeftGoodsBean(goods.get(i));
            // An odd count leaves the last row's right item unset.
            if (i + 1 < len) {
                homeSelectsBean.setRightGoodsBean(goods.get(i + 1));
            }
            listSelects.add(homeSelectsBean);
        }
    }

    /**
     * 设置广告数据
     */
    private void setRecommend() {
        // A new adapter each time replaces the earlier banner data completely.
        recommendAdapter = new RecommendAdapter(recommendListsBean.getData());
        gyRecommend.setAdapter(recommendAdapter);
        size = recommendListsBean.getData().size();
        //设置起始位置
        gyRecommend.setSelection(size * 1000);
        Adddot();
    }

    /**
     * 添加点，第一个为黄色
     */
    private void Adddot() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 3, 2, 3);
        // Removes the dots from any earlier banner response before adding exactly size new ones,
        // one per banner.
        llDot.removeAllViews();
        listviews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(i == 0 ? R.mipmap.dot_yellow : R.mipmap.dot_gary);
            listviews.add(imageView);
            llDot.addView(imageView);
        }
    }

    /**
     * 设置广告下面的点
     */
    private void setDot(int position) {
        // Ignores selection events that arrive before any banner data, when the modulo would
        // divide by zero.
        if (listviews == null || size == 0) {
            return;
        }
        for (int i = 0, len = listviews.size(); i < len; i++) {
            // Example: with size 3, position 3002 highlights dot 2 and greys the other two.
            listviews.get(i).setBackgroundResource(i == position % size ? R.mipmap.dot_yellow : R.mipmap.dot_gary);
        }
    }
}
