package cn.com.broadlink.unify.app.account;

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

import java.time.Duration;
import java.util.concurrent.Callable;

import cloud.CloudServer;
import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.uiwidget.VerificationCodeEditText;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity;
import cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity;
import cn.com.broadlink.unify.app.account.activity.AccountPasswordInputActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountFailActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity;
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

    private static final String PASSWORD = "abc12345";

    private CloudServer mCloud;

    @Test
    public void signUpWithEmailAndCodeLogsIn() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String email = "new" + System.nanoTime() + "@example.com";
        AccountPasswordInputActivity screen = passwordScreen(email, AccountPasswordInputActivity.TYPE_SIGN_UP);
        screen.mSendVerifyCode.performClick();
        waitFor(() -> cloud.lastCode(email) != null);
        typeCode(screen.mETVCode, cloud.lastCode(email));
        screen.mVAccountPwd.setText(PASSWORD);
        screen.mBtCommit.performClick();
        waitFor(() -> email.equals(BLAccountCacheHelper.userInfo().getAccount()));
        assertFalse(BLAccountCacheHelper.userInfo().getSession().isEmpty());
    }

    @Test
    public void wrongSignUpCodeIsShownAndNoAccountMade() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String email = "wrong" + System.nanoTime() + "@example.com";
        AccountPasswordInputActivity screen = passwordScreen(email, AccountPasswordInputActivity.TYPE_SIGN_UP);
        screen.mSendVerifyCode.performClick();
        waitFor(() -> cloud.lastCode(email) != null);
        typeCode(screen.mETVCode, cloud.lastCode(email).equals("000000") ? "111111" : "000000");
        screen.mVAccountPwd.setText(PASSWORD);
        screen.mBtCommit.performClick();
        waitFor(() -> screen.mTvErrorVerificationCode.getVisibility() == View.VISIBLE
                || screen.mTvErrorPassword.getVisibility() == View.VISIBLE);
        assertTrue(BLAccount.login(email, PASSWORD).getStatus() != 0);
    }

    @Test
    public void resetPasswordWithCodeLogsIn() throws Exception {
        String email = signUp();
        BLAccountCacheHelper.userInfo().loginOut();
        AccountPasswordInputActivity screen = passwordScreen(email, AccountPasswordInputActivity.TYPE_RESET_PWD);
        screen.mSendVerifyCode.performClick();
        waitFor(() -> mCloud.lastCode(email) != null);
        typeCode(screen.mETVCode, mCloud.lastCode(email));
        screen.mVAccountPwd.setText("new4567a");
        screen.mBtCommit.performClick();
        waitFor(() -> email.equals(BLAccountCacheHelper.userInfo().getAccount()));
        assertEquals(0, BLAccount.login(email, "new4567a").getStatus());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        String email = signUp();
        AccountModifyPwdActivity screen = Robolectric.buildActivity(AccountModifyPwdActivity.class).setup().get();
        screen.mVAccountPwdOld.setText(PASSWORD);
        screen.mVAccountPwdNew.setText("xyz98765");
        screen.mBtCommit.performClick();
        waitFor(screen::isFinishing);
        BLLoginResult result = BLAccount.login(email, "xyz98765");
        assertEquals(0, result.getStatus());
    }

    @Test
    public void wrongOldPasswordIsShownUnderTheOldPassword() throws Exception {
        signUp();
        AccountModifyPwdActivity screen = Robolectric.buildActivity(AccountModifyPwdActivity.class).setup().get();
        screen.mVAccountPwdOld.setText("nothere1");
        screen.mVAccountPwdNew.setText("xyz98765");
        screen.mBtCommit.performClick();
        waitFor(() -> screen.mTVPassordError.getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPasswordWithoutDigitIsRefusedLocally() {
        assertFalse(AccountTools.isPassword("onlyletters"));
        assertFalse(AccountTools.isPassword("12345678"));
        assertTrue(AccountTools.isPassword(PASSWORD));
    }

    @Test
    public void changeNickname() throws Exception {
        signUp();
        AccountNicknameEditActivity screen = Robolectric.buildActivity(AccountNicknameEditActivity.class).setup().get();
        screen.mITVNickName.setText("Kitchen Owner");
        screen.mSaveBtn.performClick();
        waitFor(screen::isFinishing);
        assertEquals("Kitchen Owner", BLAccountCacheHelper.userInfo().getUserNickName());
    }

    @Test
    public void destroyAccountWithTheCodeSentToIt() throws Exception {
        String email = signUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountVerifyCodeActivity.class)
                .putExtra("INTENT_VALUE", email);
        DestroyAccountVerifyCodeActivity screen = Robolectric.buildActivity(DestroyAccountVerifyCodeActivity.class, intent)
                .setup().get();
        // The send button on the right of the code input.
        ((ViewGroup) screen.mVerifyCode).getChildAt(1).performClick();
        waitFor(() -> mCloud.lastCode(email) != null);

        // The last step, as the code screen opens it once the code is accepted.
        Intent last = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountActivity.class)
                .putExtra("INTENT_ACCOUNT", email)
                .putExtra("INTENT_CODE", mCloud.lastCode(email));
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class, last).setup().get();
        waitFor(() -> destroy.mSuccLayout.getVisibility() == View.VISIBLE);
        assertTrue(BLAccount.login(email, PASSWORD).getStatus() != 0);
    }

    @Test
    public void wrongDestroyCodeKeepsTheAccountAndShowsTheFailedStep() throws Exception {
        String email = signUp();
        Intent last = new Intent(RuntimeEnvironment.getApplication(), DestroyAccountActivity.class)
                .putExtra("INTENT_ACCOUNT", email)
                .putExtra("INTENT_CODE", "000000");
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class, last).setup().get();
        waitFor(destroy::isFinishing);
        Intent next = shadowOf(destroy).getNextStartedActivity();
        assertEquals(DestroyAccountFailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("INTENT_VALUE", -1));
        assertEquals(0, BLAccount.login(email, PASSWORD).getStatus());
    }

    @Test
    public void logOutFromAccountInfoOpensLogin() throws Exception {
        signUp();
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        screen.mTVSignOut.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_account_logout));
        waitFor(screen::isFinishing);
        assertTrue(TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getSession()));
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryListGroupsByLetterAndFindsByCallingCode() {
        java.util.Map<String, java.util.ArrayList<CountryZipCodeInfo>> map =
                CountryZipCodeProvider.getInstance().getGroupedCountryMap();
        assertTrue(map.containsKey("F"));
        boolean found = false;
        for (CountryZipCodeInfo info : CountryZipCodeProvider.getInstance().searchCountryList("+33")) {
            found |= "FRA".equals(info.getCountryCode());
        }
        assertTrue(found);
    }

    /**
     * Makes a new e-mail account with the code the cloud sent and keeps its login, as the sign-up screens do
     * through the account service; returns the e-mail.
     */
    private String signUp() throws Exception {
        mCloud = CloudServer.start(8443);
        String email = "user" + System.nanoTime() + "@example.com";
        BLAccountService service = new BLAccountService();
        assertEquals(0, service.sendRegVCode(email).blockingFirst().getStatus());
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(email);
        param.setNickname("user");
        param.setPassword(PASSWORD);
        param.setCode(mCloud.lastCode(email));
        assertEquals(0, service.regist(param, null).blockingFirst().getStatus());
        return email;
    }

    private AccountPasswordInputActivity passwordScreen(String account, String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountPasswordInputActivity.class)
                .putExtra("INTENT_NAME", account)
                .putExtra("INTENT_ACTION", action);
        return Robolectric.buildActivity(AccountPasswordInputActivity.class, intent).setup().get();
    }

    private static void typeCode(VerificationCodeEditText view, String code) {
        for (int i = 0; i < code.length() && i < view.getChildCount(); i++) {
            ((EditText) view.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (the app answers on the main thread). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
