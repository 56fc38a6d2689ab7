/*
 * Binds rows for a two-column goods list in which each row shows an optional category title, a
 * left and a right goods card, and a "more" link. getView reuses each row's views through a
 * SelectView holder, sizes the left card's picture from the screen width and any picture size
 * already recorded on the row's bean, then loads both covers with Fresco. Both cards share one
 * LayoutParams object, so the left image's load callback can resize the two pictures together. It
 * also writes the decoded size back into the bean, which the next bind of that row reads before
 * any image arrives. Taps on the cards and the "more" link open detail and list activities for the
 * row's data.
 */
package cn.cytara.adapter;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.HomeSelectsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.GoodsView;
import cn.cytara.utils.CutProcess;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class SelectedAdapter extends BaseAdapter {

    /**
     * Backing rows, used directly rather than copied. Image callbacks call setWidth/setHeight on
     * these beans, so a row's recorded picture size lasts across rebinds for as long as the list
     * lives.
     */
    private List<HomeSelectsBean> listSelects;
    /**
     * 图片预处理器
     */
    private CutProcess cutProcess;

    public SelectedAdapter(List<HomeSelectsBean> listSelects) {
        this.listSelects = listSelects;
        // One postprocessor instance is passed to every right-hand image request, including the
        // fallback requests built in onFailure.
        cutProcess = new CutProcess();
    }

    @Override
    public int getCount() {
        // Each row holds one bean, so the row count is the list size; the list must not be null.
        return listSelects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the bean; callers that need the data must
        // index listSelects themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SelectView selectView;
        // View-holder pattern: findViewById runs only when a row is first inflated, and recycled
        // rows take their holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_item, null);
            selectView = new SelectView();
            selectView.gvLeftGoods = (GoodsView) convertView.findViewById(R.id.gvLeftGoods);
            selectView.gvRightGoods = (GoodsView) convertView.findViewById(R.id.gvRightGoods);
            selectView.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
            selectView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            selectView.tvMore = (TextView) convertView.findViewById(R.id.tvMore);
            convertView.setTag(selectView);
        } else {
            selectView = (SelectView) convertView.getTag();
        }
        // Reapplied on every bind because the recycled card may not have been set up yet.
        selectView.gvLeftGoods.setSingleLine();
        selectView.gvRightGoods.setSingleLine();
        // The title row is shown only when the category exists and has a non-empty name; otherwise
        // it is GONE, so a recycled row keeps no title from an older row.
        if (listSelects.get(position).getCategoryBean() != null &&
                !StringUtils.isEmpty(listSelects.get(position).getCategoryBean().getName())) {
            selectView.tvName.setText(listSelects.get(position).getCategoryBean().getName());
            selectView.rlTitle.setVisibility(View.VISIBLE);
        } else {
            selectView.rlTitle.setVisibility(View.GONE);
        }

        // This object is mutated in place and later set on the right picture too, so both pictures
        // share one size and the load callbacks below change both.
        final ViewGroup.LayoutParams params = selectView.gvLeftGoods.getIvPic().getLayoutParams();
        // Each card takes half the screen width minus a thirtieth; for a 1080 px screen that is
        // 540 - 36 = 504.
        params.width = CytaraApplication.width / 2 - CytaraApplication.width / 30;
        // Compares height/width with 80/53 by cross-multiplying, which avoids division. A taller
        // picture is capped at width*80/53, and a flatter one keeps its own ratio. For a 504
        // width, a 400x800 picture gives 42400 > 32000 and a height of 760, while a 400x300
        // picture gives 15900 < 32000 and a height of 504*300/400 = 378.
        if (listSelects.get(position).getWidth() > 0 && listSelects.get(position).getHeight() > 0) {
            int wh = listSelects.get(position).getHeight() * 53;
            int hw = listSelects.get(position).getWidth() * 80;
            if (wh > hw) {
                params.height = params.width * 80 / 53;
            } else {
                params.height = params.width * listSelects.get(position).getHeight() /
                        listSelects.get(position).getWidth();
            }
        } else {
            // With no recorded size, which is the state before the left image has ever loaded for
            // this row, the height defaults to the capped ratio.
            params.height = params.width * 80 / 53;
        }

        selectView.gvRightGoods.getIvPic().setLayoutParams(params);
        // Both pictures use a top-left focus point, so any cropping keeps the top-left of the
        // image.
        PointF pointF = new PointF(0, 0);
        selectView.gvRightGoods.getIvPic().getHierarchy().setActualImageFocusPoint(pointF);
        selectView.gvLeftGoods.getIvPic().getHierarchy().setActualImageFocusPoint(pointF);
        if (listSelects.get(position).getLeftGoodsBean() != null) {
            if (!StringUtils.isEmpty(listSelects.get(position).getLeftGoodsBean().getCover())) {
                // Final copy of the holder for use by the anonymous listeners below.
                final SelectView view = selectView;
                // The first attempt loads the cover URL with the small-image suffix taken from the
                // global base config.
                Uri uri = Uri.parse(listSelects.get(position).getLeftGoodsBean().getCover() +
                        Contact.getBaseBean().getData().getSmallImgSuffix());
                // Passing the current controller lets Fresco reuse it when the view is recycled,
                // and tap-to-retry lets the user reload after a failure.
                DraweeController dc = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).setTapToRetryEnabled(true)
                        .setOldController(selectView.gvLeftGoods.getIvPic().getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    ImageInfo imageInfo,
                                    Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                // Only a picture flatter than 53:80 makes the cards shorter. A
                                // taller picture keeps the capped height already set. Recording
                                // the decoded size on the bean makes the next bind of this row
                                // size the cards correctly before the image arrives.
                                if (imageInfo != null) {
                                    int wh = imageInfo.getHeight() * 53;
                                    int hw = imageInfo.getWidth() * 80;
                                    if (wh < hw) {
                                        params.height = params.width * imageInfo.getHeight() / imageInfo.getWidth();
                                        view.gvLeftGoods.getIvPic().setLayoutParams(params);
                                        view.gvRightGoods.getIvPic().setLayoutParams(params);
                                    }
                                    listSelects.get(position).setWidth(imageInfo.getWidth());
                                    listSelects.get(position).setHeight(imageInfo.getHeight());
                                    Log.e("onFinalImageSetLeft=>", "w:" + imageInfo.getWidth() + " h:" +
                                            imageInfo.getHeight());
                                }
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                // On failure, builds a second URL from the base images URL, the
                                // image name derived from the cover, and a fixed query suffix.
                                Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl()
                                        + Contact.getImgUrlName(listSelects.get(position).
                                        getLeftGoodsBean().getCover()) + "?imageMogr2/thumbnail/" +
                                        "600x/crop/x1200");
                                // The fallback controller repeats the sizing logic but has no
                                // onFailure of its own, so a row tries at most one fallback per
                                // bind.
                                DraweeController dc = Fresco.newDraweeControllerBuilder()
                                        .setUri(uri).setTapToRetryEnabled(true)
                                        .setOldController(view.gvLeftGoods.getIvPic().getController())
                                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                            @Override
                                            public void onFinalImageSet(
                                                    String id,
                                                    ImageInfo imageInfo,
                                                    Animatable anim) {
                                                super.onFinalImageSet(id, imageInfo, anim);
                                                if (imageInfo != null) {
                                                    int wh = imageInfo.getHeight() * 53;
                                                    int hw = imageInfo.getWidth() * 80;
                                                    if (wh < hw) {
                                                        params.height = params.width * imageInfo.getHeight() / imageInfo.getWidth();
                                                        view.gvLeftGoods.getIvPic().setLayoutParams(params);
                                                        view.gvRightGoods.getIvPic().setLayoutParams(params);
                                                    }
                                                    listSelects.get(position).setWidth(imageInfo.getWidth());
                                                    listSelects.get(position).setHeight(imageInfo.getHeight());
                                                }
                                            }
                                        }).build();
                                view.gvLeftGoods.getIvPic().setController(dc);
                            }
                        }).build();
                selectView.gvLeftGoods.getIvPic().setController(dc);
            }
            // An empty title or date is cleared, so a reused view keeps nothing of an older row.
            if (!StringUtils.isEmpty(listSelects.get(position).getLeftGoodsBean().getTitle())) {
                selectView.gvLeftGoods.getTvTitle().setText(listSelects.get(position).getLeftGoodsBean().getTitle());
            } else {
                selectView.gvLeftGoods.getTvTitle().setText("");
            }
            if (!StringUtils.isEmpty(listSelects.get(position).getLeftGoodsBean().getCreateTime())) {
                selectView.gvLeftGoods.getTvDate().setText(listSelects.get(position)
                        .getLeftGoodsBean().getCreateTime().substring(0, 10));
            } else {
                selectView.gvLeftGoods.getTvDate().setText("");
            }
            // If any of these calls throws, the exception is swallowed and the fields after it
            // keep whatever the recycled view last showed.
            try {
                selectView.gvLeftGoods.getTvBrowse().setText("" + listSelects.get(position).
                        getLeftGoodsBean().getBrowseNum());
                selectView.gvLeftGoods.getTvDown().setText("" + listSelects.get(position).
                        getLeftGoodsBean().getDownNum());
                selectView.gvLeftGoods.getTvCollect().setText("" + listSelects.get(position).
                        getLeftGoodsBean().getCollectNum());
                // The VIP badge shows only for a value of exactly 1.
                if (listSelects.get(position).getLeftGoodsBean().getVip() == 1) {
                    selectView.gvLeftGoods.getTvVip().setVisibility(View.VISIBLE);
                } else {
                    selectView.gvLeftGoods.getTvVip().setVisibility(View.GONE);
                }
                // Division binds tighter than string concatenation, so the label shows the gold
                // value divided by ten after the currency sign.
                if (listSelects.get(position).getLeftGoodsBean().getGold() > 0) {
                    selectView.gvLeftGoods.getTvGold().setText("¥" + listSelects
                            .get(position).getLeftGoodsBean().getGold() / 10);
                    selectView.gvLeftGoods.getTvGold().setVisibility(View.VISIBLE);
                } else {
                    selectView.gvLeftGoods.getTvGold().setVisibility(View.GONE);
                }
            } catch (Exception ignored) {

            }
        }
        if (listSelects.get(position).getRightGoodsBean() != null) {
            // Made visible again because a previous row bound to this recycled view may have
            // hidden it.
            selectView.gvRightGoods.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(listSelects.get(position).getRightGoodsBean().getCover())) {
                Uri uri = Uri.parse(listSelects.get(position).getRightGoodsBean().getCover() +
                        Contact.getBaseBean().getData().getSmallImgSuffix());
                // The postprocessor requires a full ImageRequest, so this controller uses
                // setImageRequest instead of setUri as the left one does.
                ImageRequest request = ImageRequestBuilder.
                        newBuilderWithSource(uri)
                        .setPostprocessor(cutProcess)
                        .build();
                final SelectView view = selectView;
                DraweeController dc = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setTapToRetryEnabled(true)
                        .setOldController(selectView.gvRightGoods.getIvPic().getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    ImageInfo imageInfo,
                                    Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                // Unlike the left callback, this one only logs and does not
                                // resize; the left image alone drives the shared card height.
                                if (imageInfo != null) {
                                    Log.e("onFinalImageSetRight=>", "w:" + imageInfo.getWidth() + " h:" +
                                            imageInfo.getHeight());
                                }
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                // Same fallback URL scheme as the left card, with the
                                // postprocessor applied again. The retry controller has no
                                // listener, so nothing further happens if it also fails.
                                Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl()
                                        + Contact.getImgUrlName(listSelects.get(position).
                                        getRightGoodsBean().getCover()) + "?imageMogr2/thumbnail/" +
                                        "600x/crop/x1200");
                                ImageRequest request = ImageRequestBuilder.
                                        newBuilderWithSource(uri)
                                        .setPostprocessor(cutProcess)
                                        .build();
                                DraweeController dc = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request).setTapToRetryEnabled(true)
                                        .setOldController(view.gvRightGoods.getIvPic().getController())
                                        .build();
                                view.gvRightGoods.getIvPic().setController(dc);
                            }
                        }).build();
                selectView.gvRightGoods.getIvPic().setController(dc);
            }

            if (!StringUtils.isEmpty(listSelects.get(position).getRightGoodsBean().getTitle())) {
                selectView.gvRightGoods.getTvTitle().setText(listSelects.get(position).getRightGoodsBean().getTitle());
            } else {
                selectView.gvRightGoods.getTvTitle().setText("");
            }
            if (!StringUtils.isEmpty(listSelects.get(position).getRightGoodsBean().getCreateTime())) {
                selectView.gvRightGoods.getTvDate().setText(listSelects.get(position).
                        getRightGoodsBean().getCreateTime().substring(0, 10));
            } else {
                selectView.gvRightGoods.getTvDate().setText("");
            }
            try {
                selectView.gvRightGoods.getTvBrowse().setText("" + listSelects.get(position).
                        getRightGoodsBean().getBrowseNum());
                selectView.gvRightGoods.getTvDown().setText("" + listSelects.get(position).
                        getRightGoodsBean().getDownNum());
                selectView.gvRightGoods.getTvCollect().setText("" + listSelects.get(position).
                        getRightGoodsBean().getCollectNum());
                if (listSelects.get(position).getRightGoodsBean().getVip() == 1) {
                    selectView.gvRightGoods.getTvVip().setVisibility(View.VISIBLE);
                } else {
                    selectView.gvRightGoods.getTvVip().setVisibility(View.GONE);
                }
                if (listSelects.get(position).getRightGoodsBean().getGold() > 0) {
                    selectView.gvRightGoods.getTvGold().setText("¥" + listSelects.
                            get(position).getRightGoodsBean().getGold() / 10);
                    selectView.gvRightGoods.getTvGold().setVisibility(View.VISIBLE);
                } else {
                    selectView.gvRightGoods.getTvGold().setVisibility(View.GONE);
                }
            } catch (Exception ignored) {

            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout when the row
            // has no right goods.
            selectView.gvRightGoods.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind, so each one captures the position of the row now
        // shown instead of the row the recycled view first held.
        selectView.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), GoodsListsActivity.class);
                intent.putExtra("category", listSelects.get(position).getCategoryBean());
                parent.getContext().startActivity(intent);
            }
        });
        selectView.gvLeftGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), GoodsDetailsActivity.class);
                // The detail screen receives the goods id under the "goodsId" key; the right card
                // below does the same.
                intent.putExtra("goodsId", listSelects.get(position).getLeftGoodsBean().getId());
                parent.getContext().startActivity(intent);
            }
        });
        selectView.gvRightGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), GoodsDetailsActivity.class);
                intent.putExtra("goodsId", listSelects.get(position).getRightGoodsBean().getId());
                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row; it is stored as the row's tag.
     */
    class SelectView {
        RelativeLayout rlTitle;
        TextView tvName;
        TextView tvMore;
        GoodsView gvLeftGoods;
        GoodsView gvRightGoods;
    }
}
