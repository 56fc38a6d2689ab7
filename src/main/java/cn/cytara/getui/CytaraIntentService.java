/*
 * Receives callbacks from the Getui push SDK and forwards two of them to
 * BaseApplication.sendMessage as Android Messages. The client id goes with what 1, and each
 * transparent payload, decoded as UTF-8, goes with what 0. The other callbacks do nothing.
 */
package cn.cytara.getui;

import android.content.Context;
import android.os.Message;

import cn.cytara.lib.activity.BaseApplication;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * 个推消息接收：clientid 发 what=1，透传内容发 what=0，交给 BaseApplication 处理
 */
public class CytaraIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Message.obtain takes a message from the shared pool. After sendMessage it belongs to the
        // receiver and is not reused here.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        BaseApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A message without a payload is dropped and the application is not told.
        if (payload == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        message.obj = new String(payload, Charset.forName("UTF-8"));
        BaseApplication.sendMessage(message);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
