/*
 * Builds the first sign-up screen, offering email and/or phone sign-up pages according to what the
 * server info reports. Each page's commit listener stores the entered account (and the country
 * code for phone) and passes it to the presenter's checkAccountExit. The presenter calls back into
 * this activity, which forwards accountExist and error tips to the page the pager adapter last
 * marked as primary. When the verification code is sent, the stored account and country code go to
 * the password input screen with the sign-up action.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.fragment.AccountEmailSignUpFragment;
import cn.com.broadlink.unify.app.account.fragment.AccountPhoneSignUpFragment;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.view.IAccountSignUpVerifyCodeVIew;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class AccountSignUpInputAccountActivity extends TitleActivity implements IAccountSignUpVerifyCodeVIew{

    @Inject
    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;
    
    @BLViewInject(id = R.id.tl_top)
    public BLTabLayout mTlTop;

    @BLViewInject(id = R.id.vp_cotent)
    public ViewPager   mVpContent;

    /**
     * Shared with the adapter, which holds this same list. The order is email first, then phone,
     * matching the tab order.
     */
    public List<BaseFragment>   mTableFragmentList            = new ArrayList<>();

    public MyPagerAdapter                mMyPagerAdapter;

    public String[] mTabStrs;
    
    /**
     * Account and country code from the most recent commit, kept so onVCodeSendSucc can forward
     * them. The email path leaves mCountryCode unchanged.
     */
    public String mPhoneOrEmail = null;
    public String mCountryCode = null;
    
    /**
     * 手机号注册界面
     */
    public AccountPhoneSignUpFragment mSignUpByPhoneFragment;
    /**
     * 邮箱注册界面
     */
    public AccountEmailSignUpFragment mSignUpByEmailFragment;


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sign_up);
        AndroidInjection.inject(this);
        
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_sign_up));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        
        // Both fragments are always created so both commit listeners can be wired below, even when
        // only one of them is added to the pager.
        mSignUpByPhoneFragment = AccountPhoneSignUpFragment.newInstance();
        mSignUpByEmailFragment = AccountEmailSignUpFragment.newInstance();
        
        mTableFragmentList.clear();
        // Pages and tabs use the same support checks in the same order, so page index and tab
        // index line up.
        if (isServerSupportEmail()) {
            mTableFragmentList.add(mSignUpByEmailFragment);
        }
        if (isServerSupportPhone()) {
            mTableFragmentList.add(mSignUpByPhoneFragment);
        }

        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTableFragmentList);
        mTabStrs = new String[]{BLMultiResourceFactory.text(R.string.common_account_signup_email_address),
                BLMultiResourceFactory.text(R.string.common_account_signup_phone_number)};
        if (isServerSupportEmail()) {
            mTlTop.addTab(mTlTop.newTab().setText(mTabStrs[0]));
        }
        if (isServerSupportPhone()) {
            mTlTop.addTab(mTlTop.newTab().setText(mTabStrs[1]));
        }
        // With only one sign-up method there is a single page, so the tab bar is hidden.
        mTlTop.setVisibility(isServerSupportEmail() && isServerSupportPhone() ? View.VISIBLE : View.GONE);
        mVpContent.setAdapter(mMyPagerAdapter);
        mTlTop.setupWithViewPager(mVpContent);
        mTlTop.setTabsFromPagerAdapter(mMyPagerAdapter);

        // Attached before the commit listeners are wired, so presenter callbacks triggered by a
        // commit reach this view.
        mAccountSendVerifyCodePresenter.attachView(this);

        mSignUpByEmailFragment.setOnCommitListener(new AccountEmailSignUpFragment.OnCommitListener() {
            @Override
            public void onCommit(String account) {
                mPhoneOrEmail = account;
                // The UE version flag is read at each commit rather than cached, so it reflects
                // the config at that moment.
                boolean isNewUeVersion = AppFunctionConfigs.account.isNewUeVersion();
                mAccountSendVerifyCodePresenter.checkAccountExit(account, null, isNewUeVersion);
            }
        });

        mSignUpByPhoneFragment.setOnCommitListener(new AccountPhoneSignUpFragment.OnCommitListener() {
            @Override
            public void onCommit(String account, String countryCode) {
                boolean isNewUeVersion = AppFunctionConfigs.account.isNewUeVersion();
                mPhoneOrEmail = account;
                mCountryCode = countryCode;
                mAccountSendVerifyCodePresenter.checkAccountExit(account, countryCode, isNewUeVersion);
            }
        });
        
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 is treated as the email page and any other position as the phone
                // page, which matches the page order when both methods are supported.
                if (position == 0) {
                    mSignUpByEmailFragment.inputRequestFocus();
                } else {
                    mSignUpByPhoneFragment.inputRequestFocus();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAccountSendVerifyCodePresenter != null){
            mAccountSendVerifyCodePresenter.detachView();
        }
    }

    /**
     * Reads fresh server info through the service manager on every call.
     */
    private boolean isServerSupportPhone() {
        return AppServiceManager.getInstance().serverInfo(getBaseContext()).havePhone();
    }

    private boolean isServerSupportEmail() {
        return AppServiceManager.getInstance().serverInfo(getBaseContext()).haveEmail();
    }
    
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the same list object the activity filled; the constructor stores the reference
         * rather than a copy.
         */
        public List<BaseFragment>   mTableList;
        public BaseFragment         mCurrentFragment;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.mTableList = list;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the pre-built fragment instance instead of creating a new one, so the commit
            // listeners set in onCreate belong to the pages shown.
            return mTableList.get(position);
        }

        @Override
        public int getCount() {
            return mTableList.size();
        }

        public BaseFragment getCurrentFragment() {
            return this.mCurrentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the fixed email/phone label array, looked up by position.
            return mTabStrs[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently shows. accountExist and showErrorTip route to
            // this fragment, and it stays null until the pager first sets a primary item.
            this.mCurrentFragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    public void restartActivity() {
        // Finishing and starting a fresh instance rebuilds pages and tabs from current server info
        // in a new onCreate. The zero transition resources suppress the switch animation.
        finish();
        Intent intent = new Intent(this, AccountSignUpInputAccountActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void accountExist() {
        // Anything that is not the phone fragment is treated as the email fragment.
        if (mMyPagerAdapter.getCurrentFragment() instanceof AccountPhoneSignUpFragment){
            ((AccountPhoneSignUpFragment)(mMyPagerAdapter.getCurrentFragment())).accountExist();
        }else{
            ((AccountEmailSignUpFragment)(mMyPagerAdapter.getCurrentFragment())).accountExist();
        }
    }
    
    @Override
    public void showErrorTip(String tip) {
        if (mMyPagerAdapter.getCurrentFragment() instanceof AccountPhoneSignUpFragment){
            ((AccountPhoneSignUpFragment)(mMyPagerAdapter.getCurrentFragment())).showErrorTip(tip);
        }else{
            ((AccountEmailSignUpFragment)(mMyPagerAdapter.getCurrentFragment())).showErrorTip(tip);
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this,BLMultiResourceFactory.text(R.string.common_account_signup_sending));
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        AppFunctionConfigs.account.getUeVersion();
        
        Intent intent = new Intent(mApplication, AccountPasswordInputActivity.class);
        // The password input screen receives the sign-up action plus the account and country code
        // stored at the last commit. The country code is null if no phone commit has happened.
        intent.putExtra("INTENT_ACTION","TYPE_SIGN_UP");
        intent.putExtra("INTENT_NAME",mPhoneOrEmail);
        intent.putExtra("INTENT_CODE",mCountryCode);
        startActivity(intent);
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        // Failures here show a toast, unlike the inline hint the pages use for showErrorTip.
        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
    }
}
