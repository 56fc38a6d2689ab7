package cn.cytara.getui;

import android.content.Context;
import android.os.Message;

import cn.cytara.lib.activity.BaseApplication;

import com.igexin.sdk.GTIntentService;

import java.nio.charset.Charset;

/**
 * 个推消息接收：clientid 发 what=1，透传内容发 what=0，交给 BaseApplication 处理
 */
public class CytaraIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        BaseApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        if (payload == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = new String(payload, Charset.forName("UTF-8"));
        BaseApplication.sendMessage(msg);
    }
}
