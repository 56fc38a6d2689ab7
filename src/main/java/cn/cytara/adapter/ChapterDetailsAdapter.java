/*
 * Lays out the images of a post in a ListView: each row is an image scaled to nearly the full
 * screen width, with an optional caption below. Row height is first set from the width and height
 * stored in the ImagesBean. It is corrected from the decoded image's real size once Fresco reports
 * the final image, so rows keep the right aspect ratio even when the stored sizes are missing.
 * Rows are recycled through a ChapterView holder stored as each view's tag.
 */
package cn.cytara.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.ImagesBean;
import cn.cytara.lib.utils.Contact;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 帖子
 */
public class ChapterDetailsAdapter extends BaseAdapter {
    private List<ImagesBean> listimages;

    public ChapterDetailsAdapter(List<ImagesBean> listimages) {
        this.listimages = listimages;
    }

    @Override
    public int getCount() {
        return listimages.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterView chapterView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_details_item, null);
            chapterView = new ChapterView();
            chapterView.ivCover = (SimpleDraweeView) convertView.findViewById(R.id.ivCover);
            chapterView.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);

            convertView.setTag(chapterView);
        } else {
            chapterView = (ChapterView) convertView.getTag();
        }

        final ViewGroup.LayoutParams layoutParams = chapterView.ivCover.getLayoutParams();
        // Screen width minus one twenty-second of it, by integer division: a 1080 px screen gives
        // 1080 - 49 = 1031.
        layoutParams.width = CytaraApplication.width - CytaraApplication.width / 22;
        // A stored width of 0 skips the estimate, which avoids dividing by zero; the height then
        // stays as the layout or recycled row had it.
        if (listimages.get(position).getWidth() > 0) {
            // Stored 800x600 with a width of 1031 gives 1031 * 600 / 800 = 773.
            layoutParams.height = layoutParams.width * listimages.get(position).getHeight() / listimages.get(position).getWidth();
        }

        if (!StringUtils.isEmpty(listimages.get(position).getImg())) {
            // The base config's middle-image suffix is appended to the stored image address.
            Uri uri = Uri.parse(listimages.get(position).getImg() + Contact.getBaseBean().getData().getMiddleImgSuffix());
            // A final copy is needed because the anonymous listener below uses the holder after
            // getView has returned.
            final ChapterView view = chapterView;
            // setOldController lets Fresco reuse the recycled view's controller, and tap-to-retry
            // lets the user reload an image that failed.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .setOldController(chapterView.ivCover.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // Without image info, the height estimated from the stored size stays.
                            if (imageInfo == null) {
                                return;
                            }
                            // Recomputed from the decoded size: a 1031 px wide row showing a
                            // 2000x1000 image gets 515 px. setLayoutParams makes the row lay out
                            // again at that height.
                            layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
                            view.ivCover.setLayoutParams(layoutParams);
                        }
                    })
                    .build();
            chapterView.ivCover.setController(controller);
        }
        // The caption is shown only when non-empty; otherwise it is GONE and takes no space.
        if (!StringUtils.isEmpty(listimages.get(position).getDescription())) {
            chapterView.tvDescription.setText(listimages.get(position).getDescription());
            chapterView.tvDescription.setVisibility(View.VISIBLE);
        } else {
            chapterView.tvDescription.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ChapterView {
        SimpleDraweeView ivCover;
        TextView tvDescription;
    }
}
