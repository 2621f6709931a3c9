/*
 * Hosts the Broadlink account login screen. It reads the prefilled account, phone code and source
 * flag from the launching intent and shows one of two login fragments inside R.id.body.
 * switchFragment is the single place that swaps them. It reuses a fragment already registered
 * under its tag, or adds a new one with the account in its arguments. It then detaches the
 * previously shown fragment and attaches the chosen one in one transaction. mCurFragment tracks
 * what is on screen between calls.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.fragment.BroadlinkPhoneLoginFragment;
import cn.com.broadlink.unify.app.account.fragment.BroadlinkLoginByPasswordFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.AndroidInjection;

public class BroadlinkAccountLoginActivity extends TitleActivity {

    /**
     * Fragment tags passed to switchFragment; the same strings are used as FragmentManager tags,
     * so findFragmentByTag can locate a fragment added by an earlier call.
     */
    public final static String TAB_LOGIN_BY_VCODE    = "TAB_LOGIN_BY_VCODE";
    public final static String TAB_LOGIN_BY_PASSWORD = "TAB_LOGIN_BY_PASSWORD";

    /**
     * Fragment shown by the last switchFragment call; null until the first call, which makes
     * switchFragment fall back to looking up the other tag.
     */
    public BaseFragment        mCurFragment;

    public String              mIntentAccount;

    // 登录页面显示切换
    public BroadlinkPhoneLoginFragment    mLoginByVCodeFragment;     // Fragment of login by vcode.
    public BroadlinkLoginByPasswordFragment mLoginByPasswordFragment;  // Fragment of login by password

    public String mIntentPhoneCode;

    public boolean mIsFromPhone;

    public BroadlinkAccountLoginActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_broadlink_title));
        setBackBlackVisible();

        // The account from the intent is handed to the first fragment, and the two later extras
        // are only stored on the activity.
        mIntentAccount = getIntent().getStringExtra("INTENT_ACCOUNT");
        mIntentPhoneCode = getIntent().getStringExtra("INTENT_CODE");
        mIsFromPhone = getIntent().getBooleanExtra("INTENT_VALUE",false);
        initView();
    }

    public void initView() {
        // The screen always opens on password login; the verification-code fragment is only
        // created when switchFragment is later called with TAB_LOGIN_BY_VCODE.
        switchFragment(TAB_LOGIN_BY_PASSWORD, mIntentAccount);
    }

    // 根据不同的TAB，切换不同的Fragment
    public void switchFragment(String tag, String account) {
        // Arguments are built up front but only applied when a brand-new fragment is created; a
        // reused fragment gets the account through refreshAccountView instead.
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ACCOUNT", account);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BaseFragment newFragment = null;
        if (tag.equals(TAB_LOGIN_BY_VCODE)) {
            // Reuse lookup: after an earlier add, or after the FragmentManager restores fragments,
            // the fragment is found by tag and only its account text is refreshed.
            newFragment = (BroadlinkPhoneLoginFragment) fm.findFragmentByTag(TAB_LOGIN_BY_VCODE);
            mLoginByVCodeFragment = (BroadlinkPhoneLoginFragment) newFragment;
            if (newFragment == null) {
                mLoginByVCodeFragment = new BroadlinkPhoneLoginFragment();
                mLoginByVCodeFragment.setArguments(bundle);
                transaction.add(R.id.body, mLoginByVCodeFragment, TAB_LOGIN_BY_VCODE);
            } else {
                ((BroadlinkPhoneLoginFragment) newFragment).refreshAccountView(account);
            }

        } else if (tag.equals(TAB_LOGIN_BY_PASSWORD)) {
            newFragment = (BroadlinkLoginByPasswordFragment) fm.findFragmentByTag(TAB_LOGIN_BY_PASSWORD);
            mLoginByPasswordFragment = (BroadlinkLoginByPasswordFragment) newFragment;
            if (newFragment == null) {
                mLoginByPasswordFragment = new BroadlinkLoginByPasswordFragment();
                mLoginByPasswordFragment.setArguments(bundle);
                transaction.add(R.id.body, mLoginByPasswordFragment, TAB_LOGIN_BY_PASSWORD);
            } else {
                ((BroadlinkLoginByPasswordFragment) newFragment).refreshAccountView(account);
            }
        }
        // With a known current fragment it is detached; when mCurFragment is null (first call, or
        // a recreated activity) the fragment under the opposite tag is detached instead, so two
        // restored fragments never stay attached together.
        if (mCurFragment != null) {
            transaction.detach(mCurFragment);
        } else {
            String otherTag = TAB_LOGIN_BY_VCODE.equals(tag) ? TAB_LOGIN_BY_PASSWORD : TAB_LOGIN_BY_VCODE;
            Fragment otherFragment = fm.findFragmentByTag(otherTag);
            if (otherFragment != null) {
                transaction.detach(otherFragment);
            }
        }
        // Only a reused fragment needs attach, because it may have been detached by an earlier
        // switch; a newly added one is already attached by add, and newFragment stays null in that
        // case.
        if (newFragment != null) {
            transaction.attach(newFragment);
        }

        transaction.commit();
        // mCurFragment is updated only after commit so the next switch detaches the fragment that
        // this call made visible.
        if (tag.equals(TAB_LOGIN_BY_VCODE)) {
            mCurFragment = mLoginByVCodeFragment;
        } else if (tag.equals(TAB_LOGIN_BY_PASSWORD)) {
            mCurFragment = mLoginByPasswordFragment;
        }
    }

}
