/*
 * Drives the account login screens under Robolectric against a `CloudServer` started on port 8443,
 * and checks the outcome in the cached user info. The password tests first register a fresh e-mail
 * account through the account service and log it out, so the login under test uses a known
 * password. The code test enters from the start login screen and stores a region. It then switches
 * to the code form and submits a phone number. Finally it reads the code the server recorded for
 * that number and types it, one character per box, into the code screen. The rotation test
 * recreates the screen and checks which login fragment stays attached.
 */
package cn.com.broadlink.unify.app.account;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.account.activity.AccountFastLoginInputVCodeActivity;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppCountrySeversMapper;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

/**
 * Logging in from the BroadLink login screen against the cloud stand-in, by password and by a code sent to the
 * phone, and the wrong password error.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Every account made by `newAccount` is registered with this password, so "wrong999" in the
     * second test cannot match it.
     */
    private static final String PASSWORD = "abc12345";

    @Test
    public void logInByPasswordOpensTheNextScreen() throws Exception {
        String email = newAccount();
        // `setup()` runs create, start and resume, so the password fragment's views exist before
        // text is set on them.
        BroadlinkAccountLoginActivity screen = Robolectric.buildActivity(BroadlinkAccountLoginActivity.class).setup().get();
        screen.mLoginByPasswordFragment.mVAccountId.setText(email);
        screen.mLoginByPasswordFragment.mVAccountPwd.setText(PASSWORD);
        screen.mLoginByPasswordFragment.mBtCommit.performClick();
        // Success is judged by any next activity being queued, peeked on the application-wide
        // shadow so that the launch is seen whichever context made it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(email, BLAccountCacheHelper.userInfo().getAccount());
        // A null session would throw here rather than fail the assertion.
        assertTrue(!BLAccountCacheHelper.userInfo().getSession().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheCloudError() throws Exception {
        String email = newAccount();
        BroadlinkAccountLoginActivity screen = Robolectric.buildActivity(BroadlinkAccountLoginActivity.class).setup().get();
        screen.mLoginByPasswordFragment.mVAccountId.setText(email);
        screen.mLoginByPasswordFragment.mVAccountPwd.setText("wrong999");
        screen.mLoginByPasswordFragment.mBtCommit.performClick();
        // Any toast counts as the error; its text is only checked to be non-null.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // After a failed login the session may be null or empty; the null check comes first so
        // `isEmpty` is never called on null.
        assertTrue(BLAccountCacheHelper.userInfo().getSession() == null || BLAccountCacheHelper.userInfo().getSession().isEmpty());
    }

    @Test
    public void logInByCodeSentToThePhone() throws Exception {
        // This test keeps the server object because it must read the code sent to the phone later.
        CloudServer cloud = CloudServer.start(8443);
        String phone = "12025550102";
        // The login screen of the start offers the BroadLink account beside the third-party sign-ins.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.mThirdAccountLoginFragment.mLlBroadlink.performClick();
        BroadlinkAccountLoginActivity screen = SceneTestSupport.next(login, BroadlinkAccountLoginActivity.class).get();
        // The region chosen on first start, as the country and server screen keeps it.
        APPServerInfo server = AppCountrySeversMapper.getInstance().serverInfo("USA");
        // The region's host, proxy host and country code are saved before the phone number is
        // submitted.
        APPSettingConfig.info().commmint(server.getHost(), server.getVtProxyHost(), "USA");
        screen.mLoginByPasswordFragment.mTvLoginByVCode.performClick();
        // Draining the main looper finishes the fragment switch the click queued, so
        // `mLoginByVCodeFragment` has its views.
        shadowOf(Looper.getMainLooper()).idle();
        screen.mLoginByVCodeFragment.mBLInputNumber.setText(phone);
        screen.mLoginByVCodeFragment.mBtCommit.performClick();
        // Here the screen's own shadow is watched; `peek` leaves the intent queued so
        // `getNextStartedActivity` can take it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountFastLoginInputVCodeActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives the code screen whatever extras the login screen
        // put in.
        AccountFastLoginInputVCodeActivity codeScreen = Robolectric.buildActivity(AccountFastLoginInputVCodeActivity.class, next)
                .setup().get();
        // `lastCode` gives the code last issued for this number; the loop puts character i into
        // child i of `mETVCode`, e.g. "4821" fills children 0 to 3 with "4", "8", "2", "1".
        String code = cloud.lastCode(phone);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeScreen.mETVCode.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        codeScreen.mLogin.performClick();
        // The sign-in's end: the app goes on from the screen.
        await(() -> codeScreen.isFinishing() || shadowOf(codeScreen).peekNextStartedActivity() != null);
        assertEquals(phone, BLAccountCacheHelper.userInfo().getAccount());
        assertTrue(!BLAccountCacheHelper.userInfo().getSession().isEmpty());
    }

    /** Turning the phone while the code login shows leaves one login form: the password one the screen opens on. */
    @Test
    public void turningThePhoneOnTheCodeLoginShowsOneForm() {
        ActivityController<BroadlinkAccountLoginActivity> controller = Robolectric.buildActivity(BroadlinkAccountLoginActivity.class).setup();
        controller.get().mLoginByPasswordFragment.mTvLoginByVCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // `recreate()` destroys and rebuilds the activity with saved state, as a rotation does, so
        // the fragment manager restores the fragments by tag.
        BroadlinkAccountLoginActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The code fragment survives under its tag but detached; if it were not restored,
        // `findFragmentByTag` would return null and this line would throw.
        assertTrue(screen.getSupportFragmentManager()
                .findFragmentByTag(BroadlinkAccountLoginActivity.TAB_LOGIN_BY_VCODE).isDetached());
        assertTrue(screen.mLoginByPasswordFragment.isAdded() && !screen.mLoginByPasswordFragment.isDetached());
    }

    /** A new e-mail account made through the account service, then logged out. */
    private String newAccount() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        // `nanoTime` makes each address distinct, so repeated calls against the same server
        // register new accounts.
        String email = "login" + System.nanoTime() + "@example.com";
        BLAccountService service = new BLAccountService();
        // `blockingFirst` waits for the first result, so the code exists on the server before
        // `lastCode` reads it.
        service.sendRegVCode(email).blockingFirst();
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(email);
        param.setNickname("user");
        param.setPassword(PASSWORD);
        param.setCode(cloud.lastCode(email));
        // Status 0 is the success the test requires before going on.
        assertEquals(0, service.regist(param, null).blockingFirst().getStatus());
        // Logging out here means the test's own login is what fills the session checked
        // afterwards.
        BLAccountCacheHelper.userInfo().loginOut();
        return email;
    }
}
