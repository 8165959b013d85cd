/*
 * Checks a server version file and then either downloads and installs a new APK or downloads and
 * applies numbered patch files. checkUpdate runs first: it fills versionInfo, which UpdateTask and
 * downloadPatches both read for their "url" entry, so neither may start before a successful check.
 * Downloads run on background threads and report back only through the handler, whose message
 * codes drive the progress bar, the APK install, each patch's application and the final restart of
 * WelcomeActivity. The progress bar must come from showProgressDialog before any progress message
 * arrives, and patch progress is passed through the shared downloadProgress field.
 */
package com.ixrilia.slaughter.ad.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.euler.andfix.patch.PatchManager;
import com.ixrilia.slaughter.ad.R;
import com.ixrilia.slaughter.ad.WelcomeActivity;
import com.ixrilia.slaughter.ui.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

public class UpdateManager {

    /**
     * Parsed key/value map from the version XML; stays null until a fetch succeeds, and "url" is
     * read from it by both download paths.
     */
    HashMap<String, String> versionInfo = null;
    //服务器用户名和密码
    public static String commonUser="";
    public static String commonPwd="";
    private Context context;
    /**
     * Full APK size from the Downloader, set before the download starts; it is the denominator for
     * the percentage in message 1.
     */
    private int totalSize = 0;
    //下载进度
    private int downloadProgress;
    //补丁版本号
    public static int apatchVersion = -1;
    //本地版本号
    public static int localVersion = 0;
    /**
     * Comma-separated patch version numbers to delete, taken from the server file by checkUpdate
     * and passed to removeOldPatches.
     */
    public static String removeApatch = "";
    //服务器版本号
    public static int remoteVersion = 0;
    //下载路径
    private String downloadDir = "";
    //更新的xml文件路径
    private String versionUrl = ApiConfig.url("http://portal.example/app/version.xml");
    //更新的版本名称
    public static String apkName = "northfield".equals("eastbrook") ? "scjx_oa.apk " : "snoa.apk";
    /**
     * Appended to apkName while the APK is downloading, so the file carries its final name only
     * after installApk renames it.
     */
    private static String tmpSuffix = "tmp";
    //进度对话框
    private Dialog progressDialog;
    //进度条
    ProgressBar progressBar;
    //下载线程
    private UpdateTask updateTask;
    //补丁版本记录
    private PatchPrefs patchPrefs;

    /**
     * The context is used for dialogs, file paths and starting activities, and message 246 casts
     * it to Activity, so it must be an Activity.
     */
    public UpdateManager(Context context) {
        this.context = context;
        // Holds the applied patch version as a string; checkUpdate parses it with parseInt, so it
        // must always contain digits.
        patchPrefs = new PatchPrefs(context);
    }

