/*
 * Stand-in for SuperPlayer (com.superplayer.library): a video player view. There is no decoder and
 * there are no controls here: the player only keeps its url and play state and tells the state
 * listener of each change. Nothing ever plays to its end, fails or reports info, so of the other
 * listeners only the prepared one is called (on play).
 */
package com.superplayer.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SuperPlayer extends RelativeLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_COMPLETED = 4;

    private Activity activity;
    private int status = STATUS_IDLE;
    private boolean fullScreen;
    private OnPreparedListener onPreparedListener;
    private OnPlayerStateChangeListener onPlayerStateChangeListener;
    private String title = "";
    private String url;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public SuperPlayer setShowTopControl(boolean show) {
        return this;
    }

    public SuperPlayer setSupportGesture(boolean support) {
        return this;
    }

    /** Whether network changes are reported to the OnNetChangeListener. */
    public SuperPlayer setNetChangeListener(boolean listen) {
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        onPreparedListener = listener;
        return this;
    }

    /** Runs when a video has played to its end. */
    public SuperPlayer onComplete(Runnable callback) {
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        return this;
    }

    public SuperPlayer setTitle(String title) {
        this.title = title;
        return this;
    }

    /** scaleType is e.g. "fitParent". */
    public SuperPlayer setScaleType(String scaleType) {
        return this;
    }

    public SuperPlayer setPlayerWH(int width, int height) {
        return this;
    }

    public SuperPlayer setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        onPlayerStateChangeListener = listener;
        return this;
    }

    public void setBottomControlShow(boolean show) {
    }

    /** Hides (true) or shows (false) the player's controls. */
    public void hide(boolean hide) {
    }

    /** Takes the player out of its frame and shows the view with this id beside that frame. */
    public void showView(int viewId) {
        ViewGroup last = (ViewGroup) getParent();
        if (last != null) {
            last.removeView(this);
            View view = ((View) last.getParent()).findViewById(viewId);
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Starts the video at url. */
    public void play(String url) {
        this.url = url;
        setStatus(STATUS_PLAYING);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.playerState(status, title);
            }
        }
    }

    /** The url last given to play. */
    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /** 0 idle, 2 playing, 3 paused, 4 completed. */
    public int getVideoStatus() {
        return status;
    }

    public void stopPlayVideo() {
        stop();
    }

    public void stop() {
        setStatus(STATUS_IDLE);
    }

    public void release() {
        setStatus(STATUS_IDLE);
    }

    public void onResume() {
        if (status == STATUS_PAUSE) {
            setStatus(STATUS_PLAYING);
        }
    }

    public void onPause() {
        if (status == STATUS_PLAYING) {
            setStatus(STATUS_PAUSE);
        }
    }

    public void onDestroy() {
        release();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Leaves full screen on back; returns whether the back press was used. */
    public boolean onBackPressed() {
        if (fullScreen && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnPlayerStateChangeListener {
        void playerState(int state, String name);
    }

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }
}
