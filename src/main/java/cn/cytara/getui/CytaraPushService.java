package cn.cytara.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 */
public class CytaraPushService extends PushService {
}
