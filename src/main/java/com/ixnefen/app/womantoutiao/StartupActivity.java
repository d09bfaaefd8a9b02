/*
 * Hosts the main list fragment and, unless launched from a push, a splash fragment stacked over it
 * in the same container. The main fragment is added without a back-stack entry and the splash with
 * one, so popping the back stack removes only the splash and reveals the list. The activity also
 * registers itself with the app object on create, clears that on destroy, and forwards activity
 * results to the main fragment.
 */
package com.ixnefen.app.womantoutiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.utantoutiao.R;
import com.ixnefen.app.utantoutiao.StartupFragment;
import com.ixnefen.app.utantoutiao.UtanToutiaoApp;

public class StartupActivity  extends TopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        setPageName("列表页面");
        Fragment mainFragment = MainFragment.newInstance();
        Fragment startupFragment = StartupFragment.newInstance();
        // Added before the push check so the list exists on both paths. The tag is what
        // onActivityResult looks up later.
        addFragment(R.id.toutiao, mainFragment, "mainFragment",false);

        UtanToutiaoApp.setStartUpActivity(this);
		L.d("---source---" + DefaultHeader.getInstance().getUmengVersion());

        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // A push launch reuses the incoming intent with all its extras and changes only its target
        // class, and no splash is shown.
        if ("push".equals(from)) {
            intent.setClass(this, DetailActivity.class);
            startActivity(intent);
        } else{
            addFragment(R.id.toutiao, startupFragment, "startupFragment", true);
        }
    }
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Without the super call the activity writes no view or fragment state, so no saved fragments
     * come back on recreation and onCreate adds fresh ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public  void addFragment(int containerId,Fragment fragment,String tagText,boolean isAddToBackStack){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment,tagText);
        if(isAddToBackStack){
            ft.addToBackStack(tagText);
        }
        // commitAllowingStateLoss lets the add go through after state is saved instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
         AlyticsAgent.getInstance()
               .where(PAGE_NAME, PAGE_NAME, "主页面")
               .action("6")
               .build().submit();
    }
    @Override
    protected void onDestroy() {
        UtanToutiaoApp.setDestoryActivity();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on the fragment added in onCreate under this tag, and passes the result on
        // unchanged.
        Fragment mainFragment = this.getSupportFragmentManager().findFragmentByTag("mainFragment");
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }
}
