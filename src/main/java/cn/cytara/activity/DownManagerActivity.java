/*
 * Lists the files in the DocStore folder on external storage and lets the user pick one to delete
 * or to pass to the share dialog. curpos is the shared selection. It is set by onItemClick or by
 * matching the fileName extra in setFiles, read by onClick, and reset to -1 after a delete. On
 * Android 6.0 and later, a missing storage permission opens PermissionDialog. Its goEmpower
 * callback asks the system, and onRequestPermissionsResult reloads the list when both permissions
 * are granted.
 */
package cn.cytara.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.DownManagerAdapter;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.dialog.ApplyDialog;
import cn.cytara.lib.dialog.DeleteDialog;
import cn.cytara.lib.dialog.PermissionDialog;
import cn.cytara.utils.FormatUtils;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownManagerActivity extends BaseActivity implements PermissionDialog.PermissionListener, AdapterView.OnItemClickListener, DeleteDialog.FileDeleteListener {

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others, which are
     * passed up to the superclass.
     */
    private static final int REQUEST_PERMISSION = 0;//授权请求码


    /**
     * 下载列表
     */
    private ListView lvDowns;

    /**
     * 删除文件
     */
    private TextView tvDelete;

    /**
     * 发送文件
     */
    private TextView tvSend;

    /**
     * Optional name fragment from the Intent; setFiles preselects the first file whose name
     * contains it.
     */
    private String fileName;

    /**
     * 没有下载文件
     */
    private RelativeLayout rlEmtpy;

    /**
     * 列表适配器
     */
    private DownManagerAdapter downManagerAdapter;

    /**
     * 授权对话框
     */
    private PermissionDialog permissionDialog;

    /**
     * SD卡读写权限
     */
    private boolean sdCardReadPermission;
    /**
     * Both flags are read once in initDatas and are not updated after the runtime request
     * completes.
     */
    private boolean sdCardWritePermission;

    private PackageManager pkgManager;

    //文件列表
    private List<File> listFiles;

    /**
     * Raw result of listFiles on the DocStore folder, copied entry by entry into listFiles for the
     * adapter.
     */
    private File[] files;

    /**
     * 删除文件
     */
    private DeleteDialog deleteDialog;
    /**
     * 应用分享
     */
    private ApplyDialog applyDialog;
    /**
     * 记录当前点击位置
     */
    private int curpos = -1;

    /**
     * Both actions need a selection: curpos of -1 means nothing is picked, and only a toast is
     * shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                if (curpos < 0) {
                    ToastUtils.show(this, "请选择文件");
                } else {
                    // Directories are skipped here, so the dialog opens only for plain files; the
                    // removal itself happens later in onDeleteOnsuccess.
                    if (listFiles.get(curpos).isFile()) {
                        deleteDialog.setContent(listFiles.get(curpos).getName());
                        deleteDialog.setPath(listFiles.get(curpos).getPath());
                        deleteDialog.show();
                    }
                }
                break;
            case R.id.tvSend:
                if (curpos < 0) {
                    ToastUtils.show(this, "请选择文件");
                } else {
                    //判断当前文件是否可编辑
                    if (FormatUtils.isEdit(listFiles.get(curpos).getName())) {
                        // The Wps option in the share dialog is shown only when FormatUtils.isEdit
                        // accepts the file name.
                        applyDialog.setWpsVisible(View.VISIBLE);
                    } else {
                        applyDialog.setWpsVisible(View.GONE);
                    }
                    applyDialog.setPath(listFiles.get(curpos).getPath());
                    applyDialog.show();
                }
                break;
        }
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_down_manager);
    }

    @Override
    public void initViews() {
        lvDowns = (ListView) findViewById(R.id.lvDowns);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvSend = (TextView) findViewById(R.id.tvSend);
        rlEmtpy = (RelativeLayout) findViewById(R.id.rlEmtpy);
    }

    @Override
    public void initDatas() {
        fileName = getIntent().getStringExtra("fileName");
        includeHeader.setTitle("我的文档");
        includeHeader.setRight("帮助中心");
        includeHeader.setRightVisible(View.VISIBLE);

        applyDialog = new ApplyDialog(this);
        // setFiles runs before the permission check. Without access the list may come up empty
        // until a grant triggers a second setFiles from onRequestPermissionsResult.
        setFiles();
        pkgManager = getPackageManager();
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setPermissionListener(this);
        permissionDialog.setTvContent("请先允许文件存储权限");
        deleteDialog = new DeleteDialog(this);
        deleteDialog.setFileDeleteListener(this);

        //判断是否拥有读写权限
        sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        sdCardReadPermission = pkgManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Below API 23 nothing is requested at runtime and the dialog never appears, whatever the
        // two flags hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //判断是否为android6.0系统版本，如果是，需要动态添加权限
        {
            if (!sdCardWritePermission || !sdCardReadPermission) {
                requestPermission();
            }
        }

    }

    /**
     * 设置文件列表
     */
    private void setFiles() {
        // Rebuilds the list, adapter and empty view on every call, so it can run again after a
        // grant. If the folder cannot be listed, listFiles returns null, files.length throws, and
        // the catch shows the empty view.
        listFiles = new ArrayList<File>();
        try {
            files = new File(Environment.getExternalStorageDirectory() + "/DocStore/").listFiles();
            for (int i = 0; i < files.length; i++) {
                listFiles.add(files[i]);
            }
            downManagerAdapter = new DownManagerAdapter(listFiles, this);
            lvDowns.setAdapter(downManagerAdapter);
            // The empty view is hidden first and shown again only when the folder has no entries.
            rlEmtpy.setVisibility(View.GONE);
            if (listFiles.size() == 0) {
                rlEmtpy.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(fileName)) {

                // Substring match via indexOf: with fileName "report", both report.xls and
                // my_report.doc match, and whichever comes first in the listed order is selected.
                for (int i = 0; i < listFiles.size(); i++) {
                    if (listFiles.get(i).getName().indexOf(fileName) >= 0) {
                        downManagerAdapter.setCurPos(i);
                        curpos = i;
                        break;
                    }

                }

            }
        } catch (Exception e) {
            rlEmtpy.setVisibility(View.VISIBLE);


        }
    }

    //申请权限
    private void requestPermission() {
        permissionDialog.show();//显示提示授权框
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        lvDowns.setOnItemClickListener(this);
        tvDelete.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    //授权
    @Override
    public void goEmpower() {
        // Called from PermissionDialog; write and read are asked for together, so the result
        // arrays hold two entries in that order.
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_PERMISSION
        );

    }

    /**
     * 授权的执行结果
     *
     * @param requestCode  授权码
     * @param permissions  权限名数组
     * @param grantResults 结果数组
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Success needs exactly two results, both granted; a partial grant counts as failure
            // and the list is not reloaded.
            if (grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {//授权成功
                setFiles();
            } else {
                ToastUtils.show(this, "授权失败");//提示授权失败信息
            }
        } else {
            super.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the selection both here and in the adapter, so Delete and Send act on the
        // highlighted row.
        curpos = position;
        downManagerAdapter.setCurPos(position);
    }

    /**
     * 删除成功刷新页面
     */
    @Override
    public void onDeleteOnsuccess() {
        // Called by DeleteDialog after confirmation. It deletes the selected file on disk and
        // drops it from listFiles. It then resets the selection to -1, so Delete and Send need a
        // new pick. When the last file goes, the empty view is shown.
        listFiles.get(curpos).delete();
        listFiles.remove(curpos);
        curpos = -1;
        downManagerAdapter.setCurPos(curpos);
        if (listFiles.size() == 0) {
            rlEmtpy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏右键
     */
    @Override
    public void onHeaderRight() {
        // The header's right button opens the help page in WebH5Activity.
        intent = new Intent(this, WebH5Activity.class);
        intent.putExtra("url", "http://www.app.example/apply/help.html");
        Jump(intent);
    }
}
