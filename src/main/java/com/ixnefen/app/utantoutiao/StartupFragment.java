/*
 * Runs the splash screen: two bundled images stay on screen while a three-second fallback timer
 * runs, and popping the fragment off the back stack ends the splash. Once the activity exists, the
 * startup presenter is asked for remote splash entries, and auto login starts. Each entry is shown
 * in turn for its own wait time, using one controller listener and one per-entry timer. When the
 * list runs out, the fragment is popped. Clicking an entry can open a browser or detail screen,
 * and any pop refused after state is saved is retried in onResume.
 */
package com.ixnefen.app.utantoutiao;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.dialog.UpdateUserNameDialog;
import com.ixnefen.app.toutiao.model.Account;
import com.ixnefen.app.toutiao.presenters.SignPresenterImpl;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.NumberUtils;
import com.ixnefen.app.toutiao.view.SignView;
import com.ixnefen.app.utantoutiao.model.StartupImageDict;
import com.ixnefen.app.utantoutiao.model.Update;
import com.ixnefen.app.utantoutiao.presenters.StartupImpl;
import com.ixnefen.app.utantoutiao.view.StartupView;

import java.util.List;

public class StartupFragment extends Fragment implements StartupView, SignView {
    public static final String PAGE_NAME = "启动页";
    StartupImpl startup;
    /**
     * Fallback timer started in onViewCreated. If no remote image has reached its final image or
     * failed by the time it ends, it pops the fragment. The controller listener cancels it on
     * either outcome.
     */
    TimeCount timeCount;
    /** The current image's timer, cancelled when the splash is destroyed. */
    CountDownTimer countDownTimer;
    private Button btnSkip;
    private SimpleDraweeView draweeViewSplashScreen;
    private SimpleDraweeView startBg;
    private SimpleDraweeView startWord;
    /**
     * Index of the next entry to show. It is advanced before that entry loads, and reset to 0 when
     * the list is exhausted.
     */
    int startupImageDictsindex = 0;
    /**
     * Shared by every controller built in showSplashScreen, so the fallback timer and skip button
     * react to whichever entry is loading.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            // Without image info, the fallback timer keeps running and the skip button is not
            // shown.
            if (imageInfo == null) {
                return;
            }
            // A real image is on screen, so from here the per-entry timer decides when the splash
            // moves on or ends.
            timeCount.cancel();
            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            FLog.d(StartupFragment.class, "Final image received! " +
                            "Size %d x %d, " +
                    "Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    qualityInfo.getQuality(),
                    qualityInfo.isOfGoodEnoughQuality(),
                    qualityInfo.isOfFullQuality());
            btnSkip.setVisibility(View.VISIBLE);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            L.d("Intermediate image received");
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            L.e("Error loading throwable", throwable);
            // Only the fallback timer is stopped. The per-entry timer keeps running, so the next
            // entry is tried when it finishes, and skip is not made visible here.
            timeCount.cancel();
        }
    };

    public static StartupFragment newInstance() {
        return new StartupFragment();
    }

    public StartupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_startup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSkip = view.findViewById(R.id.btnSkip);
        draweeViewSplashScreen = view.findViewById(R.id.draweeViewSplashScreen);

        startBg = view.findViewById(R.id.startBg);
        startWord = view.findViewById(R.id.startWord);
        startBg.setImageURI(ImageUtils.getResurseUri(R.drawable.shan));
        startWord.setImageURI(ImageUtils.getResurseUri(R.drawable.start_word));
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("popBackStackImmediate()");
                popBackStackImmediate();
            }
        });
        // 3000 ms in total with 1000 ms ticks. TimeCount does nothing on tick, so only onFinish
        // matters.
        timeCount = new TimeCount(3 * 1000, 1000);
        timeCount.start();
    }

    /**
     * Nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void startupSuccess(Update update) {

    }

    @Override
    public void getSplashScreenSuccess(List<StartupImageDict> startupImageDicts) {
        L.d("startupImageDicts:" + startupImageDicts);
        showSplashScreen(startupImageDicts);
    }

    /**
     * Shows one entry per call and calls itself again from that entry's timer. With two entries
     * whose wait times are "3" and "5", entry 0 shows for 3 s and entry 1 for 5 s. The third call
     * sees index 2 >= size, resets the index and pops the fragment.
     */
    void showSplashScreen(final List<StartupImageDict> startupImageDicts) {
        // A null or empty list leaves the bundled images and the fallback timer in charge.
        if (startupImageDicts == null || startupImageDicts.isEmpty()) {
            return;
        }
        startBg.setVisibility(View.GONE);
        startWord.setVisibility(View.GONE);
        // Past the last entry, reset for reuse and close the splash.
        if (startupImageDictsindex >= startupImageDicts.size()) {
            startupImageDictsindex = 0;
            popBackStackImmediate();
            return;
        }
        final StartupImageDict startupImageDict = startupImageDicts.get(startupImageDictsindex);
        startupImageDictsindex++;
        // Replaced for each entry, so a click always acts on the entry currently shown.
        draweeViewSplashScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with a null or empty link value ignore clicks.
                if (startupImageDict != null && !TextUtils.isEmpty(startupImageDict.getLinkVal())) {
                    int linkType = NumberUtils.transformatInt(startupImageDict.getLinkType());
                    // Type 1 opens linkVal as a URL in BrowerActivity. Types 2 and 4 pass linkVal
                    // as the key to DetailActivity. Any other type opens nothing but still pops
                    // below.
                    if (linkType == 1) {
                        gotoBrowerActivity(startupImageDict.getLinkVal());
                        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "广告页").action("1")
                                .setButton_type("10")
                                .setButton_name("闪屏广告")
                                .setArticle_id(startupImageDict.getId())
                                .setArticle_url(startupImageDict.getLinkVal())
                                //封面图url
                                .setArticle_picurl(startupImageDict.getPicurl())
                                .setGoods_id(startupImageDict.getId())
                                .setGoods_url(startupImageDict.getLinkVal())
                                .build().submit();
                    } else if (linkType == 2 || linkType == 4) {
                        gotoDetailActivity(startupImageDict.getLinkVal());
                        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "广告页").action("1")
                                .setButton_type("10")
                                .setButton_name("闪屏广告")
                                .setArticle_id(startupImageDict.getId())
                                .setArticle_url(startupImageDict.getLinkVal())
                                //封面图url
                                .setArticle_picurl(startupImageDict.getPicurl())
                                .setGoods_id(startupImageDict.getId())
                                .setGoods_url(startupImageDict.getLinkVal())
                                .build().submit();
                    }
                    // Runs for every clicked entry that has a link value, whatever its link type.
                    popBackStackImmediate();

                }
            }
        });

        // A new controller per entry replaces the previous one on the same view. The shared
        // listener is attached so load results reach the fallback timer.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(startupImageDict.getPicurl()))
                .build();
        draweeViewSplashScreen.setController(controller);

        // Impression event with action "7", sent as each entry is shown. Clicks send action "1"
        // above.
        AlyticsAgent.getInstance().where(PAGE_NAME, PAGE_NAME, "广告页").action("7")
                .setButton_type("10")
                .setButton_name("闪屏广告")
                .setArticle_id(startupImageDict.getId())
                .setArticle_url(startupImageDict.getLinkVal())
                .setGoods_id(startupImageDict.getId())
                .setGoods_url(startupImageDict.getLinkVal())
                .build().submit();
        // The wait time comes as a string of seconds, so "3" gives 3000 ms.
        long waitTime = Long.parseLong(startupImageDict.getWaitTime()) * 1000;
        L.d("waitTime:" + waitTime);
        countDownTimer = new CountDownTimer(waitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                L.d("millisUntilFinished:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Moves on to the next entry, or closes the splash if none is left.
                showSplashScreen(startupImageDicts);
            }

        };

        countDownTimer.start();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added to the intent, and the URL travels under the
     * "broweractivity_webview_url" extra.
     */
    private void gotoBrowerActivity(String url) {
        Intent intent = new Intent(getContext(), BrowerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("broweractivity_webview_url", url);
        getActivity().startActivity(intent);
    }

    /**
     * Passes the link value as "uniquekey", with lastId "0" and from "startup".
     */
    private void gotoDetailActivity(String id) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", id);
        intent.putExtra("lastId", "0");
        intent.putExtra("from","startup");
        getActivity().startActivity(intent);
    }

    @Override
    public void startupImageDictOfFuture(List<StartupImageDict> startupImageDicts) {
        L.d("startupImageDictOfFuture:" + startupImageDicts);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void createOrSignSuccess(int action, Account account) {
        // Without an account or user there is nothing to check.
        if (account == null || account.getUser() == null) {
            return;
        }
        // Any value other than 1 opens the update-name dialog, prefilled with the user's avatar
        // and real name.
        if (account.getUser().getNameExists() != 1) {
            UpdateUserNameDialog.showUpdateName(getActivity(), account.getUser().getAvatar(), account.getUser().getRealname());
        }
    }

    @Override
    public void createOrSignFailure(int action, String msg) {

    }

    /**
     * Does nothing when the fragment is not attached. popBackStackImmediate throws
     * IllegalStateException once the activity state is saved; the pop is then made on resume.
     */
    private void popBackStackImmediate() {
        // A fragment that is not attached has no manager, so nothing is popped.
        if (getFragmentManager() != null) {
            try {
                getFragmentManager().popBackStackImmediate();
            } catch (IllegalStateException e) {
                // The pop is then left to onResume, which reads this flag.
                popPending = true;
            }
        }
    }

    boolean popPending;

    @Override
    public void onResume() {
        super.onResume();
        if (popPending) {
            popPending = false;
            // The flag is cleared first, so the deferred pop happens only once.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current entry's timer so it cannot advance the splash after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The presenters are created here, once the activity exists. Their results come back through
     * getSplashScreenSuccess and createOrSignSuccess.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startup = new StartupImpl(this);
        startup.getSplashScreen();
        signPresenter = new SignPresenterImpl(this);
        signPresenter.autoLogin();
    }

    SignPresenterImpl signPresenter;

    /**
     * Only onFinish acts, ending the splash; onTick is empty.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            popBackStackImmediate();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
