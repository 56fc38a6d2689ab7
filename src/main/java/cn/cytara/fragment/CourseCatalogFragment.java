/*
 * Shows the chapters of the course held in the static CoursePlayActivity.courseCatalogsBean and
 * switches the playing chapter when the user taps one they may watch. Each catalog entry carries a
 * play flag that the adapter displays. setState clears all the flags, sets the tapped one and
 * reports the choice to the server. Access is decided in onItemClick from the entry's vip value,
 * the login state, and the course's vip flag and purchase state. A PayLiatener, if one is set, is
 * told the tapped position.
 */
package cn.cytara.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.activity.LoginActivity;
import cn.cytara.adapter.CatalogAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.listener.PayLiatener;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.ToastUtils;

import retrofit2.Call;

/**
 * 文件描述：课程目录Fragment
 */

public class CourseCatalogFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvCatelogs;
    private CatalogAdapter catalogAdapter;
    /**
     * Optional callback. onItemClick calls it with the tapped position once the catalog data
     * exists, unless the user was sent to log in.
     */
    private PayLiatener payLiatener;
    private int curpos = 0;

    /**
     * 点击目录刷新
     *
     * @param payLiatener
     */
    public void setPayLiatener(PayLiatener payLiatener) {
        this.payLiatener = payLiatener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_catalog;
    }

    @Override
    public void initViews() {
        lvCatelogs = (ListView) view.findViewById(R.id.lvCatelogs);
    }

    @Override
    public void initDatas() {
        // Needs at least one entry; only then is the first entry marked as playing and the adapter
        // created. With no entries, lvCatelogs gets no adapter.
        if (CoursePlayActivity.courseCatalogsBean != null &&
                CoursePlayActivity.courseCatalogsBean.getData() != null &&
                CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs() != null &&
                CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().size() > 0) {
            //第一次默认播放第一首
            CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(0).setPlay(true);
            catalogAdapter = new CatalogAdapter(CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs());
            lvCatelogs.setAdapter(catalogAdapter);
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        lvCatelogs.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        curpos = position;
        if (CoursePlayActivity.courseCatalogsBean != null &&
                CoursePlayActivity.courseCatalogsBean.getData() != null &&
                CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs() != null) {

            // An entry vip of 0 means the chapter is free to watch; any other value goes through
            // the login and access checks below.
            if (CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(position).getVip() == 0) {//课程可试看
                setState(position);
            } else {//课程不可试看
                // A user with no login record is sent to LoginActivity, and the early return means
                // payLiatener is not called.
                if (Contact.getUserLoginBean(getActivity()) == null) {
                    ToastUtils.show(getActivity(), "请先登录");
                    Jump(LoginActivity.class);
                    return;
                } else {
                    // For a course with vip 1, the user's vipStatus must be 1; for any other
                    // course value, the course must be paid. When neither check passes, no chapter
                    // is switched, but payLiatener still receives the position.
                    if (CoursePlayActivity.courseCatalogsBean.getData().getVip() == 1) {
                        if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 1) {//会员
                            setState(position);
                        }
                    } else {//非会员收费
                        if (CoursePlayActivity.courseCatalogsBean.getData().isPay()) {//已经购买
                            setState(position);
                        }
                    }
                }
            }
            if (payLiatener != null) {
                payLiatener.onPay(position);
            }
        }
    }

    private void setState(int position) {
        // The server is told about the chapter first; the local flags change without waiting for
        // its reply.
        Call<CommonBean> call = apiAskService.courseAddCatalogsStu(Contact.getBaseBean().getData().getAppKey(),
                CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(position).getId());
        sendParams(call, 0);
        // Clearing every flag before setting one leaves exactly one entry marked as playing. For
        // example, tapping entry 3 while entry 0 plays leaves only entry 3 set.
        for (int i = 0, len = CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().size(); i < len; i++) {
            CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(i).setPlay(false);
        }
        CoursePlayActivity.courseCatalogsBean.getData().getCourseCatalogs().get(position).setPlay(true);
        // catalogAdapter exists only if initDatas found entries, which is also the only case in
        // which rows can be tapped.
        catalogAdapter.notifyDataSetChanged();
    }
}
