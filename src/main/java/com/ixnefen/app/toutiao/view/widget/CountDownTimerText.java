/*
 * Shows a countdown as "00:SS" text in a TextView, driven by an inner timer whose Handler re-posts
 * one message per interval. init builds the timer from seconds, startTimer and cancelTimer
 * delegate to it, and each tick or finish rewrites the text before notifying the optional
 * listener. The timer keeps an absolute end time, so each tick reports the real time left rather
 * than a count of steps.
 */
package com.ixnefen.app.toutiao.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTimerText extends TextView {

    /**
     * Null until init is called; startTimer and cancelTimer do nothing while it is null.
     */
    private CountDownTimerTask timerTask;

    public CountDownTimerText(Context context) {
        super(context);
    }

    public CountDownTimerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Converts both arguments from seconds to milliseconds, e.g. init(60, 1) gives 60000 and 1000;
     * each call builds a new task.
     */
    public void init(int totalSeconds, int intervalSeconds) {
        this.timerTask = new CountDownTimerTask(totalSeconds * 1000, intervalSeconds * 1000);
    }

    private OnTimerFinishListener listener;

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        if (timerTask != null) {
            timerTask.start();
        }
    }

    public void cancelTimer() {
        if (timerTask != null)
            timerTask.cancel();

    }

    class CountDownTimerTask extends CountDownTimerUtils {

        public CountDownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 9500 ms left shows as 9 and 12000 ms as 12.
            int seconds = (int) (millisUntilFinished / 1000);
            // Pads one-digit values to two digits, so 9 becomes "00:09" while 12 stays "00:12".
            if (seconds > 9) {
                setText("00:" + seconds);
            } else {
                setText("00:0" + seconds);
            }
            if (listener != null)
                listener.onTimeChanged(seconds);


        }

        @Override
        public void onFinish() {
            // onFinish always writes "00:00", whatever the last tick showed.
            setText("00:00");
            if (listener != null)
                listener.onTimerFinish();
        }

    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
        void onTimeChanged(int seconds);
    }


    /**
     * Re-posts a single message type on a Handler; mStopTimeInFuture and mCancelled are shared by
     * start, cancel and handleMessage under this object's lock.
     */
    public abstract class CountDownTimerUtils {
        private final long mMillisInFuture;
        private final long mCountdownInterval;
        private long mStopTimeInFuture;
        private boolean mCancelled = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }

        /**
         * Cancel the countdown.
         */
        public final synchronized void cancel() {
            // The flag stops a message already being handled from re-posting, while removeMessages
            // drops any queued one.
            mCancelled = true;
            mHandler.removeMessages(MSG);
        }

        /**
         * Start the countdown.
         */
        public synchronized final CountDownTimerUtils start() {
            mCancelled = false;
            // A zero or negative duration finishes at once without posting any message.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // Posts the first message with no delay, so the first tick follows start right away
            // with nearly the full duration left.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return this;
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        public abstract void onTick(long millisUntilFinished);

        /**
         * Callback fired when the time is up.
         */
        public abstract void onFinish();

        private static final int MSG = 1;


        // handles counting down
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                synchronized (CountDownTimerUtils.this) {
                    if (mCancelled) {
                        return;
                    }

                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // Time is read before onTick so that onTick's own run time is subtracted
                        // from the next delay.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;

                        // With a 1000 ms interval, an onTick taking 300 ms gives a 700 ms delay;
                        // one taking 2300 ms gives -1300, which the loop raises to 700, skipping
                        // the missed ticks.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        };
    }
}
