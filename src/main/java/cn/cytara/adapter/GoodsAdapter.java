/*
 * Binds each GoodsBean in the supplied list to a recycled goods_item row holding one GoodsView,
 * with the picture slot sized to about half of CytaraApplication.width. getView first sizes the
 * slot from the width and height stored on the bean, then starts a Fresco load of the cover plus
 * the small-image suffix. When the final image arrives, the listener recomputes the height from
 * the real pixels, reapplies the layout params and writes those pixels back to the bean, so the
 * next bind of that position is already sized before loading. If the first load fails, one
 * fallback URL is built from the base images URL and loaded instead. Title, date, counters, the
 * VIP marker and the price label are then filled from the same bean.
 */
package cn.cytara.adapter;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.GoodsView;
import cn.cytara.utils.CutProcess;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    /**
     * The caller's list itself, held by reference: getCount follows changes the caller makes to
     * it, and getView writes measured image sizes back into its beans.
     */
    private List<GoodsBean> listGoods;
    /**
     * One postprocessor instance passed to every ImageRequest this adapter builds.
     */
    private CutProcess cutProcess;

    public GoodsAdapter(List<GoodsBean> listGoods) {
        this.listGoods = listGoods;
        cutProcess = new CutProcess();
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the GoodsBean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        final GoodsViewHolder goodsViewHolder;
        // Holder pattern: inflate and look up the GoodsView only for a new row, and take it back
        // from the tag when a recycled row is passed in.
        if (itemView == null) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_item, null);
            goodsViewHolder = new GoodsViewHolder();
            goodsViewHolder.gvGoods = (GoodsView) itemView.findViewById(R.id.gvGoods);
            itemView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) itemView.getTag();
        }
        // This is the picture view's own params object, so edits made here take effect at the next
        // layout pass, and the load listeners below keep editing this same object.
        final ViewGroup.LayoutParams layoutParams = goodsViewHolder.gvGoods.getIvPic().getLayoutParams();
        // Two columns less a margin: with CytaraApplication.width at 1080, 1080/2 - 1080/30 = 540
        // - 36 = 504.
        layoutParams.width = CytaraApplication.width / 2 - CytaraApplication.width / 30;
        // The placeholder is set before any load so a recycled row does not show the previous
        // item's picture meanwhile, and an item with an empty cover keeps it.
        goodsViewHolder.gvGoods.getIvPic().setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_bg);
        // Pre-sizing happens only when the bean already has a positive width and height, either
        // set elsewhere or written back by an earlier load. Otherwise the height stays whatever
        // the inflated or recycled view already has.
        if (listGoods.get(position).getWidth() > 0 && listGoods.get(position).getHeight() > 0) {
            // Items for which Contact.isPpt is true may be up to twice as tall as wide, and others
            // are capped at 80/53 of the width. With width 504: a 400x1000 PPT item has 1000 >
            // 800, so it gets 1008. A 400x700 other item has 37100 > 32000, so it gets 504*80/53 =
            // 760 by integer division. A 400x300 item of either kind gets 504*300/400 = 378.
            if (Contact.isPpt(listGoods.get(position).getCategoryId())) {
                if (listGoods.get(position).getHeight() > listGoods.get(position).getWidth() * 2) {
                    layoutParams.height = layoutParams.width * 2;
                } else {
                    layoutParams.height = layoutParams.width * listGoods.get(position).getHeight() / listGoods.get(position).getWidth();
                }
            } else {
                if (listGoods.get(position).getHeight() * 53 > listGoods.get(position).getWidth() * 80) {
                    layoutParams.height = layoutParams.width * 80 / 53;
                } else {
                    layoutParams.height = layoutParams.width * listGoods.get(position).getHeight() / listGoods.get(position).getWidth();
                }
            }
        }
        final PointF newCenter = new PointF(0f, 0f);
        // Fresco focus points are fractions of the image, so (0,0) pins the top-left corner. It
        // only matters when the hierarchy's scale type crops around the focus point.
        goodsViewHolder.gvGoods.getIvPic().getHierarchy().setActualImageFocusPoint(newCenter);
        if (!StringUtils.isEmpty(listGoods.get(position).getCover())) {
            // Primary URL: the cover address followed by the small-image suffix from the globally
            // held base bean.
            Uri uri = Uri.parse(listGoods.get(position).getCover() + Contact.getBaseBean().getData().getSmallImgSuffix());
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(cutProcess)
                    .build();
            // The controller loads the imageRequest with the postprocessor above.
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(goodsViewHolder.gvGoods.getIvPic().getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo != null) {
                                Log.e("onFinalImageSet=>", "w:" + imageInfo.getWidth() + " h:" + imageInfo.getHeight());
                                if (Contact.isPpt(listGoods.get(position).getCategoryId())) {
                                    if (imageInfo.getHeight() > imageInfo.getWidth() * 2) {
                                        layoutParams.height = layoutParams.width * 2;
                                    } else {
                                        layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                    }
                                } else {
                                    if (imageInfo.getHeight() * 53 > imageInfo.getWidth() * 80) {
                                        layoutParams.height = layoutParams.width * 80 / 53;
                                    } else {
                                        layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                    }
                                }
                                goodsViewHolder.gvGoods.getIvPic().setLayoutParams(layoutParams);
                                // Storing the measured size on the bean lets the pre-size step
                                // above give this position its final height on the next bind, so
                                // the row no longer jumps in height when the picture arrives.
                                listGoods.get(position).setWidth(imageInfo.getWidth());
                                listGoods.get(position).setHeight(imageInfo.getHeight());
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl() + Contact.getImgUrlName(listGoods.get(position).getCover()) + "?imageMogr2/thumbnail/600x/crop/x1200");
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(uri)
                                    .setPostprocessor(cutProcess)
                                    .build();
                            // This controller loads the fallback URI directly, and its listener
                            // repeats the resize and the write-back. It has no failure handler of
                            // its own, so no further fallback follows a second failure.
                            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(uri)
                                    .setTapToRetryEnabled(true)
                                    .setOldController(goodsViewHolder.gvGoods.getIvPic().getController())
                                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                            super.onFinalImageSet(id, imageInfo, animatable);

                                            if (imageInfo != null) {
                                                if (Contact.isPpt(listGoods.get(position).getCategoryId())) {
                                                    if (imageInfo.getHeight() > imageInfo.getWidth() * 2) {
                                                        layoutParams.height = layoutParams.width * 2;
                                                    } else {
                                                        layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                                    }
                                                } else {
                                                    if (imageInfo.getHeight() * 53 > imageInfo.getWidth() * 80) {
                                                        layoutParams.height = layoutParams.width * 80 / 53;
                                                    } else {
                                                        layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                                    }
                                                }
                                                goodsViewHolder.gvGoods.getIvPic().setLayoutParams(layoutParams);
                                                listGoods.get(position).setWidth(imageInfo.getWidth());
                                                listGoods.get(position).setHeight(imageInfo.getHeight());
                                            }
                                        }
                                    })
                                    .build();
                            goodsViewHolder.gvGoods.getIvPic().setController(controller);
                        }
                    })
                    .build();
            goodsViewHolder.gvGoods.getIvPic().setController(controller);
        }
        // Empty text is set explicitly so a recycled row does not keep the previous item's title
        // or date.
        if (!StringUtils.isEmpty(listGoods.get(position).getTitle())) {
            goodsViewHolder.gvGoods.getTvTitle().setText(listGoods.get(position).getTitle());
        } else {
            goodsViewHolder.gvGoods.getTvTitle().setText("");
        }
        if (!StringUtils.isEmpty(listGoods.get(position).getCreateTime())) {
            // Only the first ten characters of the creation time string are shown.
            goodsViewHolder.gvGoods.getTvDate().setText(listGoods.get(position).getCreateTime().substring(0, 10));
        } else {
            goodsViewHolder.gvGoods.getTvDate().setText("");
        }
        try {
            goodsViewHolder.gvGoods.getTvBrowse().setText(listGoods.get(position).getBrowseNum() + "");
            goodsViewHolder.gvGoods.getTvDown().setText(listGoods.get(position).getDownNum() + "");
            goodsViewHolder.gvGoods.getTvCollect().setText(listGoods.get(position).getCollectNum() + "");
            // The VIP marker shows only for a vip value of exactly 1. GONE rather than INVISIBLE
            // lets its space collapse.
            if (listGoods.get(position).getVip() == 1) {
                goodsViewHolder.gvGoods.getTvVip().setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.gvGoods.getTvVip().setVisibility(View.GONE);
            }
            if (listGoods.get(position).getGold() > 0) {
                // Integer division by ten drops the remainder: a gold of 25 shows 2 after the
                // currency sign, and any gold from 1 to 9 shows 0.
                goodsViewHolder.gvGoods.getTvGold().setText("\u00a5" + listGoods.get(position).getGold() / 10);
                goodsViewHolder.gvGoods.getTvGold().setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.gvGoods.getTvGold().setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return itemView;
    }

    /**
     * Kept in the row's tag so findViewById runs only when a row is inflated.
     */
    class GoodsViewHolder {
        GoodsView gvGoods;
    }
}
