/*
 * Shows an upgrade prompt, checks free space, downloads the APK from AppConfig.downloadUrl on a
 * background thread, and passes the file to the system installer. The constructor measures
 * storage, clears earlier downloads and picks a timestamped target file; showUpdateDialog then
 * starts the user-facing flow. DownloadThread shares downloadProgress and cancelled with the UI
 * thread and reports back through progressHandler using message codes 1 to 4. The optional
 * UpdateListener hears onCompleted when the user ignores the update, dismisses an error, cancels
 * the download, or the installer is launched.
 */
package com.nl.bmmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nl.bmmc.activity.jituan.GenericDialog2;
import com.nl.bmmc.core.AppConfig;
import com.xdl.bmmc.hn.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序的版本下载
 */
public class ApkUpdater {
    private Context context;
    private ProgressBar progressBar;
    private TextView progressText;
    private GenericDialog2 downloadDialog;
    private GenericDialog2 updateDialog;
    /**
     * Written by the cancel button on the UI thread and read by DownloadThread after each chunk;
     * startDownload resets it to false.
     */
    private boolean cancelled = false;
    /**
     * Percentage from 0 to 100, written by DownloadThread and read by progressHandler when it
     * handles message 1.
     */
    private int downloadProgress;// 下载进度
    private boolean forceUpdate = false;
    private String updateContent = "";
    /**
     * Megabyte figures for external storage, filled only by checkSdStorage when the card is
     * mounted; otherwise they stay 0.
     */
    private long totalSpaceMb = 0;
    private long freeSpaceMb = 0;
    /**
     * Chooses which free-space figure gates the download in showUpdateDialog and which directory
     * deleteOldApk clears.
     */
    private boolean onSdCard = false;
    private long internalTotalMb = 0;
    private long internalFreeMb = 0;


    private File apkDir = null;
    // 下载的路径
    private File apkFile = null;

    private GenericDialog2 errorDialog = null;
    private UpdateListener listener = null;

