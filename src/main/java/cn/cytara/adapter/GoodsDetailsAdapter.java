/*
 * Shows each GoodsImagesBean as a near full-width picture in a recycled goods_details_item row.
 * getView sizes the picture from the bean's stored width and height, or makes it twice as tall as
 * wide when they are missing. It then loads the image address plus the middle-image suffix through
 * Fresco. The listener resizes the slot to the loaded image's exact ratio with no cap, and a
 * failed load is retried once against a fallback URL built from the base images URL. Measured
 * sizes are not written back to the beans.
 */
package cn.cytara.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.GoodsImagesBean;
import cn.cytara.lib.utils.Contact;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class GoodsDetailsAdapter extends BaseAdapter {

    private List<GoodsImagesBean> listImages;

    public GoodsDetailsAdapter(List<GoodsImagesBean> listImages) {
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return listImages.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the GoodsImagesBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        final GoodsView goodsView;
        if (itemView == null) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_details_item, null);
            goodsView = new GoodsView();
            goodsView.ivCover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
            itemView.setTag(goodsView);
        } else {
            goodsView = (GoodsView) itemView.getTag();
        }
        // This is the view's own params object, which the load listeners below also edit, so every
        // resize goes through this one instance.
        final ViewGroup.LayoutParams layoutParams = goodsView.ivCover.getLayoutParams();
        // Full width less a margin: with CytaraApplication.width at 1080, 1080 - 1080/25 = 1080 -
        // 43 = 1037.
        layoutParams.width = CytaraApplication.width - CytaraApplication.width / 25;
        // Uses the stored ratio when both sides are positive, e.g. 800x1200 gives 1037*1200/800 =
        // 1555 by integer division. Without a stored size, the slot starts at twice the width
        // (2074 here) until the image arrives.
        if (listImages.get(position).getHeight() > 0 && listImages.get(position).getWidth() > 0) {
            layoutParams.height = layoutParams.width * listImages.get(position).getHeight() / listImages.get(position).getWidth();
        } else {
            layoutParams.height = layoutParams.width * 2;
        }
        // The placeholder goes in before loading so a recycled row does not keep the previous
        // picture, and it stays when the address is empty.
        goodsView.ivCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_bg);
        if (!StringUtils.isEmpty(listImages.get(position).getImageAddress())) {
            Uri uri = Uri.parse(listImages.get(position).getImageAddress() + Contact.getBaseBean().getData().getMiddleImgSuffix());
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .setOldController(goodsView.ivCover.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);

                            if (imageInfo != null) {
                                // No cap is applied, so the row takes whatever height the image's
                                // ratio gives. setLayoutParams is called so the already laid-out
                                // view is measured again.
                                layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                goodsView.ivCover.setLayoutParams(layoutParams);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            // Fallback URL: the base images URL, the value Contact.getImgUrlName
                            // returns for the address, and a fixed processing query. Its
                            // controller has no failure handler, so only one retry is made.
                            Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl() + Contact.getImgUrlName(listImages.get(position).getImageAddress()) + "?imageView/2/w/1080");
                            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(uri)
                                    .setTapToRetryEnabled(true)
                                    .setOldController(goodsView.ivCover.getController())
                                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                            super.onFinalImageSet(id, imageInfo, animatable);

                                            if (imageInfo != null) {
                                                layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                                                goodsView.ivCover.setLayoutParams(layoutParams);
                                            }
                                        }
                                    })
                                    .build();
                            goodsView.ivCover.setController(controller);
                        }
                    })
                    .build();
            goodsView.ivCover.setController(controller);
        }
        return itemView;
    }

    /**
     * Holder kept in the row's tag so the SimpleDraweeView is looked up only when a row is
     * inflated.
     */
    class GoodsView {
        SimpleDraweeView ivCover;
    }
}
