/*
 * Shows the splash screen over the main list and removes itself by popping the back stack. On view
 * creation it shows two bundled images and starts a 3 second fallback timer. After activity
 * creation it asks StartupImpl for splash images and starts an automatic sign-in. Each received
 * image is shown for its own wait time, one after another, and the fragment pops after the last
 * one. The skip button, a linked image tap, the fallback timer and the end of the sequence all
 * close through popBackStackImmediate.
 */
package com.ixnefen.app.womantoutiao;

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
import com.ixnefen.app.utantoutiao.R;
import com.ixnefen.app.utantoutiao.model.StartupImageDict;
import com.ixnefen.app.utantoutiao.model.Update;
import com.ixnefen.app.utantoutiao.presenters.StartupImpl;
import com.ixnefen.app.utantoutiao.view.StartupView;

import java.util.List;

public class StartupFragment extends Fragment implements StartupView ,SignView {

    StartupImpl startup;
    SignPresenterImpl signPresenter;

    private SimpleDraweeView draweeViewSplashScreen;

    /**
     * Cancelled by controllerListener as soon as any splash image loads or fails.
     */
    TimeCount timeCount;
    /** The current image's timer, cancelled when the splash is destroyed. */
    CountDownTimer countDownTimer;

    private Button btnSkip;

    /**
     * Bundled images shown until a splash list arrives. They are hidden once a non-empty list is
     * shown.
     */
    private SimpleDraweeView startBg;
    private SimpleDraweeView startWord;


