// Stand-in for the Getui push SDK's GTIntentService: receives the client id and payload messages from PushManager.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** 推送服务的进程号 */
    public abstract void onReceiveServicePid(Context context, int pid);

    /** 收到个推分配的 clientid */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** 收到透传消息 */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** 与推送服务器的连接状态 */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** 命令的回执 */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    void attach(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
