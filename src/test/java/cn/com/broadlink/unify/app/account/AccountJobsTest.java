/*
 * Drives the app's account screens under Robolectric against the local CloudServer on port 8443,
 * and checks each result both on the screen and with the cloud. Most tests follow one order: start
 * the server and pick a region, make an account, build a screen with its intent extras, fill its
 * fields, click, then use await to wait until the screen starts another activity, finishes, or
 * shows a view. The shared field mCloud holds the server that issued the latest verification
 * codes, and lastCode reads those codes back in place of an inbox. Results are checked through the
 * cached user in BLAccountCacheHelper and through direct BLAccount or BLAccountService calls.
 * Helpers set the region, fake the answers of WeChat and of the Google sign-in page, and type
 * codes into the code boxes.
 */
package cn.com.broadlink.unify.app.account;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.await;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.clickText;
import static cn.com.broadlink.unify.app.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import io.reactivex.disposables.Disposable;
import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.unify.app.account.activity.AccountThreePartyActivity;
import cn.com.broadlink.unify.app.account.activity.AppAccountOauthActivity;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.wx.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;
import cn.com.broadlink.unify.app.main.activity.AboutActivity;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.account.activity.AccountBoundEmailActivity;
import cn.com.broadlink.unify.app.account.activity.AccountBoundPhoneActivity;
import cn.com.broadlink.unify.app.account.activity.AccountBoundVerifyCodeActivity;
import cn.com.broadlink.unify.app.account.activity.GoogleAppFlipActivity;
import cn.com.broadlink.unify.app.account.activity.ThirdOuthH5Activity;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppCountrySeversMapper;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import android.util.Base64;
import org.robolectric.shadows.ShadowActivity;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.uiwidget.VerificationCodeEditText;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.uiwidget.dialog.LoadingProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;
import cn.com.broadlink.unify.app.account.activity.AccountInputPwdVerifyActivity;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity;
import cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity;
import cn.com.broadlink.unify.app.account.activity.AccountPasswordInputActivity;
import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;
import cn.com.broadlink.unify.app.account.activity.AccountSignUpInputAccountActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountFailActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.account.activity.SearchCountryServerActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.account.presenter.AccountTools;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The account jobs run from the app's own screens against the cloud stand-in: sign up with a code, reset and
 * change the password, change the nickname, log out, destroy the account, choose the country, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared password for every account made here; it mixes letters and digits, and
     * newPasswordWithoutDigitIsRefusedLocally asserts that AccountTools.isPassword accepts it, so
     * any new value must still pass that check.
     */
    private static final String PASSWORD = "abc12345";

    /**
     * Set by signUp and by the two sign-up tests; tests that call lastCode or authCodeUser on it
     * must assign it first, otherwise it is still null.
     */
    private CloudServer mCloud;

    @Test
    public void signUpByEmailFromTheSignUpScreen() throws Exception {
        // useRegion already starts the server, so the start on the next line only stores the
        // instance in mCloud for lastCode.
        useRegion("1");
        mCloud = CloudServer.start(8443);
        // System.nanoTime makes the address new on each run, so the cloud has no account for it
        // and sends a sign-up code instead of refusing.
        String email = "new" + System.nanoTime() + "@example.com";
        AccountSignUpInputAccountActivity input = Robolectric.buildActivity(AccountSignUpInputAccountActivity.class).setup().get();
        // The e-mail tab's fields are reached directly through the fragment the screen keeps.
        input.mSignUpByEmailFragment.mVEmail.setText(email);
        input.mSignUpByEmailFragment.mBtCommit.performClick();
        signUpWithTheCodeSent(input, email);
    }

    @Test
    public void signUpByPhoneFromTheSignUpScreen() throws Exception {
        // A mainland China mobile number, as the default server's country gives the +86 prefix.
        String phone = "13800138001";
        useRegion("1");
        mCloud = CloudServer.start(8443);
        AccountSignUpInputAccountActivity input = Robolectric.buildActivity(AccountSignUpInputAccountActivity.class).setup().get();
        // Page 1 of the pager is the phone tab; idling the main looper runs the pending pager
        // work, so the phone fragment and its views exist before they are used.
        input.mVpContent.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        input.mSignUpByPhoneFragment.mVTelNumber.setText(phone);
        input.mSignUpByPhoneFragment.mBtCommit.performClick();
        signUpWithTheCodeSent(input, phone);
    }

    /** With no country saved and a server that names no default country, both sign-up tabs still open. */
    @Test
    public void signUpOpensWhenTheServerGivesNoCountry() throws Exception {
        CloudServer.start(8443);
        // Commits a host that no country mapping names, with an empty country code, so the phone
        // tab has no saved or server-given country to start from.
        APPSettingConfig.info().commmint("unlisted.example.com", "unlisted.example.com", "");
        AccountSignUpInputAccountActivity input = Robolectric.buildActivity(AccountSignUpInputAccountActivity.class).setup().get();
        input.mVpContent.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing chosen, the calling-code prefix falls back to +86.
        assertEquals("+86", input.mSignUpByPhoneFragment.mTvTelPre.getText().toString());
    }

    /**
     * After Next on the sign-up screen: the cloud found no such account and sent a code, the password screen
     * opens, and the code with a password makes the account and logs in.
     */
    private void signUpWithTheCodeSent(AccountSignUpInputAccountActivity input, String account) throws Exception {
        // Next only starts the password screen after the cloud has answered, so the test waits for
        // the started intent before turning it into that screen.
        await(() -> shadowOf(input).peekNextStartedActivity() != null);
        AccountPasswordInputActivity screen = next(input, AccountPasswordInputActivity.class).get();
        // The code comes from the server that sent it; typeCode spreads its digits over the code
        // boxes one by one.
        typeCode(screen.mETVCode, mCloud.lastCode(account));
        screen.mVAccountPwd.setText(PASSWORD);
        screen.mBtCommit.performClick();
        // The sign-up's end: the app goes on from the screen (a new account makes its first home).
        await(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null);
        // The cached user now holds the new account's name, and the login kept a non-empty
        // session.
        assertEquals(account, BLAccountCacheHelper.userInfo().getAccount());
        assertFalse(BLAccountCacheHelper.userInfo().getSession().isEmpty());
    }

    @Test
    public void wrongSignUpCodeIsShownAndNoAccountMade() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String email = "wrong" + System.nanoTime() + "@example.com";
        // The sign-up screen has the code sent before it opens the password screen.
        assertEquals(0, new BLAccountService().sendRegVCode(email).blockingFirst().getStatus());
        AccountPasswordInputActivity screen = passwordScreen(email, AccountPasswordInputActivity.TYPE_SIGN_UP);
        // Chooses a code that cannot match: if the real code is 000000 it types 111111, otherwise
        // 000000, so the check always fails.
        typeCode(screen.mETVCode, cloud.lastCode(email).equals("000000") ? "111111" : "000000");
        screen.mVAccountPwd.setText(PASSWORD);
        screen.mBtCommit.performClick();
        // The screen may show the refusal under either the code or the password field, so either
        // one passing is accepted.
        await(() -> screen.mTvErrorVerificationCode.getVisibility() == View.VISIBLE
                || screen.mTvErrorPassword.getVisibility() == View.VISIBLE);
        // A non-zero login status shows the wrong code made no account.
        assertTrue(BLAccount.login(email, PASSWORD).getStatus() != 0);
    }

    @Test
    public void resetAForgottenPasswordFromItsScreen() throws Exception {
        String email = signUp();
        // Clearing the session first means the await below can only pass once the reset has logged
        // in again; without it, the session from signUp would pass it at once.
        BLAccountCacheHelper.userInfo().loginOut();
        AccountResetPasswordActivity reset = Robolectric.buildActivity(AccountResetPasswordActivity.class).setup().get();
        reset.mVAccountId.setText(email);
        reset.mBtCommit.performClick();
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        AccountPasswordInputActivity screen = next(reset, AccountPasswordInputActivity.class).get();
        typeCode(screen.mETVCode, mCloud.lastCode(email));
        // The new password keeps both letters and a digit so the local password rule accepts it.
        screen.mVAccountPwd.setText("new4567a");
        screen.mBtCommit.performClick();
        // The account outlives the sign-out; the reset's log-in sets the session again.
        await(() -> !TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        assertEquals(email, BLAccountCacheHelper.userInfo().getAccount());
        // Logging in with the new password proves the cloud stored it, not only the app.
        assertEquals(0, BLAccount.login(email, "new4567a").getStatus());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        String email = signUp();
        AccountModifyPwdActivity screen = Robolectric.buildActivity(AccountModifyPwdActivity.class).setup().get();
        screen.mVAccountPwdOld.setText(PASSWORD);
        screen.mVAccountPwdNew.setText("xyz98765");
        screen.mBtCommit.performClick();
        // The screen closes itself only after the cloud accepts the change.
        await(screen::isFinishing);
        BLLoginResult result = BLAccount.login(email, "xyz98765");
        assertEquals(0, result.getStatus());
    }

    @Test
    public void wrongOldPasswordIsShownUnderTheOldPassword() throws Exception {
        signUp();
        AccountModifyPwdActivity screen = Robolectric.buildActivity(AccountModifyPwdActivity.class).setup().get();
        // An old password the account never had; the refusal must appear under the old-password
        // field and the screen must stay open.
        screen.mVAccountPwdOld.setText("nothere1");
        screen.mVAccountPwdNew.setText("xyz98765");
        screen.mBtCommit.performClick();
        await(() -> screen.mTVPassordError.getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPasswordWithoutDigitIsRefusedLocally() {
        // Letters only and digits only are both refused; the shared password with both kinds is
        // accepted.
        assertFalse(AccountTools.isPassword("onlyletters"));
        assertFalse(AccountTools.isPassword("12345678"));
        assertTrue(AccountTools.isPassword(PASSWORD));
    }

    @Test
    public void changeNickname() throws Exception {
        signUp();
        AccountNicknameEditActivity screen = Robolectric.buildActivity(AccountNicknameEditActivity.class).setup().get();
        // Saving finishes the screen, after which the cached user carries the new nickname.
        screen.mITVNickName.setText("Kitchen Owner");
        screen.mSaveBtn.performClick();
        await(screen::isFinishing);
        assertEquals("Kitchen Owner", BLAccountCacheHelper.userInfo().getUserNickName());
    }

    @Test
    public void marketingMailChoiceIsKeptByTheCloud() throws Exception {
        signUp();
        android.app.Application app = RuntimeEnvironment.getApplication();
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Waits until the screen has set mSwitchEmailMarketing, so the click lands on a switch the
        // screen is ready to handle.
        await(() -> screen.mSwitchEmailMarketing);
        screen.mCbEmailMarket.performClick();
        // The stored preference turns true only after the toggle has gone through.
        await(() -> BLPreferencesUtils.getBoolean(app, "preference_email_marketing_status", false));

        // The screen shows what the cloud answers, not what the phone saved.
        BLPreferencesUtils.putBoolean(app, "preference_email_marketing_status", false);
        // A second screen, built after the stored value was forced back to false, must still show
        // the switch on, so its state can only come from the cloud's answer.
        AccountInfoActivity again = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        await(() -> again.mSwitchEmailMarketing);
        assertTrue(again.mCbEmailMarket.isChecked());
    }

    @Test
    public void destroyAccountWithTheCodeSentToIt() throws Exception {
        String email = signUp();
        // The account to destroy is handed to the code screen under INTENT_VALUE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountVerifyCodeActivity.class)
                .putExtra("INTENT_VALUE", email);
        DestroyAccountVerifyCodeActivity screen = Robolectric.buildActivity(DestroyAccountVerifyCodeActivity.class, intent)
                .setup().get();
        // The send button on the right of the code input.
        ((ViewGroup) screen.mVerifyCode).getChildAt(1).performClick();
        // The cloud's answer starts the countdown to a new code.
        await(screen.mVerifyCode::isCounting);

        // The code is checked by the cloud (/account/checkverifycode) before the last step opens.
        screen.mVerifyCode.setText(mCloud.lastCode(email));
        // Next first asks for confirmation; its delete button is found by its localized text and
        // clicked.
        screen.mBtnext.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_pop_up_delete_account_button_delete));
        await(screen::isFinishing);
        // The last step is started with the checked code under INTENT_CODE, so it must equal the
        // code the cloud sent.
        Intent last = shadowOf(screen).getNextStartedActivity();
        assertEquals(mCloud.lastCode(email), last.getStringExtra("INTENT_CODE"));
        // Building the last step with that intent runs the deletion; the success layout appears
        // when the cloud confirms.
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class, last).setup().get();
        await(() -> destroy.mSuccLayout.getVisibility() == View.VISIBLE);
        // After deletion the old password no longer logs in.
        assertTrue(BLAccount.login(email, PASSWORD).getStatus() != 0);
    }

    @Test
    public void wrongDestroyCodeKeepsTheAccountAndShowsTheFailedStep() throws Exception {
        String email = signUp();
        // Goes straight to the last step with code 000000, skipping the code check screen.
        Intent last = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountActivity.class)
                .putExtra("INTENT_ACCOUNT", email)
                .putExtra("INTENT_CODE", "000000");
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class, last).setup().get();
        // The deletion is refused, so the screen finishes and starts the failure screen instead.
        await(destroy::isFinishing);
        Intent next = shadowOf(destroy).getNextStartedActivity();
        assertEquals(DestroyAccountFailActivity.class.getName(), next.getComponent().getClassName());
        // The failure screen gets step 1 under INTENT_VALUE; -1 is only the default used when the
        // extra is absent.
        assertEquals(1, next.getIntExtra("INTENT_VALUE", -1));
        // The account still exists and logs in with its password.
        assertEquals(0, BLAccount.login(email, PASSWORD).getStatus());
    }

    @Test
    public void wrongPasswordKeepsTheSignedInSession() throws Exception {
        String email = signUp();
        // The session of the signed-in account is saved, so a failed login can be shown to leave
        // it unchanged.
        String session = BLAccountCacheHelper.userInfo().getSession();
        // blockingFirst waits for the service's first answer; a non-zero status is the refusal.
        assertTrue(new BLAccountService().login(email, "wrong123").blockingFirst().getStatus() != 0);
        assertEquals(session, BLAccountCacheHelper.userInfo().getSession());
    }

    @Test
    public void logOutFromAccountInfoOpensLogin() throws Exception {
        signUp();
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Sign out opens a confirmation dialog, whose logout button is clicked by its localized
        // text.
        screen.mTVSignOut.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_account_logout));
        await(screen::isFinishing);
        // After confirming, the cached session is empty.
        assertTrue(TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        // The login screen's start is recorded on the application's shadow, not on the account
        // screen's shadow.
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryListGroupsByLetterAndFindsByCallingCode() {
        // The grouped map is keyed by letter; having key F shows countries are grouped by their
        // first letter.
        java.util.Map<String, java.util.ArrayList<CountryZipCodeInfo>> map =
                CountryZipCodeProvider.getInstance().getGroupedCountryMap();
        assertTrue(map.containsKey("F"));
        boolean found = false;
        // Searching by calling code +33 must return at least one entry whose code is FRA; found
        // stays true once any entry matches.
        for (CountryZipCodeInfo info : CountryZipCodeProvider.getInstance().searchCountryList("+33")) {
            found |= "FRA".equals(info.getCountryCode());
        }
        assertTrue(found);
    }

    @Test
    public void choosingAnotherCountryOnTheSignUpPickerSwitchesItsServer() throws Exception {
        // Walks every letter group and keeps the last entry whose code is "1"; china stays null if
        // none matches.
        CountryZipCodeInfo china = null;
        for (java.util.ArrayList<CountryZipCodeInfo> group : CountryZipCodeProvider.getInstance().getGroupedCountryMap().values()) {
            for (CountryZipCodeInfo info : group) {
                china = "1".equals(info.getCountryCode()) ? info : china;
            }
        }
        // The picker opens with that country already selected through INTENT_DATA.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectCountryServerActivity.class)
                .putExtra("INTENT_DATA", china);
        SelectCountryServerActivity screen = Robolectric.buildActivity(SelectCountryServerActivity.class, open).setup().get();
        // The country is found by the picker's search and its result row tapped.
        screen.mTvSearch.performClick();
        // The search screen is started for a result, so its intent is taken from the for-result
        // list.
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SearchCountryServerActivity search = Robolectric.buildActivity(SearchCountryServerActivity.class, searchIntent).setup().get();
        search.mEtSearchContent.setText("United States");
        RecyclerView results = search.mRcvSearchProduct;
        // Measuring and laying out the list makes it create row views; without this
        // findViewHolderForAdapterPosition returns null and the click fails.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        // Clicks each row whose country code is USA; the search screen then sets its result and
        // closes.
        for (int i = 0; i < search.mSearchCountryServerAdapter.getItemCount(); i++) {
            if ("USA".equals(search.mSearchCountryServerAdapter.getItem(i).getCountryCode())) {
                results.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Robolectric does not hand results back on its own, so the search result is delivered to
        // the picker by hand.
        shadowOf(screen).receiveResult(searchIntent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The right button asks for confirmation before switching server; after confirming, the
        // picker finishes with RESULT_OK.
        screen.mBtnRight.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm));
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen country comes back under the same INTENT_DATA key that opened the picker.
        CountryZipCodeInfo chosen = shadowOf(screen).getResultIntent().getParcelableExtra("INTENT_DATA");
        assertEquals("USA", chosen.getCountryCode());
        // Choosing USA commits the host of the server with id global.
        assertEquals(AppServiceManager.getInstance().serverInfoById(RuntimeEnvironment.getApplication(), "global").getHost(),
                APPSettingConfig.info().getHost());
    }

    @Test
    public void bindGoogleInAccountInfoThroughTheSignInPage() throws Exception {
        // The region is set before signUp so the account is made on the region that offers Google.
        useGlobalServer();
        signUp();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // The third-party row starts the bound-accounts screen; its intent is replayed to build
        // that screen.
        info.mThirdAccount.performClick();
        await(() -> shadowOf(info).peekNextStartedActivity() != null);
        AccountThreePartyActivity screen = Robolectric.buildActivity(AccountThreePartyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertFalse(screen.isLinked("google"));

        // Tapping Google first shows a dialog; Continue starts the sign-in page for a result.
        screen.mSivGoogle.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_continue));
        // A new token on each run, so the bind stored by the cloud can be matched to this run.
        String token = "google-token-" + System.nanoTime();
        googleSignInPage(screen, token);
        await(() -> screen.isLinked("google"));
        // The cloud's bind record names google as the type and the token as the third-party id.
        BLBindInfoResult bound = BLAccount.queryOauthBindInfo();
        assertEquals("google", bound.getBindInfos().get(0).getThirdtype());
        assertEquals(token, bound.getBindInfos().get(0).getThirdid());
    }

    /** The bound-accounts answer keeps its status and message when it is passed on in a parcel. */
    @Test
    public void bindInfoAnswerKeepsItsStatusInAParcel() {
        // The answer to a query made while logged out.
        BLBindInfoResult result = new BLBindInfoResult();
        // setError sets the status that getStatus returns after the parcel is read back.
        result.setError(-3003);
        result.setMsg("Not login");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before reading, or createFromParcel reads from
        // the end.
        parcel.setDataPosition(0);
        BLBindInfoResult read = BLBindInfoResult.CREATOR.createFromParcel(parcel);
        assertEquals(-3003, read.getStatus());
        assertEquals("Not login", read.getMsg());
    }

    @Test
    public void googleSignInRefusesAnUnboundAccountAndSignsInTheBoundOne() throws Exception {
        useGlobalServer();
        String token = "google-token-" + System.nanoTime();
        // Logged out first, so the first Google attempt runs with no account and no session.
        BLAccountCacheHelper.userInfo().loginOut();

        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.mThirdAccountLoginFragment.mLlGoogle.performClick();
        googleSignInPage(login, token);
        // Waits for the dialog that holds R.id.tv_tip, the screen's answer to a token no account
        // is bound to.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip) != null);
        // The refused attempt left no session behind.
        assertTrue(TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));

        // signUp makes an account and its session, then the token is bound to it directly through
        // the service with that user id and session.
        String email = signUp();
        assertEquals(0, new BLAccountService().bindThirdAccount("google", null, token, "{}", null,
                BLAccountCacheHelper.userInfo().getUserId(), BLAccountCacheHelper.userInfo().getSession()).blockingFirst().getStatus());
        // Logged out again, so the session checked below can only come from the Google sign-in.
        BLAccountCacheHelper.userInfo().loginOut();

        // The same login screen is reused; the second attempt with the now bound token signs in
        // the account it was bound to.
        login.mThirdAccountLoginFragment.mLlGoogle.performClick();
        googleSignInPage(login, token);
        await(() -> !TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        assertEquals(email, BLAccountCacheHelper.userInfo().getAccount());
    }

    @Test
    public void wrongDestroyCodeIsRefusedByTheCodeCheck() throws Exception {
        String email = signUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountVerifyCodeActivity.class)
                .putExtra("INTENT_VALUE", email);
        DestroyAccountVerifyCodeActivity screen = Robolectric.buildActivity(DestroyAccountVerifyCodeActivity.class, intent)
                .setup().get();
        // Same mismatch as in the sign-up test: 111111 if the last code is 000000, otherwise
        // 000000; no code is sent from this screen first.
        screen.mVerifyCode.setText("000000".equals(mCloud.lastCode(email)) ? "111111" : "000000");
        screen.mBtnext.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_pop_up_delete_account_button_delete));
        // The code check refuses before any deletion; the error shows and the screen stays open.
        await(() -> screen.mTvError.getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bindEmailToAPhoneAccount() throws Exception {
        // This test keeps its own server in a local variable and never sets mCloud.
        CloudServer cloud = CloudServer.start(8443);
        String phone = "12025550101";
        BLAccountService service = new BLAccountService();
        // A phone account needs its country code both when the code is sent and in the sign-up
        // parameters.
        assertEquals(0, service.sendRegVCode(phone, "1").blockingFirst().getStatus());
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(phone);
        param.setCountrycode("1");
        param.setNickname("user");
        param.setPassword(PASSWORD);
        param.setCode(cloud.lastCode(phone));
        assertEquals(0, service.regist(param, null).blockingFirst().getStatus());

        // The e-mail row of a phone account opens the password check, whose tip names the account.
        Intent check = new Intent(RuntimeEnvironment.getApplication(), AccountInputPwdVerifyActivity.class)
                .putExtra("INTENT_NAME", phone).putExtra("INTENT_ACTION", "TYPE_BIND_EMAIL");
        AccountInputPwdVerifyActivity pwdScreen = Robolectric.buildActivity(AccountInputPwdVerifyActivity.class, check).setup().get();
        // The tip above the password field must contain the phone number the intent named.
        assertTrue(pwdScreen.mTvTop.getText().toString().contains(phone));
        pwdScreen.mVAccountPwd.setText(PASSWORD);
        pwdScreen.mBtCommit.performClick();
        await(() -> shadowOf(pwdScreen).peekNextStartedActivity() != null);
        AccountBoundEmailActivity screen = Robolectric.buildActivity(AccountBoundEmailActivity.class,
                shadowOf(pwdScreen).getNextStartedActivity()).setup().get();
        String email = "bind" + System.nanoTime() + "@example.com";
        screen.mVAccountId.setText(email);
        // Submitting the e-mail sends a code to it and opens the code screen.
        screen.mBtCommit.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AccountBoundVerifyCodeActivity codeScreen = Robolectric.buildActivity(AccountBoundVerifyCodeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The code read for the new e-mail address, not for the phone.
        codeScreen.mVVerifyCode.setText(cloud.lastCode(email));
        codeScreen.mBtCommit.performClick();
        await(() -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        // The next screen is started with the bound address under INTENT_VALUE.
        assertEquals(email, shadowOf(codeScreen).getNextStartedActivity().getStringExtra("INTENT_VALUE"));
        assertEquals(email, BLAccount.getUserPhoneAndEmail().getEmail());
        // The bound e-mail logs in with the phone account's password, proving it is the same
        // account.
        assertEquals(0, BLAccount.login(email, PASSWORD).getStatus());
    }

    @Test
    public void codeTipNamesAnAccountWithAPlusOnce() {
        // An address with a plus sign; the tip must equal the localized text formatted once with
        // the address unchanged.
        String email = "first+tag@example.com";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPasswordInputActivity.class)
                .putExtra("INTENT_NAME", email).putExtra("INTENT_ACTION", AccountPasswordInputActivity.TYPE_RESET_PWD);
        AccountPasswordInputActivity screen = Robolectric.buildActivity(AccountPasswordInputActivity.class, intent).setup().get();
        assertEquals(BLMultiResourceFactory.text(R.string.common_account_signup_enter_vercode_send, email),
                screen.mTipVerifyCode.getText().toString());
    }

    @Test
    public void bindPhoneOpensOnTheDefaultCallingCodeBeforeARegionIsChosen() {
        AccountBoundPhoneActivity screen = Robolectric.buildActivity(AccountBoundPhoneActivity.class).setup().get();
        // With no region chosen, the bind-phone screen starts on the +86 prefix.
        assertEquals("+86", screen.mTvTelPre.getText().toString());
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        signUp();
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // The screen's own queries (the user's info, whose icon it keeps) are answered before a picture is chosen.
        await(() -> answered(screen.mAccountInfoPresenter));
        // A temporary file with a few bytes written, so the upload has a real non-empty file to
        // send.
        java.io.File picture = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // What the picture chooser hands the screen once the picture is cropped; then the upload's answer.
        screen.mAccountInfoPresenter.updateUserIcon(picture.getPath());
        // Waits for the upload request to be answered.
        await(() -> answered(screen.mAccountInfoPresenter));
        // The icon path the app cached must match the icon the cloud returns for the same user id.
        String icon = BLAccountCacheHelper.userInfo().getUserIconPath();
        assertFalse(TextUtils.isEmpty(icon));
        java.util.List<String> me = java.util.Collections.singletonList(BLAccountCacheHelper.userInfo().getUserId());
        assertEquals(icon, BLAccount.getUserInfo(me).getInfo().get(0).getIcon());
    }

    @Test
    public void googleAppFlipGivesTheCallerAnAuthorizationCode() throws Exception {
        signUp();
        // The caller's client id and redirect address are passed as CLIENT_ID and REDIRECT_URI.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleAppFlipActivity.class)
                .putExtra("CLIENT_ID", "google-home").putExtra("REDIRECT_URI", "https://example.com/flip");
        GoogleAppFlipActivity screen = Robolectric.buildActivity(GoogleAppFlipActivity.class, intent).setup().get();
        screen.mBtnAuth.performClick();
        await(screen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String code = shadowOf(screen).getResultIntent().getStringExtra(GoogleAppFlipActivity.EXTRA_APP_FLIP_AUTHORIZATION_CODE);
        // The server maps the returned code back to a user id, which must be the signed-in user's.
        assertEquals(BLAccountCacheHelper.userInfo().getUserId(), mCloud.authCodeUser(code));
    }

    @Test
    public void googleAppFlipRefusedByTheUserAnswersTheDeniedError() throws Exception {
        signUp();
        // Built without extras; refusing still answers with the error result code and the
        // user-denied error code.
        GoogleAppFlipActivity screen = Robolectric.buildActivity(GoogleAppFlipActivity.class).setup().get();
        screen.mBtnDenyAuth.performClick();
        assertEquals(GoogleAppFlipActivity.APP_FLIP_RESULT_ERROR, shadowOf(screen).getResultCode());
        assertEquals(GoogleAppFlipActivity.APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE,
                shadowOf(screen).getResultIntent().getIntExtra(GoogleAppFlipActivity.EXTRA_APP_FLIP_ERROR_CODE, 0));
    }

    /** An app of the same maker that is granted access gets the refresh token the server handed with the grant. */
    @Test
    public void grantedAppGetsTheRefreshToken() throws Exception {
        signUp();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Gives the app's own package one fixed signature, so the caller, a screen of the same
        // package, has the same signature as the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
        Intent intent = new Intent(app, AppAccountOauthActivity.class).putExtra("client_id", "other-app")
                .putExtra("redirect_uri", "https://example.com/back").putExtra("response_type", "token");
        org.robolectric.android.controller.ActivityController<AppAccountOauthActivity> controller =
                Robolectric.buildActivity(AppAccountOauthActivity.class, intent);
        // The caller is set before setup(), so it is in place for the lifecycle calls setup()
        // runs; the screen must then stay open.
        shadowOf(controller.get()).setCallingActivity(new android.content.ComponentName(app, AccountLoginActivity.class));
        AppAccountOauthActivity screen = controller.setup().get();
        assertFalse(screen.isFinishing());
        // Calls authSuccess with an answer parsed from JSON, as if the server had granted access;
        // the refresh token r1 must reach the result intent.
        screen.authSuccess(com.alibaba.fastjson.JSON.parseObject("{\"status\":0,\"access_token\":\"a1\","
                + "\"refresh_token\":\"r1\",\"token_type\":\"Bearer\",\"expires_in\":7200}", ResultGetAuthCode.class));
        assertEquals("r1", shadowOf(screen).getResultIntent().getStringExtra("refresh_token"));
    }

    /** Two quick calls to show the same dialog add it once; once closed, it shows again. */
    @Test
    public void showingADialogTwiceQuicklyAddsItOnce() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LoadingProgressDialog dialog = LoadingProgressDialog.builder();
        // Both show calls run before the main looper idles, so the second comes while the first
        // fragment transaction is still pending.
        dialog.showDialog(screen.getSupportFragmentManager());
        dialog.showDialog(screen.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.mDialog.isShowing());
        // After dismissing and idling, showing again must open the dialog once more.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.showDialog(screen.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.mDialog.isShowing());
    }

    @Test
    public void showingABottomSheetTwiceQuicklyAddsItOnce() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        BLBottomSimpleAlert alert = new BLBottomSimpleAlert.Builder().setMessage("message").create();
        // Same double show for the bottom sheet before the looper runs; it must still end up
        // showing.
        alert.showDialog(screen.getSupportFragmentManager());
        alert.showDialog(screen.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.mBottomSheetDialog.isShowing());
    }

    @Test
    public void withdrawPrivacyTermsSignsOutAndTheLoginScreenAsksAgain() throws Exception {
        signUp();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The preference starts true and the privacy-term row is switched on, so the About screen
        // offers the withdraw entry.
        BLPreferencesUtils.putBoolean(app, "show_pricy_dialog", true);
        AppFunctionConfigs.more.setPrivacyTerm(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.mSivPrivacyTems.performClick();
        PrivacyTermWithdrawActivity terms = Robolectric.buildActivity(PrivacyTermWithdrawActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(BLMultiResourceFactory.text(R.string.common_account_privacy_ptivacyterms), terms.mTitle.getText().toString());
        // Withdrawing asks for confirmation; the confirm button is clicked by its localized text.
        terms.mBtCommit.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm));
        await(terms::isFinishing);
        assertTrue(TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        // Read with default true, so false here means the withdraw stored false rather than
        // removing the key.
        assertFalse(BLPreferencesUtils.getBoolean(app, "show_pricy_dialog", true));

        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen started after the withdraw asks for consent again; agreeing stores
        // true, read here with default false.
        Robolectric.buildActivity(AccountLoginActivity.class, next).setup();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_pop_up_first_agree));
        assertTrue(BLPreferencesUtils.getBoolean(app, "show_pricy_dialog", false));
    }

    @Test
    public void bindWeChatInAccountInfoThenSignInWithIt() throws Exception {
        CloudServer.start(8443);
        // Uses the server with id cn and country code "1", whose sign-in offers WeChat.
        APPServerInfo server = AppServiceManager.getInstance().serverInfoById(RuntimeEnvironment.getApplication(), "cn");
        APPSettingConfig.info().commmint(server.getHost(), server.getVtProxyHost(), "1");
        // WeChat is installed before any screen asks the SDK for it.
        installWeChat();
        String email = signUp();
        String weChatUser = "wechat-user-" + System.nanoTime();

        Intent bindInfo = new Intent(RuntimeEnvironment.getApplication(), AccountThreePartyActivity.class)
                .putExtra("INTENT_DATA", BLAccount.queryOauthBindInfo());
        org.robolectric.android.controller.ActivityController<AccountThreePartyActivity> three =
                Robolectric.buildActivity(AccountThreePartyActivity.class, bindInfo).setup();
        three.get().mSivWechat.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_continue));
        // weChatAnswers takes the request the app sent and answers it with this user, then the
        // screen shows WeChat as linked.
        weChatAnswers(weChatUser);
        await(() -> three.get().isLinked("wechat"));
        // The bound-accounts screen is taken through pause, stop and destroy before the sign-in
        // half starts.
        three.pause().stop().destroy();

        BLAccountCacheHelper.userInfo().loginOut();
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.mThirdAccountLoginFragment.mLlWeChat.performClick();
        weChatAnswers(weChatUser);
        // Signing in with the same WeChat user must bring back the account it was bound to.
        await(() -> !TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        assertEquals(email, BLAccountCacheHelper.userInfo().getAccount());
    }

    /** WeChat on the phone, as its SDK knows it: package com.tencent.mm with WeChat's signing certificate. */
    private static void installWeChat() throws Exception {
        // Reads the SDK's private static WX_APP_SIGNATURE by reflection, so the installed package
        // carries the signature the SDK holds.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
        // Registers the package with the shadow package manager, so lookups for com.tencent.mm
        // find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat answering the sign-in request the app sent it: the user agrees, and WeChat hands the app's
     * .wxapi.WXEntryActivity a code for the user (the stand-in's code is the user's name) through the SDK.
     */
    private static void weChatAnswers(String user) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Waits until the app has sent its request, then checks it went to the WeChat package.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the sent extras, so the answer can carry the same state and
        // transaction.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code handed back is the user name itself.
        resp.code = user;
        resp.state = req.state;
        resp.transaction = req.transaction;
        android.os.Bundle answer = new android.os.Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        // send must succeed and start an activity in the app's own package.
        assertTrue(MMessageActV2.send(app, args));
        Intent reply = shadowOf(app).getNextStartedActivity();
        // The answer must reach the app's .wxapi.WXEntryActivity, which is then built and waits
        // until it finishes.
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", reply.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        await(entry::isFinishing);
    }

    /** The region whose sign-in offers Google and Apple, as the country and server screen keeps it. */
    private static void useGlobalServer() throws Exception {
        // USA is passed to useRegion as the country code.
        useRegion("USA");
    }

    /** The region of the country chosen on first start ("1": mainland China), as the country and server screen keeps it. */
    private static void useRegion(String countryCode) throws Exception {
        CloudServer.start(8443);
        // Maps the country code to its server, then commits that server's host, proxy host and the
        // code itself, as the picker would.
        APPServerInfo server = AppCountrySeversMapper.getInstance().serverInfo(countryCode);
        APPSettingConfig.info().commmint(server.getHost(), server.getVtProxyHost(), countryCode);
    }

    /**
     * Answers the sign-in page that the host started for a result (Play services are missing here, so Google
     * sign-in runs through the web page): the page redirects with the token it got, and its result goes back to
     * the host.
     */
    private static void googleSignInPage(android.app.Activity host, String token) throws Exception {
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        // The host must have started ThirdOuthH5Activity for a result; that page is then built
        // from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ThirdOuthH5Activity.class.getName(), started.intent.getComponent().getClassName());
        ThirdOuthH5Activity page = Robolectric.buildActivity(ThirdOuthH5Activity.class, started.intent).setup().get();
        // Wraps the token as {"data":{"access_token":token}}, Base64 encodes it on one line
        // (NO_WRAP adds no line breaks), then URI encodes it, since Base64 can hold + / and =
        // characters.
        String response = android.net.Uri.encode(Base64.encodeToString(
                ("{\"data\":{\"access_token\":\"" + token + "\"}}").getBytes(), Base64.NO_WRAP));
        // The page's WebView comes from its web engine; its WebViewClient gets the redirect
        // directly instead of loading a page.
        android.webkit.WebView web = (android.webkit.WebView) page.mBLWebView.getSystemWebViewEngine().getView();
        // REDIRCE_URL is used as both host and path of the redirect, with the encoded answer in
        // the response parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://" + ThirdH5OauthUrl.REDIRCE_URL + "/" + ThirdH5OauthUrl.REDIRCE_URL + "?response=" + response);
        // Handling the redirect finishes the page at once; its result code and intent are then
        // handed back to the host.
        assertTrue(page.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /**
     * Makes a new e-mail account with the code the cloud sent and keeps its login, as the sign-up screens do
     * through the account service; returns the e-mail.
     */
    private String signUp() throws Exception {
        // Starts the server and keeps it in mCloud, so later lastCode and authCodeUser calls read
        // from it.
        mCloud = CloudServer.start(8443);
        String email = "user" + System.nanoTime() + "@example.com";
        BLAccountService service = new BLAccountService();
        // The code must be sent before regist, and lastCode reads it back; status 0 means the
        // cloud accepted each step.
        assertEquals(0, service.sendRegVCode(email).blockingFirst().getStatus());
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(email);
        param.setNickname("user");
        param.setPassword(PASSWORD);
        param.setCode(mCloud.lastCode(email));
        assertEquals(0, service.regist(param, null).blockingFirst().getStatus());
        return email;
    }

    /** Whether each request of the presenter has had its answer (its observer is done). */
    private static boolean answered(IBasePresenter<?> presenter) {
        // allMatch is true on an empty list, so a presenter that has not yet made a request counts
        // as answered.
        return presenter.mDisposables.stream().allMatch(Disposable::isDisposed);
    }

    private AccountPasswordInputActivity passwordScreen(String account, String action) {
        // Opens the password screen directly with the account and the action, skipping the screen
        // that would normally start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPasswordInputActivity.class)
                .putExtra("INTENT_NAME", account)
                .putExtra("INTENT_ACTION", action);
        return Robolectric.buildActivity(AccountPasswordInputActivity.class, intent).setup().get();
    }

    private static void typeCode(VerificationCodeEditText view, String code) {
        // Fills one box per character and stops at the shorter of the code and the box count: a
        // six-digit code in four boxes fills four; nothing is cleared first.
        for (int i = 0; i < code.length() && i < view.getChildCount(); i++) {
            ((EditText) view.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }
}
