package cn.com.broadlink.unify.app.android_ir;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceTypeSelectActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.TvMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.StbMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceAttrActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The remote, Roku and TV guide screens open with what their callers pass and find their views.
 */
@RunWith(RobolectricTestRunner.class)
public class IrScreensTest {

    private static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        T a = Robolectric.buildActivity(clazz, intent.setClass(RuntimeEnvironment.getApplication(), clazz)).setup().get();
        assertNotNull(a.getWindow().getDecorView());
        return a;
    }

    @Test
    public void screensOpen() throws Exception {
        IRDeviceInfo tv = new IRDeviceInfo();
        tv.setId(IRDeviceInfo.getNewDid());
        tv.setName("TV");
        tv.setType(1);
        tv.setFamilyId("f");
        cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper.setCurtFamilyID("f");
        new DBIRCodeHelper().saveIrDevice(tv, new ArrayList<>(), new ArrayList<>());
        open(IrDeviceTypeSelectActivity.class, new Intent());
        open(TvMainActivity.class, new Intent().putExtra("INTENT_DEVICE_INFO", tv));
        IRDeviceInfo stb = new IRDeviceInfo();
        stb.setId(IRDeviceInfo.getNewDid());
        stb.setType(2);
        stb.setName("STB");
        new DBIRCodeHelper().saveIrDevice(stb, new ArrayList<>(), new ArrayList<>());
        open(StbMainActivity.class, new Intent().putExtra("INTENT_DEVICE_INFO", stb));
        open(IrDeviceAttrActivity.class, new Intent().putExtra("INTENT_DEVICE_INFO", tv));
        open(ProgramChannelActivity.class, new Intent());
        open(ReservationProgramActivity.class, new Intent());
    }
}
