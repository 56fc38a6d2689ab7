/*
 * Fills a course detail page from the course data held in the static
 * CoursePlayActivity.courseCatalogsBean rather than from a request of its own. initViews binds the
 * six views, then initDatas runs setDetails only when that shared bean is set, so every view keeps
 * its layout default if it is null. setDetails writes the title, a price label, the lecturer's
 * avatar, name and sign, and a line of learner, collection and comment counts. It skips each text
 * value that is empty.
 */
package cn.cytara.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.lib.base.fragment.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

public class CourseDetailsFragment extends BaseFragment {
    private TextView tvTitle;
    private TextView tvDetails;
    private TextView tvType;
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private TextView tvSign;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_details;
    }

    @Override
    public void initViews() {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDetails = (TextView) view.findViewById(R.id.tvDetails);
        tvType = (TextView) view.findViewById(R.id.tvType);
        ivAvatar = (SimpleDraweeView) view.findViewById(R.id.ivAvatar);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvSign = (TextView) view.findViewById(R.id.tvSign);
    }

    @Override
    public void initDatas() {
        if (CoursePlayActivity.courseCatalogsBean != null) {
            setDetails();
        }
    }

    private void setDetails() {
        if (!StringUtils.isEmpty(CoursePlayActivity.courseCatalogsBean.getData().getTitle())) {
            tvTitle.setText(CoursePlayActivity.courseCatalogsBean.getData().getTitle());
        }

        // The vip check comes before the gold check, so a course with vip 1 gets the VIP icon, the
        // theme color and the same label text as a gold of 0, and never shows a price.
        if (CoursePlayActivity.courseCatalogsBean.getData().getVip() == 1) {
            Drawable ico = getActivity().getResources().getDrawable(R.mipmap.ico_vip_course);//icon
            // setCompoundDrawables draws with the drawable's current bounds and does not set them,
            // so without this line the icon would have empty bounds.
            ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
            tvType.setCompoundDrawables(ico, null, null, null);
            tvType.setTextColor(getResources().getColor(R.color.theme));
            tvType.setText("免费");
        } else if (CoursePlayActivity.courseCatalogsBean.getData().getGold() == 0) {
            tvType.setText("免费");
        } else {
            tvType.setTextColor(getResources().getColor(R.color.theme));
            // Gold is divided by 10.0 and appended as a double, so a gold of 59 shows as "¥5.9"
            // and a gold of 100 as "¥10.0".
            tvType.setText("¥" + CoursePlayActivity.courseCatalogsBean.getData().getGold() / 10.0);
        }

        // Without a lecturer the avatar, name and sign views keep their layout defaults.
        if (CoursePlayActivity.courseCatalogsBean.getData().getLecturer() != null) {
            if (!StringUtils.isEmpty(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getAvatar())) {
                Uri uri = Uri.parse(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getAvatar());
                ivAvatar.setImageURI(uri);
            }

            if (!StringUtils.isEmpty(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getName())) {
                tvName.setText(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getName());
            }

            if (!StringUtils.isEmpty(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getSign())) {
                tvSign.setText(CoursePlayActivity.courseCatalogsBean.getData().getLecturer().getSign());
            }
        }
        // Any exception while building the counts line is swallowed, leaving tvDetails as it was.
        try {
            tvDetails.setText("最近学习" + CoursePlayActivity.courseCatalogsBean.getData().getStuNum() + "人" + "    "
                    + "最近收藏" + CoursePlayActivity.courseCatalogsBean.getData().getCollectNum() + "人" + "    "
                    + "累计评价" + CoursePlayActivity.courseCatalogsBean.getData().getCommentNum() + "人");
        } catch (Exception e) {
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }

}
