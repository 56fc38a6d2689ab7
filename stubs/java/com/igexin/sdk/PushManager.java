// Stand-in for the Getui push SDK's PushManager: no push server here; deliverClientId/deliverPayload hand a message to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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

    /** 下发 clientid（测试或宿主调用），在调用线程上回调 */
    public void deliverClientId(String clientId) {
        GTIntentService s = create();
        if (s != null) s.onReceiveClientId(context, clientId);
    }

    /** 下发透传消息（测试或宿主调用），在调用线程上回调 */
    public void deliverPayload(byte[] payload) {
        GTIntentService s = create();
        if (s != null) s.onReceiveMessageData(context, payload);
    }

    private GTIntentService create() {
        if (intentService == null) {
            Log.e("PushManager", "no intent service registered");
            return null;
        }
        try {
            GTIntentService s = intentService.newInstance();
            s.attach(context);
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
