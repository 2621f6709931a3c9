package cn.com.broadlink.unify.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductDeviceApListActivity;

/**
 * The rules the add-device jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {

    /**
     * A found device goes to the flow of its kind: a device's own access point to connecting the
     * phone to it, a device under a gateway (parent id) to choosing its room; once the screen is
     * gone nothing is routed.
     */
    @Test
    public void foundDevicesGoToTheFlowOfTheirKind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceListActivity.class)
                .putParcelableArrayListExtra("deviceList", new ArrayList<BLDNADevice>());
        ActivityController<FindDeviceListActivity> controller = Robolectric.buildActivity(FindDeviceListActivity.class, intent).setup();
        FindDeviceListActivity screen = controller.get();

        ScanResult ap = new ScanResult();
        ap.SSID = "BroadlinkProv";
        screen.mPresenter.toAddDevice(ap);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDeviceApListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ScanResult> aps = next.getParcelableArrayListExtra("INTENT_VALUE");
        assertEquals("BroadlinkProv", aps.get(0).SSID);

        BLDNADevice sub = new BLDNADevice();
        sub.setDid("0000000000000000000034ea34b43b5c");
        sub.setpDid("0000000000000000000034ea34b43b5a");
        screen.mPresenter.toAddDevice(sub);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());

        controller.pause().stop().destroy();
        screen.mPresenter.toAddDevice(sub);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
