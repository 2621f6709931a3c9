/*
 * Shows the first-run guide pages and then sends the user on. onCreate builds one pager page per
 * AppGuideInfo from AppGuideManager and sizes the dot indicator to match. Page changes move the
 * indicator, and on the last page the skip link and indicator give way to the try-now button. Skip
 * and try-now both mark the guide completed and pick the next screen: server selection if no host
 * is set, the homepage when a local login exists, or the login screen otherwise.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.indicator.FlowIndicator;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.main.adapter.SplashViewPagerAdapter;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppGuideManager;
import cn.com.broadlink.unify.app.main.common.data.AppGuideInfo;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BLViewInject(id = R.id.splash_layout)
    public FrameLayout    mSplashLayout;

    @BLViewInject(id = R.id.splash_viewpager)
    public ViewPager      mSplashViewpager;

    @BLViewInject(id = R.id.point_view)
    public FlowIndicator  mPointView;

    @BLViewInject(id = R.id.tv_skip, textKey = R.string.common_language_skip)
    public TextView       mTvSkip;

    @BLViewInject(id = R.id.btn_try_now, textKey = R.string.common_startup_page_try_now)
    public Button         mBtnTryNow;

    public SplashViewPagerAdapter mSplashViewAdapter;

    /**
     * Inflates a new page view for each guide entry, in list order. A title or tips id of -1 means
     * that text is not set, so the view keeps its inflated text.
     */
    private List<View> getSplashViewList(Context context) {
        List<View> viewList = new ArrayList<>();
        List<AppGuideInfo> guideInfoList = AppGuideManager.getInstance().guideInfoList(context);

        for (AppGuideInfo appGuideInfo : guideInfoList) {
            View pageView = View.inflate(context, R.layout.view_main_guide_viewpage_item, null);
            ImageView imgSplash = pageView.findViewById(R.id.img_splash);
            imgSplash.setImageResource(appGuideInfo.getIcon());
            TextView tvTitle = pageView.findViewById(R.id.tv_title);
            if (appGuideInfo.getTitle() != -1) {
                tvTitle.setText(appGuideInfo.getTitle());
            }
            TextView tv_tip = pageView.findViewById(R.id.tv_tip);
            if (appGuideInfo.getTips() != -1) {
                tv_tip.setText(appGuideInfo.getTips());
            }
            viewList.add(pageView);
        }

        return viewList;
    }

    private void setListener() {

        // Example with three pages: selecting index 2 equals getCount() - 1, so the indicator and
        // skip link hide and try-now appears. Going back to index 1 reverses that.
        mSplashViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                mPointView.setSeletion(i);
                if (i == mSplashViewAdapter.getCount() - 1) {
                    mPointView.setVisibility(View.GONE);
                    mTvSkip.setVisibility(View.GONE);
                    mBtnTryNow.setVisibility(View.VISIBLE);
                }
                else {
                    mPointView.setVisibility(View.VISIBLE);
                    mTvSkip.setVisibility(View.VISIBLE);
                    mBtnTryNow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mTvSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAppHomePage();
            }
        });
        mBtnTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAppHomePage();
            }
        });
    }

    /**
     * Starts the given screen, then calls back() on the guide.
     */
    private void toActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, cls);
        startActivity(intent);
        back();
    }

    /**
     * The indicator count and the adapter come from the same list, so dots and pages agree. The
     * layout is made visible before the pager gets its adapter.
     */
    public void intoGuide() {
        List<View> splashViewList = getSplashViewList(this);
        mPointView.setCount(splashViewList.size());
        mSplashLayout.setVisibility(View.VISIBLE);
        mSplashViewAdapter = new SplashViewPagerAdapter(splashViewList);
        mSplashViewpager.setAdapter(mSplashViewAdapter);
    }

    /**
     * Marks the guide completed before routing, whichever button was pressed. An empty or null
     * host, as TextUtils.isEmpty judges it, sends the user to server selection before any login
     * check.
     */
    private void toAppHomePage(){
        AppGuideManager.getInstance().completedGuide(this);
        if (TextUtils.isEmpty(APPSettingConfig.info().getHost())) {
            toActivity(SelectCountryServerActivity.class);
        }
        else {
            if (new BLAccountService().localLogin()) {
                toActivity(HomepageActivity.class);
            }
            else {
                toActivity(AccountLoginActivity.class);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // intoGuide and setListener use the annotated views, so both run after super.onCreate.
        super.onCreate(savedInstanceState);
        intoGuide();
        setListener();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_guide;
    }
}
