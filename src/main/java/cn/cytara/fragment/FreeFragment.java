/*
 * Shows a goods list in an XListView below a header that holds an ad gallery and a row of dots,
 * and opens detail or web pages on taps. initViews adds the header, while initDatas and Refresh
 * request the ads and page 1 of goods. Pull-down and pull-up reload or extend only the goods.
 * onSuccess tags each reply with what 1 for ads or 2 for goods and sends it to the handler, which
 * builds the gallery and dots or merges goods into listGoods. Gallery positions are mapped to ads
 * with position % size, so size is set by setRecommend along with the gallery's adapter.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.WebPromotionH5Activity;
import cn.cytara.adapter.GoodsAdapter;
import cn.cytara.adapter.RecommendAdapter;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsListsBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.RecommendListsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.TopGallery;
import cn.cytara.lib.view.XListView;
import cn.cytara.lib.view.core.PLA_AdapterView;

import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 优选
 */
public class FreeFragment extends BaseFragment implements XListView.IXListViewListener,PLA_AdapterView.OnItemClickListener {

    private Message msg;
    //页码
    private int page = 1;
    //列表
    private XListView lvGoods;
    //实体集合
    private List<GoodsBean> listGoods;
    private GoodsAdapter goodsAdapter;
    private View HeaderView;
    //自动轮询控件
    private TopGallery gyRecommend;
    //广告栏下方的点集合
    private List<ImageView> listviews;
    //容器
    private LinearLayout llDot;
    //广告栏的适配器
    private RecommendAdapter recommendAdapter;
    //广告实体类
    private RecommendListsBean recommendListsBean;
    //广告的数量
    private int size = 0;
    //商品列表实体类
    private GoodsListsBean goodsListsBean;

    /**
     * 设置广告数据
     */
    private void setRecommend() {
        // Called only for a success reply that carries a list.
        recommendAdapter = new RecommendAdapter(recommendListsBean.getData());
        //添加适配器
        gyRecommend.setAdapter(recommendAdapter);
        //设置集合长度
        size = recommendListsBean.getData().size();
        //设置起始位置
        gyRecommend.setSelection(size * 1000);
        //添加点
        Adddot();
    }

    /**
     * 添加点
     */
    private void Adddot() {
        // Each dot is wrap-content, with margins of 2 px at the sides and 3 px at the top and
        // bottom, since setMargins takes pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 3, 2, 3);
        listviews = new ArrayList<ImageView>();
        //清空所有的点
        llDot.removeAllViews();
        // The dot list is rebuilt alongside llDot, so listviews holds the same dots, in the same
        // order, as llDot, and setDot can index them by ad.
        listviews = new ArrayList<>();
        //添加点数据
        for (int i = 0,len = size; i < len; i++) {
            ImageView imageView = new ImageView(getActivity());
            //设置宽高
            imageView.setLayoutParams(params);
            // Only dot 0 starts yellow, which matches the gallery: its starting selection is size
            // * 1000, and that modulo size is 0.
            if (i == 0) {
                //第一个点是黄色
                imageView.setBackgroundResource(R.mipmap.dot_yellow);
            } else {
                //其他的点是灰色
                imageView.setBackgroundResource(R.mipmap.dot_gary);
            }
            //添加点到集合
            listviews.add(imageView);
            //添加点
            llDot.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_free;
    }

    @Override
    public void initViews() {
        lvGoods = (XListView) view.findViewById(R.id.lvGoods);
        //头文件布局
        HeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.select_header, null);
        //广告
        gyRecommend = (TopGallery) HeaderView.findViewById(R.id.gyRecommend);
        //容器
        llDot = (LinearLayout) HeaderView.findViewById(R.id.llDot);
        //添加头文件
        lvGoods.addHeaderView(HeaderView);
    }

    @Override
    public void initDatas() {
        listGoods = new ArrayList<>();
        //设置适配器
        goodsAdapter = new GoodsAdapter(listGoods);
        // listGoods is shared with the adapter, so the handler only clears it or adds to it and
        // then calls notifyDataSetChanged.
        lvGoods.setAdapter(goodsAdapter);

        //获取广告信息
        Call<RecommendListsBean> callRecommend = apiAskService.newRecommends(Contact.getBaseBean().getData().getAppKey(), 3);
        // Ads are requested with loading 0 and the first goods page with loading 2; both use the
        // app key from Contact's base bean.
        sendParams(callRecommend, 0);
        //商品列表信息
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", "" + page);
        // The goods query always sends type "0"; getGoods and Refresh build the same three params.
        params.put("type", "0");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        sendParams(call, 2);
    }

