/*
 * Performs process-wide setup at application start: crash logging, Fresco, FileDownloader, screen
 * size, the WeChat API and an AndFix patch manager keyed by the app's versionName. The static
 * sendMessage passes Messages to one shared TravelHandler. what=1 stores a client id in Contact.
 * what=0 carries a JSON string that onNotifiMsg parses and, for type 1, shows through showNotifi
 * as a notification built from the builder and manager created in onCreate.
 */
package cn.cytara.lib.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import cn.cytara.lib.R;
import cn.cytara.lib.utils.Contact;

import com.alipay.euler.andfix.patch.PatchManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.longtu.base.debug.SystemCrashLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application {
    private String appversion;
    public static PatchManager mPatchManager;
    public static IWXAPI api;
    /**
     * Screen size in pixels, read once in onCreate, so it does not follow later rotations.
     */
    public static int width, height;
    /**
     * Created in onCreate or, if still null, lazily in sendMessage.
     */
    private static TravelHandler handler;
    /**
     * 通知栏消息ID
     */
    private static final int NOTIFICATION_BASE = 1002;
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        SystemCrashLog.init(this, true, false, false);
        // Downsampling lets Fresco shrink images while decoding, and RGB_565 stores 2 bytes per
        // pixel instead of 4, with no alpha channel.
        ImagePipelineConfig frescoConfig = ImagePipelineConfig.newBuilder(getApplicationContext())
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(this, frescoConfig);
        FileDownloader.setupOnApplicationOnCreate(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (handler == null) {
            handler = new TravelHandler();
        }
        mPatchManager = new PatchManager(getApplicationContext());
        try {
            // If the package cannot be found, the version falls back to "1.0"; patches are then
            // matched against that value in init.
            appversion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appversion = "1.0";
        }
        mPatchManager.init(appversion);//current version
        // loadPatch must run after init, because init sets the version that patches are checked
        // against.
        mPatchManager.loadPatch();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
    }

    public static void sendMessage(Message msg) {
        if (handler == null) {
            handler = new TravelHandler();
        }
        handler.sendMessage(msg);
    }

    public static class TravelHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Both cases call toString on msg.obj, so senders must put a non-null object there.
            switch (msg.what) {
                case 0:
                    Log.e("handle=>", msg.obj.toString());
                    onNotifiMsg(msg.obj.toString());
                    break;
                case 1:
                    Contact.clientId = msg.obj.toString();
                    break;
            }
        }
    }

    /**
     * Only JSON with "type" equal to 1 becomes a notification; other types and a missing "type"
     * are ignored, and malformed JSON is only printed.
     */
    private static void onNotifiMsg(String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
            if (jsonObject.has("type")) {
                switch (jsonObject.getInt("type")) {
                    case 1:
                        showNotifi(jsonObject);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showNotifi(JSONObject jsonObject) {
        try {
            // A missing "title" or "content" throws a JSONException, which the empty catch
            // swallows, so no notification appears. The builder is shared, so each call overwrites
            // the previous fields.
            mBuilder.setContentTitle(jsonObject.getString("title"))
                    .setContentText(jsonObject.getString("content"))
                    .setTicker("搜穗网消息")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ico_logo);
            Notification notification = mBuilder.build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // Every notification uses the same id, so a new one replaces the one still shown.
            mNotificationManager.notify(NOTIFICATION_BASE, notification);
        } catch (Exception e) {

        }
    }

}
