/*
 * Shows a user's works as full-width rows with a cover image, a translucent overlay, a title, a
 * play count and a custom unit price. Each bind sizes the cover and overlay from the screen width
 * stored on the application class. It builds the cover URL from the cover path plus the
 * middle-image suffix in the global base config.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.UserWorksBean;
import cn.cytara.lib.utils.Contact;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class WorksAdapter extends BaseAdapter {

    private List<UserWorksBean> listWorks;

    public WorksAdapter(List<UserWorksBean> listWorks) {
        this.listWorks = listWorks;

    }

    @Override
    public int getCount() {
        return listWorks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the UserWorksBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorksView worksView;
        // Inflation and view lookups happen only for new rows, and recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_item, null);
            worksView = new WorksView();
            worksView.ivCover = (SimpleDraweeView) convertView.findViewById(R.id.ivCover);
            worksView.ivTransparent = (ImageView) convertView.findViewById(R.id.ivTransparent);
            worksView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            worksView.tvPlayNum = (TextView) convertView.findViewById(R.id.tvPlayNum);
            worksView.tvUnitPrice = (TextView) convertView.findViewById(R.id.tvUnitPrice);
            convertView.setTag(worksView);
        } else {
            worksView = (WorksView) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = worksView.ivCover.getLayoutParams();
        // The cover spans the screen width at 16:9, and the overlay at 4/16 of the width. On a
        // 1080 px screen the cover is 1080*9/16 = 607 and the overlay is 270.
        layoutParams.width = CytaraApplication.width;
        layoutParams.height = layoutParams.width * 9 / 16;
        ViewGroup.LayoutParams params = worksView.ivTransparent.getLayoutParams();
        params.width = CytaraApplication.width;
        params.height = params.width * 4 / 16;
        // The cover and title are updated only when non-empty, so an empty value leaves a recycled
        // row's old content in place.
        if (!StringUtils.isEmpty(listWorks.get(position).getCover())) {
            Uri uri = Uri.parse(listWorks.get(position).getCover() + Contact.getBaseBean()
                    .getData().getMiddleImgSuffix());
            worksView.ivCover.setImageURI(uri);
        }
        if (!StringUtils.isEmpty(listWorks.get(position).getTitle())) {
            worksView.tvTitle.setText(listWorks.get(position).getTitle());
        }
        if (!StringUtils.isEmpty(listWorks.get(position).getUnitPrice())) {
            // The label reads "custom unit price:" followed by the value; without a value it is
            // cleared, so a recycled row shows no older value.
            worksView.tvUnitPrice.setText("定制单价：" + listWorks.get(position).getUnitPrice());
        } else {
            worksView.tvUnitPrice.setText("");
        }
        // Any exception while setting the play count is swallowed, leaving the text as it was.
        try {
            worksView.tvPlayNum.setText("" + listWorks.get(position).getPlayNum());
        } catch (Exception ignored) {

        }
        return convertView;
    }

    /**
     * Per-row holder cached as the view's tag.
     */
    class WorksView {
        SimpleDraweeView ivCover;
        ImageView ivTransparent;
        TextView tvTitle;
        TextView tvUnitPrice;
        TextView tvPlayNum;
    }

}