    public static StartupFragment newInstance() {
        return new StartupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_startup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSkip = view.findViewById(R.id.btnSkip);

        draweeViewSplashScreen = view.findViewById(R.id.draweeViewSplashScreen);

        startBg = view.findViewById(R.id.startBg);
        startWord = view.findViewById(R.id.startWord);

        startBg.setImageURI( ImageUtils.getResurseUri(R.drawable.shan));
        startWord.setImageURI( ImageUtils.getResurseUri(R.drawable.start_word));

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("popBackStackImmediate()");
                popBackStackImmediate();
            }
        });
        // Only onFinish acts. If the splash list is empty or never arrives, this timer is what
        // removes the splash.
        timeCount = new TimeCount(3000, 1000);//构造CountDownTimer对象
        timeCount.start();//开始计时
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
     * Position of the next image to show. It persists across the timer-driven calls and returns to
     * 0 when the sequence ends.
     */
    int startupImageDictsindex = 0;
    /**
     * Shows one image per call and schedules the next call. Example: with two images whose wait
     * times are "3" and "5", index 0 shows for 3000 ms and index 1 for 5000 ms. The third call
     * then finds index 2 >= size, resets to 0 and pops, about 8 s in all.
     */
    void showSplashScreen(final List<StartupImageDict> startupImageDicts){
        // An empty or null list returns before hiding the bundled images, leaving the fallback
        // timer to pop.
        if(startupImageDicts == null || startupImageDicts.isEmpty()){
            return;
        }
        startBg.setVisibility(View.GONE);
        startWord.setVisibility(View.GONE);

        if(startupImageDictsindex >= startupImageDicts.size()){
            startupImageDictsindex = 0;
            popBackStackImmediate();
            return;
        }

        // Read before the increment, so the click listener and timer below belong to this image
        // while the index already points at the next one.
        final StartupImageDict startupImageDict = startupImageDicts.get(startupImageDictsindex);

        startupImageDictsindex ++;

        // The listener is replaced on each call, so a tap acts on the image now shown.
        draweeViewSplashScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an image with no link does nothing and keeps the splash up.
                if(startupImageDict == null || TextUtils.isEmpty(startupImageDict.getLinkVal())){
                    return;
                }
                int linkType = NumberUtils.transformatInt(startupImageDict.getLinkType());
                // Type 1 opens the link as a web address, and types 2 and 4 open it as an article
                // key. Any other type only closes the splash.
                if(linkType == 1){
                    gotoBrowerActivity(startupImageDict.getLinkVal());
                    AlyticsAgent.getInstance()
                    .where(PAGE_NAME, PAGE_NAME, "广告页")
                    .action("1")
                    .setButton_type("10")
                    .setButton_name("闪屏广告")
                    .setArticle_id(startupImageDict.getId())
                    .setArticle_url(startupImageDict.getLinkVal())
                    .setArticle_picurl(startupImageDict.getPicurl())
                    .setGoods_id(startupImageDict.getId())
                    .setGoods_url(startupImageDict.getLinkVal())
                    .build().submit();
                }else if(linkType == 2 || linkType == 4){
                    gotoDetailActivity(startupImageDict.getLinkVal());
                    AlyticsAgent.getInstance()
                            .where(PAGE_NAME, PAGE_NAME, "广告页")
                            .action("1")
                            .setButton_type("10")
                            .setButton_name("闪屏广告")
                            .setArticle_id(startupImageDict.getId())
                            .setArticle_url(startupImageDict.getLinkVal())
                            .setArticle_picurl(startupImageDict.getPicurl())
                            .setGoods_id(startupImageDict.getId())
                            .setGoods_url(startupImageDict.getLinkVal())
                            .build().submit();
                }

                // Reached for every linked tap, after any target activity has been started.
                popBackStackImmediate();

            }
        });
        // controllerListener is shared by all images, so every load or failure cancels the
        // fallback timer.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(startupImageDict.getPicurl()))
                .build();

        draweeViewSplashScreen.setController(controller);

        // The impression event is submitted when the image is requested, before it has loaded.
        AlyticsAgent.getInstance()
                .where(PAGE_NAME, PAGE_NAME, "广告页")
                .action("7")
                .setButton_type("10")
                .setButton_name("闪屏广告")
                .setArticle_id(startupImageDict.getId())
                .setArticle_url(startupImageDict.getLinkVal())
                .setGoods_id(startupImageDict.getId())
                .setGoods_url(startupImageDict.getLinkVal())
                .build().submit();

        // The wait time is a string of seconds, so "5" gives 5000 ms. A value Long.parseLong
        // cannot read throws NumberFormatException here.
        long waitTime = Long.parseLong(startupImageDict.getWaitTime()) * 1000;
        L.d("waitTime:" + waitTime);
        // Ticks only log. onFinish calls showSplashScreen again for the next image, which is how
        // the sequence advances.
        countDownTimer = new CountDownTimer(waitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                L.d("millisUntilFinished:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showSplashScreen(startupImageDicts);
            }
        };
        countDownTimer.start();
    }

    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            // Only a final image with info cancels the fallback and shows the skip button.
            if (imageInfo != null) {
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
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            L.d("Intermediate image received");
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            L.e("Error loading throwable", throwable);
            // The failed image's CountDownTimer keeps running, so the sequence moves on after its
            // wait time.
            timeCount.cancel();
        }
    };

    /**
     * Both getContext and getActivity need the fragment to still be attached.
     */
    private void gotoBrowerActivity(String url) {
        Intent intent = new Intent(getContext(), BrowerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("broweractivity_webview_url", url);
        getActivity().startActivity(intent);
    }

    /**
     * The link value is passed as the article's unique key, with lastId fixed at "0".
     */
    private void gotoDetailActivity(String id) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uniquekey", id);
        intent.putExtra("lastId", "0");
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
    public void createOrSignSuccess(int action, Account loginInfo) {
       // Prompts for a user name only when the account's name flag is not 1, passing the account's
       // avatar and real name.
       if(loginInfo.getUser().getNameExists() != 1){
           UpdateUserNameDialog.showUpdateName(getActivity(), loginInfo.getUser().getAvatar(), loginInfo.getUser().getRealname());
       }
    }

    @Override
    public void createOrSignFailure(int action, String msg) {
    }

    /**
     * Page name attached to every analytics event this fragment submits.
     */
    public static final String PAGE_NAME = "启动页";

    /**
     * getFragmentManager is null once the fragment is detached. An IllegalStateException, for
     * example after state is saved, does not crash late timer or click callbacks: the pop is then
     * made on resume.
     */
    private void popBackStackImmediate(){
        if (getFragmentManager() != null) {
            try {
                getFragmentManager().popBackStackImmediate();
            } catch (IllegalStateException e) {
                popPending = true;
            }
        }
    }

    /**
     * Set when an immediate pop was refused. onResume consumes it once.
     */
    boolean popPending;

    @Override
    public void onResume() {
        super.onResume();
        if (popPending) {
            popPending = false;
            // popBackStack queues the pop rather than running it at once.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the views that getSplashScreenSuccess uses are bound before
        // the request is made.
        super.onActivityCreated(savedInstanceState);
        startup = new StartupImpl(this);
        startup.getSplashScreen();

        signPresenter = new SignPresenterImpl(this);
        signPresenter.autoLogin();
    }
    /**
     * Fallback countdown. onFinish pops the splash unless controllerListener has cancelled it
     * first.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            popBackStackImmediate();

        }
        @Override
        public void onTick(long millisUntilFinished){
        }
    }
}
