package cn.cytara.activity;

import cn.cytara.lib.activity.BaseApplication;

/**
 * 应用对象（清单中的 application）：显示尺寸、微信、补丁管理和通知都由 BaseApplication 初始化
 */
public class CytaraApplication extends BaseApplication {
}
