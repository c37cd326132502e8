/*
 * Drives a progress dialog through an xUtils file download and then hands the downloaded package
 * to the system installer. onWaiting resets and shows the dialog, and onLoading turns byte counts
 * into a percentage. onSuccess starts an install activity and exits the process. onError replaces
 * the dialog with an alert whose only button exits. onFinished dismisses the dialog and drops the
 * reference.
 */
package com.wd.wdmall.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.wd.wdmall.R;

import java.io.File;

import org.xutils.common.Callback;

public class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable {
    private Context mContext;
    private ProgressDialog mDialog;
    final String TAG = "DownloadCallback";

    public DownloadCallback(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mDialog = new ProgressDialog(mContext);
        // Neither the back key nor an outside touch closes the dialog, so it stays until one of
        // the callbacks dismisses it.
        mDialog.setCancelable(false);
        mDialog.setMessage(mContext.getString(R.string.version_update_msg));
        mDialog.setTitle(mContext.getString(R.string.version_update_title));
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Log.i(TAG, "onCancelled");
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        Log.i(TAG, "onError");
        if (null != mDialog)
            mDialog.dismiss();
        new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.version_update_title)
                .setMessage(R.string.version_update_fail)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit ends the whole process, so after a failed download the user cannot
                        // continue in the app.
                        System.exit(0);
                    }
                }).show();
    }

    @Override
    public void onFinished() {
        Log.i(TAG, "onFinished");
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    @Override
    public void onSuccess(File file) {
        Log.i(TAG, "onSuccess");
        mDialog.setMessage(mContext.getString(R.string.version_update_sucess));
        mDialog.setProgress(100);
        Uri uri;
        long len = file.length();
        try {
            // An empty file skips installation, and no error is shown.
            if (len > 0) {

                // The chmod lets the installer read the file, and waitFor blocks until chmod
                // completes, so the permissions are set before the intent is sent.
                Process p = Runtime.getRuntime().exec("chmod 755 " + file);
                p.waitFor();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, "com.wd.wdmall.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);
                mDialog.dismiss();
                // The process exits right after the installer is launched, so nothing after this
                // line in the app runs.
                System.exit(0);
            }
        } catch (Exception e) {
            Log.e("VersionUpdateUtils", "" + e.getMessage());
            // 进度框仍在显示说明安装程序未能启动：提示更新失败
            if (mDialog.isShowing())
                onError(e, false);
        }
    }


    @Override
    public void onLoading(long total, long current, boolean b) {
        Log.i(TAG, "onLoading");
        // Multiplying before dividing keeps integer precision; for example, 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        mDialog.setProgress((int) ((current * 100) / total));
    }

    @Override
    public void onStarted() {
        Log.i(TAG, "onStarted");
    }

    @Override
    public void onWaiting() {
        Log.i(TAG, "onWaiting");
        // The maximum is fixed at 100 because onLoading reports percentages.
        mDialog.setMax(100);
        mDialog.setProgress(0);
        mDialog.show();
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
