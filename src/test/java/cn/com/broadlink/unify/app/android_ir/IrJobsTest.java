package cn.com.broadlink.unify.app.android_ir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLLoginResult;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceBackUpActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The IR remote jobs, each run through its screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IrJobsTest {

    /** Backing up a remote keeps its brand, model and key codes in the cloud, under the user. */
    @Test
    public void backupKeepsTheRemoteWithItsKeys() throws Exception {
        signUp();
        IRDeviceInfo device = new IRDeviceInfo();
        device.setId(IRDeviceInfo.getNewDid());
        device.setName("Living room TV");
        device.setType(1);
        device.setFamilyId("family-1");
        IRCodeFunctionInfo power = new IRCodeFunctionInfo();
        power.setFunction("power");
        power.setCode("2600040010201020");
        new DBIRCodeHelper().saveIrDevice(device, Collections.singletonList(power), new ArrayList<>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrDeviceBackUpActivity.class)
                .putExtra("INTENT_DEVICE_INFO", device);
        IrDeviceBackUpActivity screen = Robolectric.buildActivity(IrDeviceBackUpActivity.class, intent).setup().get();
        screen.mETBrand.setText("Samsung");
        screen.mETModel.setText("UE40");
        screen.mBtnCommit.performClick();

        String userId = BLAccountCacheHelper.userInfo().getUserId();
        List<List<UserBrandInfoResult.UserBrandInfo>> found = new ArrayList<>();
        await(() -> {
            found.add(0, new BLIRCodeManager().queryBackupCodeList(userId, 1).blockingFirst());
            return !found.get(0).isEmpty();
        });
        List<UserBrandInfoResult.UserBrandInfo> backups = found.get(0);
        assertEquals(1, backups.size());
        assertEquals("Samsung", backups.get(0).getBrand());
        assertEquals(device.getId(), backups.get(0).getModuleid());
        assertEquals("power", backups.get(0).getData().get(0).getFunction());
        assertArrayEquals(new byte[]{0x26, 0x00, 0x04, 0x00, 0x10, 0x20, 0x10, 0x20},
                backups.get(0).getData().get(0).getCodeList().get(0).getCode());
    }

    /** Makes a new account with the code the cloud sent and keeps its login, as the sign-up screens do. */
    private static void signUp() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String email = "ir" + System.nanoTime() + "@example.com";
        assertEquals(0, BLAccount.sendRegVCode(email).getStatus());
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(email);
        param.setNickname("ir user");
        param.setPassword("abc12345");
        param.setCode(cloud.lastCode(email));
        BLLoginResult login = BLAccount.regist(param, null);
        assertEquals(0, login.getStatus());
        BLAccountCacheHelper.userInfo().login(login.getUserid(), email, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, null);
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
