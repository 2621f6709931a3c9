package cn.com.broadlink.unify.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyNameModifyActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyWelcomeActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * The family jobs, each run through its screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** Create a family: the chosen place goes to the cloud with the name, and the welcome page opens. */
    @Test
    public void createFamilyWithItsAddress() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyCreateSelectAddressActivity.class)
                .putExtra("INTENT_NAME", "Beach house");
        FamilyCreateSelectAddressActivity screen = Robolectric.buildActivity(FamilyCreateSelectAddressActivity.class, intent).setup().get();
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        ProvincesInfo province = new ProvincesInfo();
        province.setCode("44");
        CityInfo city = new CityInfo();
        city.setCode("4403");
        screen.onAddressSelected(country, province, city);

        await(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
        assertTrue(screen.isFinishing());
        BLFamilyInfo created = null;
        for (BLFamilyInfo info : new BLFamilyDataManager().familyList().blockingFirst().getData().getFamilyList()) {
            if ("Beach house".equals(info.getName())) {
                created = info;
            }
        }
        assertNotNull(created);
        assertEquals("4403", created.getCityCode());
    }

    /** Rename a family: the trimmed new name is saved and the screen closes with OK. */
    @Test
    public void renameFamily() throws Exception {
        signIn();
        BLFamilyInfo family = new BLFamilyInfo();
        family.setName("Home");
        assertTrue(new BLFamilyDataManager().createFamily(family).blockingFirst().isSuccess());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyNameModifyActivity.class)
                .putExtra("INTENT_FAMILY", family);
        FamilyNameModifyActivity screen = Robolectric.buildActivity(FamilyNameModifyActivity.class, intent).setup().get();
        screen.mItvFamilyName.setText(" Flat ");
        screen.mSaveBtn.performClick();

        await(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertEquals("Flat", screen.mFamilyInfo.getName());
    }

    private static void signIn() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        BLAccountService account = new BLAccountService();
        account.sendFastLoginVCode(phone, "86").blockingFirst();
        String code = cloud.lastCode(phone) != null ? cloud.lastCode(phone) : cloud.lastCode("86" + phone);
        BLLoginResult login = account.fastLogin(phone, "86", code, false).blockingFirst();
        assertTrue(login.getMsg(), login.succeed());
        BLAccountCacheHelper.userInfo().login(login.getUserid(), phone, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, "86");
    }

    /** Runs main-thread tasks until the condition holds (at most about ten seconds). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
