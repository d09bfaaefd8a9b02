/*
 * Turns the JSON extra into an UpdateModel and shows it in an UpdateDialog; the activity sets no
 * layout of its own, so the dialog is all the user sees, and closing it finishes the activity.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.dialog.UpdateDialog;
import com.ixnefen.app.toutiao.model.UpdateModel;

/**
 * 版本更新：服务器以状态 -110 拒绝旧版本时由 ToutiaoApp 打开。extra "updateModel" 是
 * UpdateModel 的 JSON；appIsUpdate 为 1 时强制更新。
 */
public class UpdateVersionActivity extends TopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("版本更新");
        UpdateModel model = JSON.parseObject(getIntent().getStringExtra("updateModel"), UpdateModel.class);

        // Each setter returns the dialog, so they chain; appIsUpdate 1 makes the update forced,
        // any other value optional.
        UpdateDialog dialog = new UpdateDialog(this)
                .setContentText(model.getUpdateContent())
                .setAppUpdateUrl(model.getAppUpdateUrl())
                .setForcedUpdate(model.getAppIsUpdate() == 1);
        // Without a title the dialog keeps its own "更新提示".
        if (!TextUtils.isEmpty(model.getUpdateTitle())) {
            dialog.setTitleText(model.getUpdateTitle());
        }
        // Finishing on dismiss keeps an empty page from staying behind the closed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