    private void getGoods() {
        //商品列表信息
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", "" + page);
        params.put("type", "0");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        // Unlike initDatas and Refresh, this passes 0 as the loading argument.
        sendParams(call, 0);
    }


    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        //开启上拉加载
        lvGoods.setPullLoadEnable(true);
        //设置刷新监听
        lvGoods.setXListViewListener(this);
        //设置列表菜单点击监听
        lvGoods.setOnItemClickListener(this);
        //广告栏触摸监听
        gyRecommend.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving on the gallery, the list is disabled, and up or
                // cancel enables it again; returning false lets the gallery still handle the
                // touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        lvGoods.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lvGoods.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        //设置广告栏滚动监听
        gyRecommend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each new selection moves the yellow dot through setDot.
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                //设置滚动后的点
                setDot(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //广告栏单击监听
        gyRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position % size turns the gallery position into an ad index; for example,
                // position 3001 with 3 ads is ad 1. A recomend of 2 opens the URL in WebH5Activity
                // and 3 opens it in WebPromotionH5Activity with an order bean; other values, or an
                // empty URL, do nothing.
                if (recommendListsBean.getData().get(position % size).getRecomend() == 2) {
                    if (!StringUtils.isEmpty(recommendListsBean.getData().get(position % size).getUrl())) {
                        intent = new Intent(getActivity(), WebH5Activity.class);
                        intent.putExtra("url", recommendListsBean.getData().get(position % size).getUrl());
                        Jump(intent);
                    }
                } else if(recommendListsBean.getData().get(position % size).getRecomend() == 3){
                    if (!StringUtils.isEmpty(recommendListsBean.getData().get(position % size).getUrl())) {
                        intent = new Intent(getActivity(), WebPromotionH5Activity.class);
                        // The order bean is filled with a fixed title, ids, price and type, and
                        // only the cover comes from the tapped ad.
                        GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
                        goodsOrderBean.setCover(recommendListsBean.getData().get(position % size).getCover());
                        goodsOrderBean.setTitle("VIP充值订单");
                        goodsOrderBean.setGoodsId(1336);
                        goodsOrderBean.setPrice(59);
                        goodsOrderBean.setSellerId(266);
                        goodsOrderBean.setType(1);
                        intent.putExtra("goodsOrder", goodsOrderBean);
                        intent.putExtra("url", recommendListsBean.getData().get(position % size).getUrl());
                        Jump(intent);
                    }
                }
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body leaves what at 0, which falls to the default case and is ignored.
        if (response.body() instanceof RecommendListsBean) {
            msg.what = 1;
        } else if (response.body() instanceof GoodsListsBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * 通信处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //首页广告
                    recommendListsBean = (RecommendListsBean) msg.obj;

                    // A reply without code 1 or without data leaves the gallery and dots from an
                    // earlier load in place.
                    if (recommendListsBean != null && recommendListsBean.getCode() == 1 && recommendListsBean.getData() != null) {//不为null

                        //设置广告
                        setRecommend();
                    }
                    break;

                case 2:
                    //分类商品
                    if (page == 1) {
                        // On page 1 the goods list is emptied before new rows are added, so a
                        // refresh replaces the rows instead of appending to them.
                        listGoods.clear();
                        lvGoods.stopRefresh();
                    }

                    goodsListsBean = (GoodsListsBean) msg.obj;
                    if (goodsListsBean != null && goodsListsBean.getCode() == 1) {
                        // Fewer than 20 rows ends paging: a reply of 8 goods turns pull-up off,
                        // while a full 20 leaves it on. Only Refresh and onRefresh turn it back
                        // on.
                        if (goodsListsBean.getData() == null || goodsListsBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);
                        }
                        if (goodsListsBean.getData() != null) {
                            listGoods.addAll(goodsListsBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed reply also turns pull-up off.
                        lvGoods.setPullLoadEnable(false);
                    }

                    // stopLoadMore runs after every goods reply, successful or not.
                    lvGoods.stopLoadMore();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * This reloads from page 1, like a pull-to-refresh, and passes loading 2 as initDatas does.
     */
    @Override
    public void Refresh() {
        // Pull-up is enabled again here because a short or failed page turns it off in the
        // handler.
        page = 1;
        //开启上拉加载
        lvGoods.setPullLoadEnable(true);
        //获取广告信息
        Call<RecommendListsBean> callRecommend = apiAskService.newRecommends(Contact.getBaseBean().getData().getAppKey(), 3);
        sendParams(callRecommend, 0);
        //商品列表信息
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", "" + page);
        params.put("type", "0");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        sendParams(call, 2);
    }

    @Override
    public void onRefresh() {
        // The reload is posted on the same handler 300 ms later, and only the goods reload; the
        // ads stay as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                //开启上拉加载
                lvGoods.setPullLoadEnable(true);
                //获取商品
                getGoods();
            }
        }, 300);

    }


    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is raised before the request, so the reply's page is not 1 and its rows are
                // appended after the rows already shown.
                page++;
                //获取商品
                getGoods();
            }
        }, 300);
    }

    @Override
    public void onScroll(int item, int ScrollY) {

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions 0 and 1 are not goods rows, so position 2 maps to listGoods index 0; for
        // example, position 5 opens the fourth goods item.
        if (position >= 2) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("goodsId", listGoods.get(position - 2).getId());
            Jump(intent);
        }
    }

    /**
     * 设置广告下面的点
     *
     * @param position
     */
    private void setDot(int position) {
        for (int i = 0,len = listviews.size(); i < len; i++) {
            // position % size picks the yellow dot; with 4 ads, position 4001 lights dot 1 and
            // turns every other dot gray.
            if (i == position % size) {
                listviews.get(i).setBackgroundResource(
                        R.mipmap.dot_yellow);
            } else {
                listviews.get(i)
                        .setBackgroundResource(
                                R.mipmap.dot_gary);
            }
        }
    }
}
