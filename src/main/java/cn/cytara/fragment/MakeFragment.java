/*
 * Loads a list of designers and service accounts and opens the matching screen when one is tapped.
 * initDatas and Refresh send the same designerLists request. onSuccess tags DesignerBean bodies
 * with what=1 and posts them to the handler, which stores the response and sets a new adapter over
 * its data. onItemClick reads the stored response and picks ServiceActivity or DesignActivity from
 * the row's userType and userHome.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.DesignActivity;
import cn.cytara.activity.ServiceActivity;
import cn.cytara.adapter.DesignerAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.DesignerBean;
import cn.cytara.lib.bean.UserBean;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * //设计
 */

public class MakeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView lvDesigners;
    /**
     * Last successful response; onItemClick indexes into its data, which is the same list the
     * current adapter shows, so rows and positions match.
     */
    private DesignerBean designerBean;
    private DesignerAdapter designerAdapter;
    private Message msg;

    /**
     * Built on the thread that creates the fragment, so the adapter is swapped on that thread's
     * Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DesignerBean bean = (DesignerBean) msg.obj;
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null) {
                            // A new adapter is set on each successful response, replacing the
                            // previous list; a failed response keeps the old one and its data.
                            designerBean = bean;
                            designerAdapter = new DesignerAdapter(designerBean.getData());
                            lvDesigners.setAdapter(designerAdapter);
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_make;
    }

    @Override
    public void initViews() {
        lvDesigners = (ListView) view.findViewById(R.id.lvDesigners);
    }

    @Override
    public void initDatas() {
        // Requires Contact.getBaseBean() to be non-null, since its app key is read without a
        // check.
        Call<DesignerBean> call = apiAskService.designerLists(Contact.getBaseBean().getData().getAppKey());
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {


    }

    @Override
    public void setListener() {
       lvDesigners.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void Refresh() {
        Call<DesignerBean> call = apiAskService.designerLists(Contact.getBaseBean().getData().getAppKey());
        sendParams(call, 2);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Other body types keep what at 0 and are ignored by the handler.
        if (response.body() instanceof DesignerBean) {
            msg.what = 1;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Until a successful response is stored, taps do nothing.
        if (designerBean != null && designerBean.getData() != null) {
            // A SERVICE row with a home page opens ServiceActivity with the URL plus contact,
            // name, avatar and id. A SERVICE row without one, or any type other than SERVICE and
            // DESIGNER, does nothing.
            if (designerBean.getData().get(position).getUserType().equals("SERVICE") && !StringUtils.isEmpty(designerBean.getData().get(position).getUserHome())) {
                intent = new Intent(getActivity(), ServiceActivity.class);
                intent.putExtra("url", designerBean.getData().get(position).getUserHome());
                intent.putExtra("onlineQQ", designerBean.getData().get(position).getOnlineQQ());
                intent.putExtra("name", designerBean.getData().get(position).getName());
                intent.putExtra("avatar", designerBean.getData().get(position).getAvatar());
                intent.putExtra("userId", designerBean.getData().get(position).getId());
                Jump(intent);
            } else if (designerBean.getData().get(position).getUserType().equals("DESIGNER")) {
                // designers with a home page open it, the others open the design order page
                if (!StringUtils.isEmpty(designerBean.getData().get(position).getUserHome())) {
                    intent = new Intent(getActivity(), ServiceActivity.class);
                    intent.putExtra("url", designerBean.getData().get(position).getUserHome());
                    intent.putExtra("onlineQQ", designerBean.getData().get(position).getOnlineQQ());
                    intent.putExtra("name", designerBean.getData().get(position).getName());
                    intent.putExtra("avatar", designerBean.getData().get(position).getAvatar());
                    intent.putExtra("userId", designerBean.getData().get(position).getId());
                } else {
                    // Without a home page, the designer's unit price is sent instead of a URL.
                    intent = new Intent(getActivity(), DesignActivity.class);
                    intent.putExtra("onlineQQ", designerBean.getData().get(position).getOnlineQQ());
                    intent.putExtra("unitPrice", designerBean.getData().get(position).getUnitPrice());
                    intent.putExtra("name", designerBean.getData().get(position).getName());
                    intent.putExtra("avatar", designerBean.getData().get(position).getAvatar());
                    intent.putExtra("userId", designerBean.getData().get(position).getId());
                }

                // Shared by both DESIGNER branches, so a designer row always opens one of the two
                // screens.
                Jump(intent);
            }
        }

    }
}
