/*
 * Binds GoodsBean items to recycled goods_recommend_item rows in the same way as the main goods
 * list, with each GoodsView put into single-line mode. getView pre-sizes the picture slot from the
 * width and height stored on the bean, then loads the cover with the small-image suffix through
 * Fresco with cutProcess attached. On the final image, it recomputes the height from the real
 * pixels, reapplies the layout params and writes the size back to the bean. A failed load is
 * retried once with a fallback URL, again through an ImageRequest carrying cutProcess. Title,
 * date, counters, the VIP marker and the price are then filled from the bean.
 */
package cn.cytara.adapter;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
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

public class GoodsRecommendAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference: its size drives getCount, and getView writes measured
     * image sizes into its beans.
     */
    private List<GoodsBean> listGoods;
    /**
     * A single postprocessor instance attached to both the primary and the fallback image
     * requests.
     */
    private CutProcess cutProcess;

    public GoodsRecommendAdapter(List<GoodsBean> listGoods) {
        this.listGoods = listGoods;
        cutProcess = new CutProcess();
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the GoodsBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        final GoodsViewHolder goodsViewHolder;
        // A new row is inflated and its GoodsView looked up once; a recycled row gets its holder
        // back from the tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_recommend_item, null);
            goodsViewHolder = new GoodsViewHolder();
            goodsViewHolder.gvGoods = (GoodsView) itemView.findViewById(R.id.gvGoods);
            itemView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) itemView.getTag();
        }
        // Called on every bind, not only on inflation, so recycled rows get it as well.
        goodsViewHolder.gvGoods.setSingleLine();
        // The picture view's own params object; the listeners below capture and edit this same
        // instance.
        final ViewGroup.LayoutParams layoutParams = goodsViewHolder.gvGoods.getIvPic().getLayoutParams();
        // Half the width less a margin: with CytaraApplication.width at 1080, 540 - 36 = 504.
        layoutParams.width = CytaraApplication.width / 2 - CytaraApplication.width / 30;
        // Pre-sizing happens only when the bean has a positive stored width and height, for
        // example from an earlier load's write-back. Otherwise the height the view already has is
        // kept.
        if (listGoods.get(position).getWidth() > 0 && listGoods.get(position).getHeight() > 0) {
            // PPT items are capped at twice the width and others at 80/53 of it. With width 504, a
            // 400x1000 PPT item gets 1008, a 400x700 other item gets 504*80/53 = 760, and a
            // 400x300 item gets 378.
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
        // (0,0) as a Fresco focus point is the image's top-left corner. It has an effect only when
        // the scale type crops around the focus point.
        goodsViewHolder.gvGoods.getIvPic().getHierarchy().setActualImageFocusPoint(newCenter);
        if (!StringUtils.isEmpty(listGoods.get(position).getCover())) {
            // Primary URL: the cover followed by the small-image suffix from the base bean held by
            // Contact.
            Uri uri = Uri.parse(listGoods.get(position).getCover() + Contact.getBaseBean().getData().getSmallImgSuffix());
            // cutProcess is run by Fresco as a postprocessor on the decoded image of this request.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(cutProcess)
                    .build();
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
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
                                // Writing the size back lets the pre-size step give this position
                                // its final height on later binds, before the picture loads.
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
                            // The fallback goes through the ImageRequest, so cutProcess applies
                            // here too. Its listener repeats the resize and write-back, but there
                            // is no failure handler, so a second failure ends the chain.
                            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest)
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
        // Empty strings are set explicitly so a recycled row does not keep the previous item's
        // text.
        if (!StringUtils.isEmpty(listGoods.get(position).getTitle())) {
            goodsViewHolder.gvGoods.getTvTitle().setText(listGoods.get(position).getTitle());
        } else {
            goodsViewHolder.gvGoods.getTvTitle().setText("");
        }
        if (!StringUtils.isEmpty(listGoods.get(position).getCreateTime())) {
            // Shows only the first ten characters of the creation time string.
            goodsViewHolder.gvGoods.getTvDate().setText(listGoods.get(position).getCreateTime().substring(0, 10));
        } else {
            goodsViewHolder.gvGoods.getTvDate().setText("");
        }
        try {
            goodsViewHolder.gvGoods.getTvBrowse().setText(listGoods.get(position).getBrowseNum() + "");
            goodsViewHolder.gvGoods.getTvDown().setText(listGoods.get(position).getDownNum() + "");
            goodsViewHolder.gvGoods.getTvCollect().setText(listGoods.get(position).getCollectNum() + "");
            // The marker is visible only when vip is exactly 1; GONE collapses its space
            // otherwise.
            if (listGoods.get(position).getVip() == 1) {
                goodsViewHolder.gvGoods.getTvVip().setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.gvGoods.getTvVip().setVisibility(View.GONE);
            }
            if (listGoods.get(position).getGold() > 0) {
                // Integer division by ten: a gold of 37 shows 3 after the currency sign, and
                // values 1 to 9 show 0.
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
     * Holder stored in the row's tag so the GoodsView lookup happens once per inflated row.
     */
    class GoodsViewHolder {
        GoodsView gvGoods;
    }
}
