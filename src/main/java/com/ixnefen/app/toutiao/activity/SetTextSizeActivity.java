/*
 * Shows the stored font size as a checked radio button and writes a new choice to the configs
 * preferences the moment it is checked, marking the result for SettingActivity.
 */
package com.ixnefen.app.toutiao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;

/**
 * 字体大小：small / middle / large，存入 configs 的 "size"。选过之后返回 RESULT_CODE_TEXT，
 * SettingActivity 据此重新套用字体。
 */
public class SetTextSizeActivity extends TopBaseActivity {

    public static final int RESULT_CODE_TEXT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_text_size);
        setPageName("字体设置");
        findViewById(R.id.tab_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SharedPreferences spf = getSharedPreferences("configs", Context.MODE_PRIVATE);
        RadioGroup group = findViewById(R.id.text_size_group);
        // A missing or unknown value checks middle, the same fallback used when writing.
        String size = spf.getString("size", "middle");
        if ("small".equals(size)) {
            group.check(R.id.text_size_small);
        } else if ("large".equals(size)) {
            group.check(R.id.text_size_large);
        } else {
            group.check(R.id.text_size_middle);
        }
        // The listener is attached after the initial check, so restoring the saved choice neither
        // rewrites it nor sets a result.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String value = "middle";
                if (checkedId == R.id.text_size_small) {
                    value = "small";
                } else if (checkedId == R.id.text_size_large) {
                    value = "large";
                }
                // commit writes synchronously, so the value is saved before this screen closes;
                // with no change made, the result stays the default RESULT_CANCELED.
                spf.edit().putString("size", value).commit();
                setResult(RESULT_CODE_TEXT);
            }
        });
    }
}
