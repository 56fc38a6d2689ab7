// Stand-in for the Getui push SDK's PushManager: no push server here. deliverClientId/deliverPayload are
// hooks, not in the real SDK, through which the launcher or a test plays the push server: they hand a
// message to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    /** 启动推送服务 */
    public void initialize(Context context, Class pushService) {
        context.startService(new Intent(context, pushService));
    }

    /** 登记接收消息的服务 */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context;
        this.intentService = service;
    }

    /** 宿主钩子（真 SDK 没有此方法）：启动器或测试扮演推送服务器下发 clientid，在调用线程上回调 */
    public void deliverClientId(String clientId) {
        GTIntentService s = create();
        if (s != null) s.onReceiveClientId(context, clientId);
    }

    /** 宿主钩子（真 SDK 没有此方法）：启动器或测试扮演推送服务器下发透传消息，在调用线程上回调 */
    public void deliverPayload(byte[] payload) {
        GTIntentService s = create();
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(payload);
        if (s != null) s.onReceiveMessageData(context, msg);
    }

    private GTIntentService create() {
        if (intentService == null) {
            Log.e("PushManager", "no intent service registered");
            return null;
        }
        try {
            // A new object per message with no onCreate, unlike a service Android starts.
            GTIntentService s = intentService.newInstance();
            s.attach(context);
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