    /**
     * 读取服务器版本信息，返回是否需要更新apk
     */
    public boolean checkUpdate() {
        // Blocks the calling thread on network I/O for up to two seconds to connect and two
        // seconds per read.
        try {
            URL url = new URL(versionUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            //连接服务器，2秒超时
            int responseCode = conn.getResponseCode();
            //判断服务器响应状态码是否为200
            if (responseCode == 200) {
                // A non-200 response leaves versionInfo unchanged; an unknown host is ignored
                // without logging, and other failures are only printed.
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                try {
                    XmlParser parser = new XmlParser();
                    versionInfo = parser.parse(inputStream);
                } finally {
                    inputStream.close();
                    conn.disconnect();
                }
            } else {
                conn.disconnect();
            }
        } catch (UnknownHostException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The XML must supply numeric "version" and "apatch" entries, because these conversions
        // sit outside the try and throw straight out of checkUpdate.
        if (versionInfo != null) {
            remoteVersion = Integer.valueOf(versionInfo.get("version"));
            //获取新apk的名称
            apkName = versionInfo.get("name");
            //获取服务器用户名和密码
            commonUser = versionInfo.get("commonusr");
            commonPwd = versionInfo.get("commonpwd");
            //获取补丁版本号
            apatchVersion = Integer.valueOf(versionInfo.get("apatch"));
            //获取需要删除的补丁版本号
            removeApatch = versionInfo.get("removeApatch");
            localVersion = Integer.parseInt(patchPrefs.getPatchVersion());
            // The remote version decides the path: 9 or below means no new APK, so only the listed
            // patches are removed and false is returned; 10 or above resets the stored patch
            // version to "0" and returns true, so patches start from zero after the APK install.
            if (remoteVersion <= 9) {   //如果版本号不大于9则删除旧的补丁版本
                removeOldPatches(removeApatch);
            } else {
                patchPrefs.setPatchVersion("0");
                return true;
            }
        }
        return false;
    }

    /**
     * 显示软件的升级进度
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        // Stores the inflated progress bar in a field, because the handler's cases 1 and 244 draw
        // progress on it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message);
        View updateProgress = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) updateProgress.findViewById(R.id.pb_update);
        builder.setView(updateProgress);
        progressDialog = builder.create();
        progressDialog.show();
        // Made non-cancelable so the user cannot dismiss it while a download is writing files.
        progressDialog.setCancelable(false);

    }

    /**
     * 判断当前是否连接WiFi
     */
    private boolean isWifiConnected(Context context) {
        // No active network gives a null NetworkInfo, which counts as not on WiFi.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 更新apk
     */
    public void promptUpdate() {
        // On WiFi the download starts at once. Otherwise the user must confirm first, and the
        // dialog is non-cancelable, so the only choices are to update or quit the process.
        if (isWifiConnected(context)) {
            // Reuses an existing progress dialog so a repeated call does not stack a second one.
            if (progressDialog == null) {
                showProgressDialog("正在更新，请稍后");
            }
            startUpdateTask();
        } else {
            final TextView textView = new TextView(context);
            textView.setText("当前未连接WiFi，是否更新？");
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.icon_sn).setTitle("发现新版本").setView(textView);
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (progressDialog == null) {
                        showProgressDialog("开始更新");
                    }

                    startUpdateTask();
                }
            });

            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining the update ends the whole process rather than continuing with the
                    // old version.
                    System.exit(0);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            alert.setCancelable(false);
        }
    }

    /**
     * 删除指定版本的补丁
     * @param removeApatch
     */
    private void removeOldPatches(String removeApatch) {
        // Each comma-separated entry is used as given, without trimming: "3,4" deletes
        // snoamanager3.apatch and snoamanager4.apatch from files/apatch. A null or empty list
        // deletes nothing.
        if (!TextUtils.isEmpty(removeApatch)) {
            for (String version : removeApatch.split(",")) {
               File file= new File(context.getFilesDir() + File.separator + "apatch","snoamanager" + version + ".apatch" );
                if(file.exists()){
                    file.delete();
                }
            }
        }
    }

    /**
     * Runnable that downloads the APK under a temporary name and posts its progress or failure to
     * the handler.
     */
    private final class UpdateTask implements Runnable {
        /**
         * Read when the task is constructed, so versionInfo must already be filled by checkUpdate.
         */
        private String url = versionInfo.get("url");
        private Downloader downloader;
        private File dir;

        public UpdateTask() {
            // Points downloads at the external "download" folder; if storage is not mounted,
            // downloadDir keeps its earlier value, which starts out empty.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadDir = Environment.getExternalStorageDirectory().toString() +
                        File.separator +
                        "download";
            }
            dir = new File(downloadDir);
        }

        public void exit() {
            if (downloader != null) {
                downloader.exit();
            }
        }

        @Override
        public void run() {

            try {
                downloader = new Downloader(context, url, dir, 3, apkName + tmpSuffix);
                // Size is fetched before downloading so the handler can turn each progress report
                // into a percentage.
                totalSize = downloader.getFileSize();
                downloader.download(new DownloadListener() {
                    @Override
                    public void onProgress(int size) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.getData().putInt("size", size);
                        // The reported size is compared with totalSize in case 1, so it is treated
                        // as a running total of bytes received.
                        handler.sendMessage(msg);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Code -1 only closes the progress dialog and clears it, so the next promptUpdate
                // builds a fresh one.
                handler.sendMessage(handler.obtainMessage(-1));
            }
        }

    }


    /**
     * Created with the default constructor, so it handles messages on the thread that created this
     * UpdateManager, which must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    break;
                case 1:
                    int size = msg.getData().getInt("size");
                    // Percentage of bytes received: 2,500,000 of 5,000,000 sets 50. Installation
                    // starts only when the total exactly equals the reported file size.
                    progressBar.setProgress((int) (((float) size / totalSize) * 100));
                    if (size == totalSize) {
                        installApk();
                    }
                    break;
                case 244:
                    progressBar.setProgress(downloadProgress);
                    break;
                case 245:
                    // The message object is the patch file name, which was downloaded to the
                    // external storage root before being added to PatchManager.
                    String patchName = (String) msg.obj;
                    if (patchName == null) {
                        patchName = "";
                    }
                    PatchManager manager = new PatchManager(context);
                    manager.init("1.8");
                    try {
                        String patchPath = Environment.getExternalStorageDirectory() + File.separator + patchName;
                        manager.addPatch(patchPath);
                        File dir = new File(context.getFilesDir(), "apatch");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(dir, patchName);
                        // The external download is deleted only when a file of the same name
                        // already exists under files/apatch; otherwise it is kept.
                        if (file.exists()) {
                            file = new File(patchPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (IOException e) {
                    }
                    break;
                case 246:
                    // Sent when patch downloading ends, whether it succeeded or failed: downloaded
                    // patches are loaded, the dialog is closed if the activity is still alive, and
                    // WelcomeActivity is started.
                    PatchManager apatchManage = new PatchManager(context);
                    apatchManage.init("1.8");
                    apatchManage.loadPatch();
                    if (!((Activity) context).isFinishing() && progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                    Intent intent = new Intent(context, WelcomeActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 安装程序
     */
    private void installApk() {
        // Gives the finished download its final name first; if the rename left no file under that
        // name, nothing is installed.
        renameFile(apkName + tmpSuffix, apkName);
        File apkfile = new File(downloadDir, apkName);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        context.startActivity(intent);
        // Ends this process right after handing the file to the package installer.
        System.exit(0);
    }

    public void renameFile(String oldfileName, String newFileName) {
        File oldFile = new File(downloadDir, oldfileName);
        File newFile = new File(downloadDir, newFileName);
        // The rename result is ignored; installApk checks for the renamed file afterwards.
        oldFile.renameTo(newFile);
    }

    /**
     * 关闭线程，终止下载
     */
    public void exit() {
        // Stops only the latest task, because each startUpdateTask replaces the reference.
        if (updateTask != null)
            updateTask.exit();
    }


    /**
     * 启动新的更新线程
     */
    private void startUpdateTask() {
        // A new task per call, so downloadDir and the URL are read again each time.
        updateTask = new UpdateTask();
        new Thread(updateTask).start();
    }

    /**
     * 更新资源包
     */
    public void downloadPatches(final int startVersion,final int endVersion) {
        // Runs on its own thread; the progress, each patch and the completion are all posted to
        // the handler, so UI work stays on the handler thread.
        showProgressDialog("正在为您更新资源包");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sdcardState = Environment.getExternalStorageState();
                    if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                        String saveDir = Environment.getExternalStorageDirectory() + File.separator;
                        String patchesUrl = versionInfo.get("url");
                        // Patches sit next to the APK: for a URL ending "a/b/app.apk" the base is
                        // "a/b/", and patch 5 becomes "a/b/snoamanager5.apatch".
                        String baseUrl = patchesUrl.substring(0, patchesUrl.lastIndexOf("/") + 1);
                        // Downloads every version after startVersion up to and including
                        // endVersion; start 3 and end 5 fetch patches 4 and 5 in order.
                        for (int i = startVersion + 1; i <= endVersion; i++) {
                            String fileName = "snoamanager" + i + ".apatch";
                            URL url = new URL(baseUrl + fileName);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            InputStream inputStream = null;
                            FileOutputStream outputStream = null;
                            try {
                                conn.setConnectTimeout(5 * 1000);
                                conn.connect();
                                int contentLength = conn.getContentLength();
                                inputStream = conn.getInputStream();
                                File file = new File(saveDir, fileName);
                                outputStream = new FileOutputStream(file);
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                int total = 0;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    total += len;
                                    outputStream.write(buffer, 0, len);
                                    // Progress is reported only when the server gives a length;
                                    // otherwise the bar stays where it was.
                                    if (contentLength > 0) {
                                        downloadProgress = (int) (((float) total / contentLength) * 100);
                                        handler.sendEmptyMessage(244);
                                    }
                                }
                                // An empty body, or a body shorter or longer than the declared
                                // length, counts as a failed download and aborts the remaining
                                // patches.
                                if (total == 0 || (contentLength > 0 && total != contentLength)) {
                                    throw new IOException("incomplete download: " + fileName);
                                }
                            } finally {
                                try {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } finally {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    conn.disconnect();
                                }
                            }
                            // The stored version moves forward only after a patch file is
                            // complete, so a later run can resume from the last saved number.
                            patchPrefs.setPatchVersion(i + "");
                            Message msg = Message.obtain();
                            msg.obj = fileName;
                            msg.what = 245;
                            handler.sendMessage(msg);
                        }
                        handler.sendEmptyMessage(246);
                    }
                } catch (Exception e) {
                    // Any failure still sends 246, so the app moves on to WelcomeActivity with the
                    // patches it has so far.
                    handler.sendEmptyMessage(246);
                }

            }
        }).start();
    }
}