    public ApkUpdater(Context context, String updateContent, boolean forceUpdate) {
        this.context = context;
        this.updateContent = updateContent;
        this.forceUpdate = forceUpdate;
        downloadProgress = 0;
        // checkSdStorage must run before deleteOldApk, because deleteOldApk reads the onSdCard
        // flag that checkSdStorage sets.
        checkSdStorage();
        checkInternalStorage();
        deleteOldApk();// 删除旧的安装包
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The yyyyMMddHHmmss suffix gives each ApkUpdater instance a new file name, so a fresh
        // download never reuses an old file.
        String fileName = context.getResources().getString(R.string.app_name) + formatter.format(new Date());
        // This repeats the mounted check in checkSdStorage, so the download directory lies on the
        // same storage whose free space was measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            onSdCard = true;
            apkDir = new File(Environment.getExternalStorageDirectory(),
                    context.getResources().getString(R.string.localApkPath));
            apkFile = new File(apkDir.getPath(), fileName + ".apk");//存储在sd卡的下载路径
        } else {
            apkDir = new File(context.getCacheDir(),
                    context.getResources().getString(R.string.localApkPath));
            apkFile = new File(apkDir.getPath(), fileName + ".apk");//存储在手机的下载路径
            Log.e("手机",""+apkFile);

        }
    }

    public void showUpdateDialog() {
        Spanned latestContent = Html.fromHtml(updateContent);
        updateDialog = GenericDialog2.createTwoButtons(context, "程序升级：", latestContent, "更新",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                        if (onSdCard) {
                            // More than 40 MB must be free: with exactly 40 MB the error dialog is
                            // shown instead of the download.
                            if (freeSpaceMb > 40) {
                                showDownloadDialog();
                            } else {
                                showErrorDialog("SD卡剩余" + freeSpaceMb + "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
                            }
                        }else{
                            if (internalFreeMb > 40) {
                                showDownloadDialog();
                            } else {
                                showErrorDialog("手机内存剩余" + internalFreeMb + "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
                            }
                        }

                    }
                }, forceUpdate ? "退出" : "忽略",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                        // For a forced update the second button finishes the activity and ends the
                        // process, so the listener is not called; context must be an Activity or
                        // the cast throws.
                        if (forceUpdate) {
                            ((Activity) context).finish();
                            System.exit(0);
                        } else {
                            if (listener != null) {
                                listener.onCompleted(forceUpdate);
                            }
                        }
                    }
                });

        updateDialog.show();
        updateDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // its two buttons.
        updateDialog.setCancelable(false);
    }

    private void showErrorDialog(String message) {

        errorDialog = GenericDialog2.createOneButton(context, "温馨提示：", message, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog.dismiss();
                        if (listener != null) {
                            listener.onCompleted(forceUpdate);
                        }
                    }
                });

        errorDialog.show();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ApkUpdater;
     * because handleMessage updates views, that thread must be the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // progressBar and progressText are assigned in showDownloadDialog before the
                    // thread starts, so they are set by the time message 1 arrives.
                    progressBar.setProgress(downloadProgress);
                    progressText.setText("已下载：" + downloadProgress + "%");
                    break;
                case 2:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                // On a cancel, the cancel button has already dismissed the dialog and notified the
                // listener.
                case 3:
                    // do nothing
                    break;
                case 4:
                    downloadDialog.dismiss();
                    // 错误提示
                    showErrorDialog("下载失败！");
                    break;
                default:
            }
        }
    };

    /**
     * The views are inflated and bound before startDownload runs, because the handler writes to
     * them as soon as progress messages arrive.
     */
    private void showDownloadDialog() {
        downloadDialog = new GenericDialog2(context);
        downloadDialog.setTitleView(null);
        View newView = LayoutInflater.from(context).inflate(R.layout.download_dialog_bg, null);

        progressText = (TextView) newView.findViewById(R.id.finishedrate);
        progressText.setText("已下载：0%");
        progressBar = (ProgressBar) newView.findViewById(R.id.progressbar);
        Button cancelBtn = (Button) newView.findViewById(R.id.dialog_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                cancelled = true;
                if (listener != null) {
                    listener.onCompleted(forceUpdate);
                }
            }
        });
        downloadDialog.setContent(newView);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        startDownload();

    }


    /**
     * 开始下载
     */
    private void startDownload() {
        // Clearing the flag stops an earlier cancel from aborting this new download at its first
        // chunk.
        cancelled = false;
        DownloadThread thread = new DownloadThread();
        thread.start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            boolean haserror = false;
            try {
                if (!apkDir.exists()) {
                    apkDir.mkdirs();
                }
                apkFile.createNewFile();
                URL url = new URL(AppConfig.downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "PacificHttpClient");
                conn.connect();
                // getContentLength returns -1 when the server sends no length; the progress value
                // then stays at its last figure, although message 1 is still posted.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int len_of_read = is.read(buf);
                    // read returns -1 at end of stream; the cancel check comes before write, so
                    // the chunk read after a cancel is discarded.
                    if (len_of_read <= 0 || cancelled) {
                        break;
                    }
                    fos.write(buf, 0, len_of_read);

                    count += len_of_read;
                    if (length > 0) {
                        // Float arithmetic keeps count*100 from overflowing an int once more than
                        // about 21 MB have been read; e.g. 512000 of 1024000 bytes gives 50,
                        // clamped to at most 100.
                        downloadProgress = (int) ((count * 100.0f) / length);
                        downloadProgress = downloadProgress > 100 ? 100 : downloadProgress;
                    }
                    // One progress message is posted for every chunk of up to 1024 bytes.
                    progressHandler.sendEmptyMessage(1);
                } while (true);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                haserror = true;
            } catch (IOException e) {
                e.printStackTrace();
                haserror = true;
            } catch (Exception e) {
                e.printStackTrace();
                haserror = true;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A clean finish installs (2), a cancel without error does nothing (3), and any
            // exception leads to the failure dialog (4), even after a cancel.
            if (!haserror && !cancelled) {
                progressHandler.sendEmptyMessage(2);
            } else if (!haserror && cancelled) {
                progressHandler.sendEmptyMessage(3);
            } else {
                progressHandler.sendEmptyMessage(4);
            }
        }

    }


    /**
     * 安装Apk
     */
    private void installApk() {

        // If the file is missing, this returns without notifying the listener.
        if (!apkFile.exists()) {
            return;
        }
        Intent installIntent = new Intent(
                Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.xdl.bmmc.hn.activity.fileProvider", apkFile);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(apkFile);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
        if (listener != null) {
            // The listener always receives true here, whatever forceUpdate is.
            listener.onCompleted(true);
        }
    }

    /**
     * 删除旧的下载文件包
     */
    private void deleteOldApk() {
        File deleteFile = null;
        // It uses the same base directory and localApkPath resource as the constructor, so earlier
        // timestamped APKs are removed.
        if (onSdCard) {
            deleteFile = new File(Environment.getExternalStorageDirectory(),
                    context.getResources().getString(R.string.localApkPath));
        } else {
            deleteFile = new File(context.getCacheDir(),
                    context.getResources().getString(R.string.localApkPath));
        }
        if (deleteFile.exists()) {
            Log.e("Fils","删掉文件");
            deleteRecursively(deleteFile);
        }
    }

    /**
     * Walks the tree depth-first and deletes every regular file; directories are not passed to
     * delete, so the folder structure stays in place.
     */
    public void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            // listFiles returns null on an I/O error; both that case and an empty directory end
            // the walk.
            if (fileList == null || fileList.length == 0) {
                return;
            }
            for (int i = 0; i < fileList.length; i++) {
                deleteRecursively(fileList[i]);
            }
        }
    }

    private void checkInternalStorage() {
        File file = Environment.getDataDirectory();//是手机内置存储的文件路径
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Integer division truncates; e.g. 1,000,000 blocks of 4096 bytes give 4096000000 /
        // 1048576 = 3906 MB.
        internalTotalMb = totalBlocks * blockSize / 1024 / 1024;
        internalFreeMb = availableBlocks * blockSize / 1024 / 1024;

        Log.e("手机", "" + file);
        Log.e("手机", "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + internalTotalMb + "MB");
        Log.e("手机", "可用的block数目：:" + availableBlocks + ",可用大小:" + internalFreeMb + "MB");
    }

    private void checkSdStorage() {
        // onSdCard is only ever set to true; when external storage is not mounted, it and the SD
        // sizes keep their defaults.
        String state = Environment.MEDIA_MOUNTED;//SD卡，并且可以进行读写
        if (state.equals(Environment.getExternalStorageState())) {
            //可读可写
            onSdCard = true;
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());//文件系统的空间描述类
            long nTotalBlocks = statfs.getBlockCount();//block总数
            long nBlocSize = statfs.getBlockSize();//每格分配文件的字节大小
            long nAvailableBlock = statfs.getAvailableBlocks();//可用的block数目：可用块数= 空闲块数-保留块数，它是非root用户能拿来做存储的空闲块数

            totalSpaceMb = nTotalBlocks * nBlocSize / 1024 / 1024;
            freeSpaceMb = nAvailableBlock * nBlocSize / 1024 / 1024;
            Log.e("SD", "block大小:" + nBlocSize + ",block数目:" + nTotalBlocks + ",总大小:" + totalSpaceMb + "MB");
            Log.e("SD", "可用的block数目：:" + nAvailableBlock + ",剩余空间:" + freeSpaceMb + "MB");
        }
    }

    /**
     * isExit carries forceUpdate on the ignore, error and cancel paths, and true after the
     * installer has been launched.
     */
    public interface UpdateListener {
        public void onCompleted(boolean isExit);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }
}
