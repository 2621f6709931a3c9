/*
 * Hosts the login screen, registered with ARouter under /account/login. onCreate pads the content
 * below a tinted status bar, shows the privacy dialog unless PricyDialogUtil reports it shown,
 * then places either AccountLoginFragment or ThirdAccountLoginFragment in the content frame
 * according to AppFunctionConfigs.account.isNewUeVersion(). mCurrentFragment holds the chosen one;
 * activity results are forwarded to it, and a new Intent repeats the choice and passes that Intent
 * to the classic fragment. Finished touches close the keyboard, and Back exits the app through
 * AppExitHelper.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.fragment.AccountLoginFragment;
import cn.com.broadlink.unify.app.account.fragment.ThirdAccountLoginFragment;
import cn.com.broadlink.unify.app.main.common.AppExitHelper;
import cn.com.broadlink.unify.app.main.common.PricyDialogUtil;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.android.AndroidInjection;

@Route(path = "/account/login")
public class AccountLoginActivity extends BaseActivity {

    public static final String TAG_ACCOUNT_LOGIN = "account_login";
    public static final String TAG_THIRD_ACCOUNT_LOGIN = "third_account_login";

    @BLViewInject(id = R.id.fr_cotent)
    public FrameLayout mFrContent;

    /**
     * The fragment picked by the latest switchFragment call; onActivityResult forwards to it, so
     * it must be set before any result arrives.
     */
    public BaseFragment mCurrentFragment;

    public AccountLoginFragment     mAcccountLoginFramgment;
    public ThirdAccountLoginFragment mThirdAccountLoginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        initView();

        showPricyDialog();

        switchFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_login;
    }

    private void initView() {
        // Swipe-back is off, in line with the Back key, which exits instead of returning.
        setSwipeBackEnable(false);
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            // Padding by the status bar height keeps the fragment content from being drawn under a
            // tinted status bar.
            mFrContent.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
        }
    }

    private void showPricyDialog() {
        // The first button stores show_pricy_dialog as true; the second only calls back() and
        // stores nothing.
        if (!PricyDialogUtil.isHasShowDialog(this)) {
            PricyDialogUtil.showPricyDialog(this, new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    BLPreferencesUtils.putBoolean(AccountLoginActivity.this, "show_pricy_dialog", true);
                }
            }, new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    back();
                }
            });
        }
    }

    private void switchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction actionTran = fragmentManager.beginTransaction();
        // The old UI gets the classic login fragment, the new UI the third-party login fragment.
        if(!AppFunctionConfigs.account.isNewUeVersion()) {

            // Reusing a fragment the FragmentManager already holds under the tag, for example
            // after recreation or on onNewIntent, keeps a second copy from being stacked in
            // fr_cotent.
            mAcccountLoginFramgment = (AccountLoginFragment) fragmentManager.findFragmentByTag(TAG_ACCOUNT_LOGIN);
            // When fragmentManager.findFragmentByTag returns nothing for the tag, a new fragment is created and
            // handed over with that same tag.
            if (mAcccountLoginFramgment == null) {
                mAcccountLoginFramgment = new AccountLoginFragment();
                actionTran.add(R.id.fr_cotent, mAcccountLoginFramgment, TAG_ACCOUNT_LOGIN);
            }
            mCurrentFragment = mAcccountLoginFramgment;

        }else {
            mThirdAccountLoginFragment = (ThirdAccountLoginFragment) fragmentManager.findFragmentByTag(TAG_THIRD_ACCOUNT_LOGIN);
            if (mThirdAccountLoginFragment == null) {
                mThirdAccountLoginFragment = new ThirdAccountLoginFragment();
                actionTran.add(R.id.fr_cotent, mThirdAccountLoginFragment, TAG_THIRD_ACCOUNT_LOGIN);
            }
            mCurrentFragment = mThirdAccountLoginFragment;
        }

        // show makes a reused fragment visible even if it had been hidden.
        actionTran.show(mCurrentFragment);

        // commit is asynchronous, so the fragment is attached on a later main-thread pass rather
        // than inside this call.
        actionTran.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch that ends or is cancelled closes the soft keyboard first; the event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            closeInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the active fragment whatever the request code.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the fragment choice for the reused activity, then hands the new Intent to
        // initAccountView only when the classic fragment is current.
        switchFragment();
        if (mCurrentFragment instanceof AccountLoginFragment) {
            mAcccountLoginFramgment.initAccountView(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never pops fragments or returns to an earlier
        // screen; it always goes through AppExitHelper.exit().
        AppExitHelper.exit();
    }
}
