/*
 * Shows an update prompt whose title, message and download URL come from chained setters called
 * before show. The update button hands the URL to UtanUpdateAgent to download with a status-bar
 * notification on any network. For a non-forced update, both buttons simply dismiss. For a forced
 * update, both send the user to the home screen and end the app's process, and the back key is
 * disabled.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnefen.app.sdk.update.UpdateResponse;
import com.ixnefen.app.sdk.update.UtanUpdateAgent;
import com.ixnefen.app.toutiao.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private ImageView update;
    private ImageView close;
    /**
     * These defaults apply when no setter is called. initView copies titleText and contentText
     * into the views only once, during onCreate, so set them before the first show.
     */
    private String titleText = "更新提示";
    private String contentText = "";
    private String appUpdateUrl = "";
    /**
     * Kept as an Activity so the forced close path can finish it before ending the process.
     */
    private Activity context;

    private boolean isForcedUpdate = false;// 是否强制更新

    public UpdateDialog(Activity context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    /**
     * 设置弹出dialog标题
     *
     * @param title
     */
    public UpdateDialog setTitleText(String title) {
        titleText = title;
        return this;
    }

    /**
     * 设置弹出dialog内容
     *
     * @param content
     */
    public UpdateDialog setContentText(String content) {
        contentText = content;
        return this;
    }

    public UpdateDialog setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
        return this;
    }

    public UpdateDialog setForcedUpdate(boolean forcedUpdate) {
        this.isForcedUpdate = forcedUpdate;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A forced update is not cancelled by the back key: only close or update leave it.
        super.setCancelable(!isForcedUpdate);
        //设置窗口位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 拿到LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 获取到自定义Dialog的View
        View v = inflater.inflate(R.layout.update_dialog, null);
        v.setBackgroundColor(Color.BLACK);
        // Alpha 50 of 255 dims the screen only lightly behind the prompt.
        v.getBackground().setAlpha(50);
        setContentView(v);

        initView();
    }

    private void initView() {
        title = findViewById(R.id.messageTitle);
        content = findViewById(R.id.messageContent);
        update = findViewById(R.id.updateButton);
        close = findViewById(R.id.close);
        update.setOnClickListener(this);
        close.setOnClickListener(this);
        title.setText(titleText);
        content.setText(contentText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // With a forced update, closing is not allowed to leave the app usable: the launcher
            // is brought forward, the activity is finished and the process is ended.
            if (isForcedUpdate) {// 退出应用程序
                // 返回桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                getContext().startActivity(home);
                context.finish();
                // 退出操作
                android.os.Process.killProcess(android.os.Process.myPid());// 结束当前进程
                System.exit(0);
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.updateButton) {
            // Only the download URL is filled into the response before it is passed to the agent.
            UpdateResponse updateResponse = new UpdateResponse();
            updateResponse.setAppUpdateUrl(appUpdateUrl);
            UtanUpdateAgent.setNotificationVisibility(true);// 设置显示状态栏通知
            UtanUpdateAgent.setUpdateOnlyWifi(false);//设置不只在wifi下更新
            UtanUpdateAgent.startDownload(getContext(), updateResponse);
            // A forced update also ends the process right after the download has been requested,
            // so the user cannot go back to the current version.
            if (isForcedUpdate) {// 退出应用程序
                // 返回桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                getContext().startActivity(home);
                // 退出操作
                android.os.Process.killProcess(android.os.Process.myPid());// 结束当前进程
                System.exit(0);
            } else {
                this.dismiss();
            }
        }
    }
}
