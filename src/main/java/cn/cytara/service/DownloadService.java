/*
 * Downloads one file through the system DownloadManager into the public DocStore directory and
 * acts on it when it completes, chosen by the file's suffix: an .apk opens the package installer,
 * and an .apatch goes to the application's patch manager. Callers start it with "url" and "name"
 * extras. onStartCommand registers the completion receiver before startDownload enqueues the
 * request, so the completion cannot arrive unheard. The static listener gets the download id and
 * status true when the download is enqueued, and status false when it completes, just before the
 * service stops itself.
 */
package cn.cytara.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.listener.DownListener;

import com.longtu.base.util.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载升级
 */
public class DownloadService extends Service {

    private String url;
    private String name;
    private String suffix;
    private BroadcastReceiver receiver;
    private DownloadManager downloadManager;
    private long enqueue;

    /**
     * Static, so a listener set before the service starts is the one used, and it stays across
     * service instances.
     */
    private static DownListener listener;

    public static void setDownListener(DownListener downlistener){
        listener = downlistener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent: there is nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");

        // The suffix comes from the address's last path segment, without its query; none if it has no dot.
        String last = StringUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (last != null) suffix = last.lastIndexOf(".") < 0 ? "" : last.substring(last.lastIndexOf("."));

        Log.e("address==>", url + "--" + name + "--" + suffix);

        // A second start replaces the first download's receiver, and only the latest download's
        // completion is taken.
        if (receiver != null) unregisterReceiver(receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast fires for every completed download on the device; only the id
                // stored by startDownload is handled.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueue) return;

                if (suffix.equals(".apk")) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This path must match the destination set in startDownload (DocStore plus
                    // name plus suffix), or the installer gets a file that is not there.
                    install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DocStore/" + name + suffix)), "application/vnd.android.package-archive");
                    startActivity(install);
                }

                if (suffix.equals(".apatch")) {
                    try {
                        CytaraApplication.mPatchManager.addPatch(Environment.getExternalStorageDirectory() + "/DocStore/" + name + suffix);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null)
                    listener.sendDownStatus(false);
                // Stopping runs onDestroy, which unregisters this receiver.
                stopSelf();
            }
        };

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        startDownload();

        // A restart after the process is killed arrives with a null intent, which the check at the
        // top turns into an immediate stop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The package-archive type is set for every download, whatever its suffix.
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(name);
        request.setDescription("下载中...");
        request.setShowRunningNotification(true);
        // Keeps the system notification shown after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalPublicDir("DocStore", name + suffix);

        // The returned id is stored in the field that onReceive compares against.
        enqueue = downloadManager.enqueue(request);

        if (listener!= null){
            listener.sendDownId(enqueue);
            listener.sendDownStatus(true);
        }
    }

}
