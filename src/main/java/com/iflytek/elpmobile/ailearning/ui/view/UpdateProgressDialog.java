/*
 * Shows a non-cancelable-by-outside-touch dialog that tracks an APK update download and then
 * launches its installation. A caller feeds percentages into updateProgress, which enables the
 * install button once the value reaches 100. Tapping the button hashes the versioned APK file in
 * the download folder and compares it to the MD5 carried by updateInfo. A match opens the system
 * installer; a mismatch shows a toast and deletes the file.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.utils.MD5Utils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.io.File;

/**
 * 更新进度对话框
 */

public class UpdateProgressDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private ProgressBar progressBar;
    private TextView hintView;
    private TextView percentageView;
    private Button installButton;
    private UpdateInfo updateInfo;
    private ImageView updateImage;
    /**
     * The path ends with a separator, so getApkFileName can be appended directly to form the full
     * file path.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;

    public UpdateProgressDialog(Context context,UpdateInfo updateInfo) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.updateInfo = updateInfo;
        // Android requires requestWindowFeature before any content is set, so this must stay ahead
        // of initViews, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    /**
     * The hashes are compared ignoring case, and any mismatch yields false.
     */
    private boolean isDownloadValid() {
        boolean isValid = false;
        if(StringUtils.equalsIgnoreCaseSafe(updateInfo.getMd5Code(),MD5Utils.fileMd5(new File(getDownloadDir() + getApkFileName())))) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * mkdir creates only the last folder, not missing parents. The path is returned whether or not
     * creation succeeded.
     */
    private String getDownloadDir() {
        try {
            File downloadDir = new File(this.downloadDir);
            if(!downloadDir.exists()) {
                downloadDir.mkdir();
            }
        } catch (Exception e) {
            // 目录创建失败时仍返回原路径
        }

        return downloadDir;
    }

    /**
     * For example, an app version of 5.2.0 yields ZhiXueApp_Android_5.2.0.apk.
     */
    private String getApkFileName() {
        return "ZhiXueApp_Android_" +
                updateInfo.getAppVersion() +
                ".apk";
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.update_progress_dialog,null);
        updateImage = contentView.findViewById(R.id.update_img);
        ViewUtils2.loadImageResource(context, updateImage, R.drawable.bg_owl);

        progressBar = contentView.findViewById(R.id.probar_update);
        hintView = contentView.findViewById(R.id.txt_download_hint);
        percentageView = contentView.findViewById(R.id.txt_percentage);
        installButton = contentView.findViewById(R.id.btn_install_app);
        installButton.setOnClickListener(this);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        //设置弹出的位置
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Deletes the file whose hash did not match the expected one, then reports the error to the
     * user.
     */
    private void onApkParseError() {
        ToastUtils.show(context, "文件解析错误", 3000);
        File file = new File(getDownloadDir() + getApkFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns silently when the file is absent. From Android 7.0 on, the file is shared as a
     * content Uri whose authority is the package name plus .provider, with a temporary read grant.
     * Older versions pass a plain file Uri with the APK MIME type.
     */
    public void installApk(File file) {
        if (!file.exists()) {
            return;
        }
        // 跳转到新版本安装界面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A new-task flag is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "没有找到打开此类文件的程序", 1);
        }
    }

    /**
     * For example, 45 sets the bar to 45 and the label to 45%. A value of 100 or more also
     * switches the hint text and enables the install button.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentageView.setText(progress+"%");
        if(progress >= 100) {
            hintView.setText(context.getString(R.string.str_download_end));
            installButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled while the hash is computed and the installer is launched, then
        // is re-enabled whatever the outcome.
        v.setEnabled(false);

        if(isDownloadValid()) {
            installApk(new File(getDownloadDir() + getApkFileName()));
        }else {
            onApkParseError();
        }

        v.setEnabled(true);
    }
}
