/*
 * Checks the server for a newer build and offers to download it. checkUpdate fetches
 * version.action on a worker thread, parses it with Gson into VersionBean and compares it with the
 * installed versionCode. The result goes to the handler made in the constructor, which shows a
 * download dialog or, only when showLatest was asked for, a toast. The constructor must run on a
 * thread with a Looper, normally the main thread, because the no-argument Handler binds to it.
 */
package com.melritix.trip.utils.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.mode.user.bean.ResponseBaseBean;

/**
 * 检测更新：服务器上的versionCode大于本应用的versionCode时提示下载
 */
public class UpdateManager {

    private final Context context;
    private final Handler handler;
    /**
     * Set by each checkUpdate before its thread starts and read when message 4 arrives, so a later
     * call changes what an earlier check reports.
     */
    private boolean showLatest;

    public UpdateManager(Context context) {
        this.context = context;
        // 3 有新版本（obj为版本信息），4 已是最新版本
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    showUpdateDialog((VersionBean) msg.obj);
                } else if (msg.what == 4 && showLatest) {
                    Toast.makeText(UpdateManager.this.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * @param showLatest 已是最新版本时是否提示
     */
    public void checkUpdate(boolean showLatest) {
        this.showLatest = showLatest;
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = NetManager.getInstance(context).dogetAsString(Constants.bwfTestUrl + "version.action");
                    VersionBean bean = new Gson().fromJson(result, VersionBean.class);
                    // The installed package's own versionCode. For example, server 12 against
                    // installed 11 sends message 3, while 11 against 11 sends message 4.
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // A flag other than "1" is handled like being up to date, so a failed answer
                    // still shows the toast when showLatest is true.
                    if ("1".equals(bean.getFlag()) && bean.getVersionCode() > versionCode) {
                        handler.sendMessage(handler.obtainMessage(3, bean));
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (NetManager.CniiaException.NetworkException e) {
                    // Network and package errors are only printed; no message is sent, so the user
                    // sees neither a dialog nor a toast.
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showUpdateDialog(final VersionBean bean) {
        new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage("发现新版本" + bean.getVersionName() + "，是否下载？")
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the url with ACTION_VIEW, leaving the download to whatever app
                        // handles that link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Static, so Gson can build it without an UpdateManager; the flag it checks comes from
     * ResponseBaseBean.
     */
    public static class VersionBean extends ResponseBaseBean {
        private int versionCode;
        private String versionName;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }
    }
}
