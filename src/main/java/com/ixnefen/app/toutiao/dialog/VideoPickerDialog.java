/*
 * Full-screen, translucent dialog that offers two ways to get a video: recording one or picking a
 * local file. Each choice is started for result from the owning activity. Tapping the close button
 * or any area no child handles dismisses the dialog. Once a path is known, toSetInfo opens
 * SetVideoInfoActivity with that path under the extra "path" and REQUEST_CODE. The owner's
 * onActivityResult can therefore tell the launches apart: 0 for recording and picking,
 * REQUEST_CODE for the info screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnefen.app.sdk.utanphotopicker.activity.SelectVideoActivity;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.SetVideoInfoActivity;
import com.ixnefen.app.toutiao.activity.VideoRECActivity;

public class VideoPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Request code used only by toSetInfo; the record and pick launches in onClick pass 0 instead.
     */
    public static int REQUEST_CODE = 4;

    /**
     * Every launch goes through this activity, so results come back to its onActivityResult, not
     * to the dialog.
     */
    private Activity activity;

    public VideoPickerDialog(Activity activity) {
        super(activity, R.style.FullScreenStyle);

        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(true);
        Window window = getWindow();
        // Enter and exit animations for the window come from a style resource.
        window.setWindowAnimations(R.style.popwindchannel_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.dialog_video_picker, null);
        mView.setBackgroundColor(Color.BLACK);
        // 220 of 255 leaves the black background slightly see-through.
        mView.getBackground().setAlpha(220);
        setContentView(mView);
        // Only taps that no clickable child consumes reach the root view and close the dialog.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView(mView);
    }

    /**
     * Sends the close, record and local-pick buttons to onClick below; findViewById returns null
     * if the layout lacks one of these ids, and the call on it then throws.
     */
    private void initView(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.video_rec).setOnClickListener(this);
        view.findViewById(R.id.video_local).setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        // Only close dismisses; after either launch the dialog stays open behind the started
        // activity.
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.video_rec) {
            activity.startActivityForResult(new Intent(activity, VideoRECActivity.class), 0);
        } else if (id == R.id.video_local) {
            activity.startActivityForResult(new Intent(activity, SelectVideoActivity.class), 0);
        }
    }

    /**
     * Does not dismiss the dialog; the result returns with REQUEST_CODE, which is 4 unless
     * reassigned.
     */
    public void toSetInfo(String path) {
        activity.startActivityForResult(new Intent(activity, SetVideoInfoActivity.class).putExtra("path", path), REQUEST_CODE);
    }
}
