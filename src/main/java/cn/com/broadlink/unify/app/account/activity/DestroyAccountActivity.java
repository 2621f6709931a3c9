/*
 * Runs the account-deletion flow and shows its progress. On create it asks DestoryAccountPresenter
 * to delete the account identified by the intent's account and verification code. The presenter
 * reports back through onDestoryStep, which reveals three stepped rows. On destorySuccess a
 * Handler-driven countdown of about three seconds clears local family data, logs out and routes to
 * the login page. On destoryFail the error code and the original phone/email result are forwarded
 * to DestroyAccountFailActivity. Back and swipe-back are disabled while it runs.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.DestoryAccountPresenter;
import cn.com.broadlink.unify.app.account.view.IDestoryAccountView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

public class DestroyAccountActivity extends TitleActivity implements IDestoryAccountView {

    @BLViewInject(id = R.id.one_step_success)
    public ImageView mOneStepSuccess;

    @BLViewInject(id = R.id.two_step_success)
    public ImageView mTwoStepSuccess;

    @BLViewInject(id = R.id.three_step_success)
    public ImageView mThreeStepSuccess;

    @BLViewInject(id = R.id.one_step_loading)
    public ProgressBar mOneStepLoading;

    @BLViewInject(id = R.id.two_step_loading)
    public ProgressBar mTwoStepLoading;

    @BLViewInject(id = R.id.three_step_loading)
    public ProgressBar mThreeStepLoading;

    @BLViewInject(id = R.id.one_step_layout)
    public LinearLayout mOneStepLayout;

    @BLViewInject(id = R.id.two_step_layout)
    public LinearLayout mTwoStepLayout;

    @BLViewInject(id = R.id.three_step_layout)
    public LinearLayout mThreeStepLayout;

    @BLViewInject(id = R.id.tv_step_one, textKey = R.string.common_account_delete_process_family_data)
    public TextView mTvStepOne;

    @BLViewInject(id = R.id.tv_step_two, textKey = R.string.common_account_delete_process_account)
    public TextView mTvStepTwo;

    @BLViewInject(id = R.id.tv_step_three, textKey = R.string.common_account_delete_process_done)
    public TextView mTvStepThree;

    @BLViewInject(id = R.id.center_line_one)
    public View mCenterLineOne;

    @BLViewInject(id = R.id.center_line_two)
    public View mCenterLineTwo;

    @BLViewInject(id = R.id.ll_destroy_suc)
    public LinearLayout mSuccLayout;

    @BLViewInject(id = R.id.ll_destory)
    public LinearLayout mLlDestory;

    @BLViewInject(id = R.id.tv_destory_title, textKey = R.string.common_account_delete_start_wait)
    public TextView mTvDestoryTitle;

    @BLViewInject(id = R.id.tv_destory_tip, textKey = R.string.common_account_delete_process_tip)
    public TextView mTvDestoryTip;

    @BLViewInject(id = R.id.tv_suc_tip, textKey = R.string.common_account_delete_process_complete_title)
    public TextView mSuccTip;

    @BLViewInject(id = R.id.tv_countdown, textKey = R.string.common_account_delete_process_complete_tip)
    public TextView mSuccCountDown;

    @Inject
    public BLFamilyDataManager  mFamilyDataManager;

    @Inject
    public DestoryAccountPresenter mDestoryAccountPresenter;

    @Inject
    public BLAccountService     mIAccountService;

    /**
     * mIndex is the countdown value shown on the success screen; mHandler and mRunable drive it
     * one second per tick.
     */
    public String              mAccount;
    public String              mVcode;
    public int                 mIndex;
    public Handler             mHandler;
    public Runnable            mRunable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before attachView below, because mDestoryAccountPresenter is null
        // until the injector runs.
        AndroidInjection.inject(this);
        setContentView(R.layout.acitivity_destory_account);
        mDestoryAccountPresenter.attachView(this);
        initData();
        initView();
        // Deletion starts as soon as the screen is created; there is no confirm step on this
        // screen.
        startDelete();
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    private void initData() {
        mAccount = getIntent().getStringExtra("INTENT_ACCOUNT");
        mVcode = getIntent().getStringExtra("INTENT_CODE");

        // The Handler is created on the main thread in onCreate, so both messages are handled on
        // the UI thread and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    // Message 0 reschedules the next tick before updating the text with the
                    // already decremented mIndex.
                    case 0:
                    mHandler.postDelayed(mRunable, 1000);
                    mSuccCountDown.setText(BLMultiResourceFactory.text(R.string.common_account_delete_process_complete_tip, mIndex));
                    break;

                    // Message 1 is sent once mIndex reaches 0 and ends the countdown by leaving
                    // for the login page.
                    case 1:
                    toLoginActivity();
                    break;
                }
            }

        };
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_account_delete_entrance));
        //屏蔽左右滑
        setSwipeBackEnable(false);
    }

    private void startDelete() {
        mSuccLayout.setVisibility(View.GONE);
        mLlDestory.setVisibility(View.VISIBLE);
        mDestoryAccountPresenter.deleteAccountTask(mAccount, mVcode);
    }

    @Override
    public void onDestoryStep(int statue) {
        if (statue == 0) {//第一步开始
            mOneStepLayout.setVisibility(View.VISIBLE);
            mTwoStepLayout.setVisibility(View.GONE);
            mThreeStepLayout.setVisibility(View.GONE);
            mCenterLineOne.setVisibility(View.GONE);
            mCenterLineTwo.setVisibility(View.GONE);
            mOneStepLoading.setVisibility(View.VISIBLE);
            mOneStepSuccess.setVisibility(View.GONE);
            mTvStepOne.setTextColor(getResources().getColor(R.color.theme_normal));
        } else if (statue == 1) {//第二步开始
            mOneStepLoading.setVisibility(View.GONE);
            mOneStepSuccess.setVisibility(View.VISIBLE);
            mTvStepOne.setTextColor(getResources().getColor(R.color.text_emphasis));
            mCenterLineOne.setVisibility(View.VISIBLE);
            mTwoStepLayout.setVisibility(View.VISIBLE);
            mTwoStepLoading.setVisibility(View.VISIBLE);
            mTwoStepSuccess.setVisibility(View.GONE);
            mTvStepTwo.setTextColor(getResources().getColor(R.color.theme_normal));
        } else if (statue == 2) {//第三步开始
            mTvStepTwo.setTextColor(getResources().getColor(R.color.text_emphasis));
            mTwoStepLoading.setVisibility(View.GONE);
            mTwoStepSuccess.setVisibility(View.VISIBLE);
            mCenterLineTwo.setVisibility(View.VISIBLE);
            mThreeStepLayout.setVisibility(View.VISIBLE);
            mThreeStepLoading.setVisibility(View.VISIBLE);
            mThreeStepSuccess.setVisibility(View.GONE);
            mTvStepThree.setTextColor(getResources().getColor(R.color.theme_normal));
        } else if (statue == 3) {//第三步成功
            mTvStepThree.setTextColor(getResources().getColor(R.color.text_emphasis));
            mThreeStepLoading.setVisibility(View.GONE);
            mThreeStepSuccess.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destorySuccess() {
        // The progress layout is swapped for the success layout before the countdown starts.
        mSuccLayout.setVisibility(View.VISIBLE);
        mLlDestory.setVisibility(View.GONE);
        // Worked count: the text first shows 3. Each run of mRunable comes one second after it is
        // posted and decrements, so the next two runs show 2 and then 1. The third run reaches 0 and sends
        // message 1, about three seconds in all.
        mIndex = 3;
        mSuccCountDown.setText(BLMultiResourceFactory.text(R.string.common_account_delete_process_complete_tip, mIndex));
        // Clears any earlier pending tick or message so a repeated success callback cannot run two
        // countdowns at once.
        mHandler.removeCallbacksAndMessages(null);
        
        mRunable = new Runnable() {
            @Override
            public void run() {
                mIndex--;
                if (mIndex > 0) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        };
        mHandler.postDelayed(mRunable, 1000);
    }

    private void toLoginActivity() {
        //注销账号成功，清空家庭数据
        mFamilyDataManager.getFamilyDBHelper().deleteAllFamilyList();
        //注销登录
        mIAccountService.loginOut();

        //跳转到登录页
        ARouter.getInstance().build("/account/login").navigation();
    }

    @Override
    public void destoryFail(int errorCode) {
        // The phone/email result this screen was started with is passed on unchanged so the retry
        // path can rebuild its tip screen; the error code goes in INTENT_VALUE, which the fail
        // screen reads as the failed step.
        BLGetUserPhoneAndEmailResult result = getIntent().getParcelableExtra("INTENT_DATA");
        Intent intent = new Intent(this, DestroyAccountFailActivity.class);
        intent.putExtra("INTENT_VALUE", errorCode);
        intent.putExtra("INTENT_DATA", result);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the countdown cannot reach toLoginActivity after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
