/*
 * Full-screen dimmed dialog with a text box. Tapping push hands the entered text to an
 * OnPushListener, while cancel or a tap on the main container closes the dialog. The push label
 * reads "直接推送" while the box is empty and "推送" once it holds text.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;

public class PushDialog extends Dialog implements View.OnClickListener {
    private LinearLayout main;
    private TextView cancel;
    private TextView push;
    private EditText content;
    /**
     * Null until setOnPushListener is called; while it is null, the push button does nothing.
     */
    private OnPushListener onPushListener;

    public PushDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key closes it.
        super.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.view_push, null);
        mView.setBackgroundColor(Color.BLACK);
        mView.getBackground().setAlpha(50);
        setContentView(mView);

        initView();
    }


    private void initView() {
        main = this.findViewById(R.id.main);
        cancel = this.findViewById(R.id.cancel);
        push = this.findViewById(R.id.push);
        content = this.findViewById(R.id.content);


        // A tap on main closes the dialog, just as cancel does.
        main.setOnClickListener(this);
        cancel.setOnClickListener(this);
        push.setOnClickListener(this);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked after every edit, so clearing the box brings back the "直接推送" label.
                if (TextUtils.isEmpty(content.getText())){
                    push.setText("直接推送");
                }else {
                    push.setText("推送");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main) {
            this.dismiss();
        } else if (v.getId() == R.id.cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.push) {
            if (null != onPushListener){
                // Passes "" when the box is empty. The dialog stays open, so closing it after a
                // push is left to the listener.
                onPushListener.push(String.valueOf(content.getText()));
            }
        }
    }

    public void setOnPushListener(OnPushListener onPushListener) {
        this.onPushListener = onPushListener;
    }

    public interface OnPushListener {
        /**
         * Receives the current text, which may be empty.
         */
        void push(String edit);
    }
}
