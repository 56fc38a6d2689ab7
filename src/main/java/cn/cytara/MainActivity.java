/*
 * Demo screen that ties four buttons to separate actions: loading a patch file from external
 * storage into the application's patch manager, running an integer division on a counter,
 * downloading a file to external storage with FileDownloader, and opening a product page through
 * AlibcTrade. onCreate finds the buttons, builds the shared trade parameters, checks storage
 * permissions and registers the click listeners. On Android 6.0 and later it asks for read and
 * write storage permission when either is missing, and onRequestPermissionsResult receives the
 * answer for request code REQUEST_PERMISSION.
 */
package cn.cytara;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.listener.CytaraAlibcTradeCallback;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code is handed to the superclass.
     */
    private static final int REQUEST_PERMISSION = 0;//申请文件读写权限
    private Button btnAndFix;
    private Button btnFix;
    private Button btnDown;
    private Button btnTaobao;

    /**
     * Read and rewritten only by the btnAndFix click handler.
     */
    int i = 1;
    /**
     * Target file for startDown, resolved against the external storage directory when the activity
     * object is created.
     */
    private String path = Environment.getExternalStorageDirectory() + "/FileDown/1.pptx";
    //下载路径

    private AlibcShowParams alibcShowParams;

    /**
     * Extra key/value pairs sent with each AlibcTrade.show call; onCreate fills it with a single
     * isv_code entry.
     */
    private Map<String, String> exParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnAndFix = (Button) findViewById(R.id.btnAndFix);
        btnFix = (Button) findViewById(R.id.btnFix);
        btnDown = (Button) findViewById(R.id.btnDown);
        btnTaobao = (Button) findViewById(R.id.btnTaobao);

        final String patchFileStr = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/AndFix/fix.apatch";// apatch包存放路径

        PackageManager packageManager =  getPackageManager();

        // Built once here and reused for every product page click.
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);

        exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");

        //默认没有文件读写权限
        boolean hasWritePerm = false;
        boolean hasReadPerm = false;
        //检查文件读写权限
        if(packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",getPackageName()) == PackageManager.PERMISSION_GRANTED){
            hasWritePerm = true;
        }
        if(packageManager.checkPermission("android.permission.READ_EXTERNAL_STORAGE",getPackageName()) == PackageManager.PERMISSION_GRANTED){
            hasReadPerm = true;
        }
        //在安卓6.0系统,需要主动申请文件读写权限
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(!hasWritePerm || !hasReadPerm){
                requestPermission();
            }
        }


        btnFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When addPatch throws IOException, the stack trace is printed and the click
                    // has no other effect.
                    CytaraApplication.mPatchManager.addPatch(patchFileStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


        btnAndFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer division: with i = 1, 10/i is 10 and 10/10 is 1, so i stays 1; an i
                // above 10 would make 10/i zero and the outer division throw ArithmeticException.
                i=10/(10/i);
            }
        });

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDown();
            }
        });

        btnTaobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail page with the shared show params and exParams; the
                // fourth argument is null and the result goes to CytaraAlibcTradeCallback.
                AlibcTrade.show(MainActivity.this, new AlibcPage("https://h5.m.taobao.com/awp/core/detail.htm?id=563724229744"), alibcShowParams, null, exParams, new CytaraAlibcTradeCallback());
            }
        });

    }

    /**
     * 下载
     */
    private void startDown() {
        // Creates a task for the remote file, saves it to path and starts it; each listener
        // callback only logs its stage name under the tag down=>, so completion and errors have no
        // effect beyond the log.
        FileDownloader.getImpl().create("http://www.doc.39rp.com/01010f5a5b4720a8012113c72bbd11.pptx")
                .setPath(path)
                .setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("down=>","pending");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.e("down=>","connected");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("down=>","progress");
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Log.e("down=>","blockComplete");
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                Log.e("down=>","retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("down=>","completed");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("down=>","paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("down=>","error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("down=>","warn");
            }

        }).start();
    }

    //申请文件读写权限
    private void requestPermission() {
        // Write is requested first and read second; onRequestPermissionsResult reads grantResults
        // in that order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION);
    }

     @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION){
            // Both count as granted only when grantResults has exactly two entries and both equal
            // PERMISSION_GRANTED; any other array falls to the else branch.
            if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                //用户同意了文件读写权限
            }else{
                //用户拒绝了文件读写权限
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
