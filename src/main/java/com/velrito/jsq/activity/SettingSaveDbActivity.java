/*
 * Lists database backups kept in the szqd_bill folder on external storage and lets the user
 * restore, delete, inspect or create them. reloadBackupList scans that folder into backupList,
 * which the SaveDbAdapter shows. Tapping a row stores its position in selectedIndex and opens the
 * action dialog, and onClick then acts on the entry at that index. Restoring copies the chosen
 * file over the app's bill_db database and restarts into MainActivity, while onClickStartSave
 * hands the creation of a new backup to a DataTask.
 */
package com.velrito.jsq.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.model.NamedAmount;
import com.velrito.jsq.task.DataTask;
import com.velrito.jsq.util.BitmapUtil;
import com.velrito.jsq.util.CalendarUtils;
import com.velrito.jsq.wiget.DialogFactory;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置-本地备份
 */

public class SettingSaveDbActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Application context used for toasts and for resolving the bill_db database path during
     * restore.
     */
    Context appContext3;
    private SaveDbAdapter adapter;
    /**
     * Raw list of NamedAmount entries; the adapter is given this same instance, so
     * reloadBackupList refills it in place and then notifies the adapter.
     */
    private List backupList;

    private View recoveryDialogView;
    private Dialog recoveryDialog;
    private TextView recoverView, deleteView, detailView;

    /**
     * Position of the last tapped row, written by onItemClick and read by every branch of onClick.
     */
    private int selectedIndex = 0;
    private Dialog detailDialog;
    private View detailDialogView;

    private ImageView detailCancelView;
    private TextView fileNameView, fileSizeView, fileTimeView, filePathView;


    /**
     * The BaseActivity setup hooks are left empty; all views, dialogs and listeners are wired in
     * onCreate.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(getApplicationContext()).onAppStart();

        appContext3 = getApplicationContext();
        setContentView(R.layout.activity_setting_save_db);

        backupList = new ArrayList();
        adapter = new SaveDbAdapter(this, SettingSaveDbActivity.this, backupList);

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Both dialogs are built once here and reused; this activity is the click listener for all
        // their buttons, and onClick tells them apart by view id.
        recoveryDialogView = getLayoutInflater().inflate(R.layout.dialog_recovery_db, null);
        recoverView = (TextView) recoveryDialogView.findViewById(R.id.tv_dialog_recover);
        recoverView.setOnClickListener(this);

        deleteView = (TextView) recoveryDialogView.findViewById(R.id.tv_dialog_del);
        deleteView.setOnClickListener(this);

        detailView = (TextView) recoveryDialogView.findViewById(R.id.tv_dialog_detail);
        detailView.setOnClickListener(this);

        ImageView cancelView = (ImageView) recoveryDialogView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this);
        recoveryDialog = DialogFactory.createTranslucentDialog(SettingSaveDbActivity.this);
        recoveryDialog.setContentView(recoveryDialogView);
        recoveryDialog.setCancelable(true);

        detailDialog = DialogFactory.createTranslucentDialog(SettingSaveDbActivity.this);
        detailDialogView = getLayoutInflater().inflate(R.layout.dialog_db_detail, null);
        detailDialog.setContentView(detailDialogView);
        detailCancelView = (ImageView) detailDialogView.findViewById(R.id.iv_db_detail_cancel);
        detailCancelView.setOnClickListener(this);
        fileNameView = (TextView) detailDialogView.findViewById(R.id.tv_dialog_filename);
        fileSizeView = (TextView) detailDialogView.findViewById(R.id.tv_dialog_filesize);
        fileTimeView = (TextView) detailDialogView.findViewById(R.id.tv_dialog_filetime);
        filePathView = (TextView) detailDialogView.findViewById(R.id.tv_dialog_filepath);

        reloadBackupList();
    }

    /**
     * Rebuilds backupList from the files in the szqd_bill folder and refreshes the adapter; the
     * list is cleared first, so if storage is not mounted or the folder is missing an empty list
     * is shown.
     */
    final void reloadBackupList() {
        backupList.clear();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/szqd_bill";

            File root = new File(filePath);
            if (root.exists()) {
                File[] backups = root.listFiles();
                if (backups != null) {
                    for (int i = 0; i < backups.length; i++) {
                        String filename = backups[i].getName();
                        // The live database copy and its journal share the folder but are not
                        // backups, so they are skipped.
                        if (filename.equals("bill_db") || filename.equals("bill_db-journal")) {
                            continue;
                        }

                        // For a name made of bill_db_ and a yyyyMMddHHmmss stamp, the text after
                        // the prefix is parsed with that pattern and reformatted for display;
                        // files without the prefix are ignored.
                        if (filename.contains("bill_db_")) {
                            String date = filename.substring("bill_db_".length());
                            String format = "yyyy年MM月dd日 HH:mm:ss";

                            String time = CalendarUtils.formatMillis(CalendarUtils.parseMillis(date, "yyyyMMddHHmmss"), format);
                            // The automatic backup is named bill_db_auto_backup, whose suffix is
                            // no timestamp, so its display time is replaced by the plain label.
                            if (date.equals("auto_backup")) {
                                time = "auto_backup";
                            }

                            long size = backups[i].length();
                            Log.v("DB", "size:" + size);
                            // The size is stored in kilobytes as a float, for example a 2048-byte
                            // file gives 2.0; the display time goes into the entry's code field.
                            NamedAmount na = new NamedAmount(filename, time, size / 1024.0f);
                            backupList.add(na);
                        }
                    }
                }
                // Ordering is left to BackupDbComparator; selectedIndex refers to positions in
                // this sorted list.
                Collections.sort(backupList, new BackupDbComparator());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;

        // The row at position 0 gets no delete option.
        if (selectedIndex == 0) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }

        recoveryDialog.show();
    }

    @Override
    public void onClick(View v) {
        Log.v("SettingSaveDbActivity", "onClickDialogItem：" + v.getId());
        // The selected entry is looked up before the branch, so it is read on every click,
        // including the two cancel buttons.
        NamedAmount na = (NamedAmount) backupList.get(selectedIndex);
        if (v.getId() == R.id.iv_cancel) {
            recoveryDialog.dismiss();
        } else if (v.getId() == R.id.iv_db_detail_cancel) {
            detailDialog.dismiss();
        } else if (v.getId() == R.id.tv_dialog_recover) {
            recoveryDialog.dismiss();

            // Restore copies the chosen backup file over the app's bill_db database file and
            // treats only the exact result OK as success.
            String result = BitmapUtil.copyFile(Environment.getExternalStorageDirectory().
                    getPath() + "/szqd_bill/" + na.getName(), appContext3.getDatabasePath(
                    "bill_db").getPath());

            if (result.equals("OK")) {
                Toast.makeText(appContext3, "恢复成功", Toast.LENGTH_SHORT).show();
                // On success MainActivity is started in a new task and this process is killed
                // right after, so nothing already running here keeps the state from before the
                // copy.
                Intent intent = new Intent(SettingSaveDbActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            } else {
                Toast.makeText(appContext3, "恢复失败", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.tv_dialog_del) {
            // Entries whose name contains auto_backup are refused here, and the dialog stays open.
            if (na.getName().contains("auto_backup")) {
                Toast.makeText(appContext3, "系统自动备份不能删除", Toast.LENGTH_SHORT).show();
                return;
            }

            recoveryDialog.dismiss();
            // The file is removed and the folder rescanned, so the list and its positions match
            // the disk again.
            BitmapUtil.deleteFile(Environment
                    .getExternalStorageDirectory().getPath() + "/szqd_bill/" + na.getName());
            reloadBackupList();
            Toast.makeText(appContext3, "删除成功", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_dialog_detail) {
            recoveryDialog.dismiss();
            // getAmount holds the size in kilobytes and getCode the display time set in
            // reloadBackupList.
            fileNameView.setText("文件名：" + na.getName());
            fileSizeView.setText("文件大小：" + na.getAmount());
            fileTimeView.setText("备份时间：" + na.getCode());
            filePathView.setText("路径：" + Environment.getExternalStorageDirectory().
                    getPath() + "/szqd_bill/");
            detailDialog.show();
        }
    }

    /**
     * 开始备份数据库到SD卡
     */
    public void onClickStartSave(View view) {
        // A backup starts only when external storage is mounted, run by a DataTask wrapping
        // BackupDbTask with the 正在备份 message; otherwise an alert says there is no SD card.
        Log.v("SettingSaveDbActivity", "Const.DB_BILL:" + appContext3.getDatabasePath("bill_db").getPath());

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            DataTask task = new DataTask(this, true, new BackupDbTask(this));
            task.setMessage2("正在备份...");
            task.execute("");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("您的手机没有SD卡，不能进入本地备份！");
            builder.setPositiveButton("确定", new DismissDialogListener(
                    this));
            builder.show();
        }
    }
}
