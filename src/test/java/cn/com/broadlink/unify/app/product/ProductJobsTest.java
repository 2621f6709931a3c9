package cn.com.broadlink.unify.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import cloud.CloudServer;

import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.model.data.DeviceTypeData;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.view.activity.DeviceCategoryListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductConfigApPasswordInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductTypeSelectActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;

/**
 * The add-device jobs, each run through its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** Runs the main thread for a while of app time so that cloud answers get posted back. */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    /** Device types: the Wi-Fi device entry always comes first and leads to the category choice. */
    @Test
    public void typeListStartsWithWifiDevices() {
        ProductTypeSelectActivity screen = Robolectric.buildActivity(ProductTypeSelectActivity.class).setup().get();
        DeviceTypeData first = screen.mTypeList.get(0);
        assertEquals("/product/product_category_select", first.getRoute());
        RecyclerView list = screen.mRVContent;
        assertEquals(screen.mTypeList.size(), list.getAdapter().getItemCount());
    }

    /** Category list: the product types come from the cloud's catalogue. */
    @Test
    public void categoryListShowsTheCatalogueTypes() throws Exception {
        CloudServer.start(8443);
        DeviceCategoryListActivity screen = Robolectric.buildActivity(DeviceCategoryListActivity.class).setup().get();
        idle(5);
        StringBuilder types = new StringBuilder();
        for (InstallProductListResult.ProductType type : screen.mProductTypeList) {
            types.append(type.getName()).append(' ');
        }
        assertEquals("sp rm sensor ", types.toString());
        assertEquals(screen.mProductTypeList.size(), screen.mRvType.getAdapter().getItemCount());
    }

    /** Found devices: the list shows what the probe found; a picked Wi-Fi device goes on to choosing its room. */
    @Test
    public void foundDeviceGoesOnToChoosingItsRoom() {
        ArrayList<BLDNADevice> found = new ArrayList<>();
        for (String did : new String[]{"0000000000000000000034ea34b43b5a", "0000000000000000000034ea34b43b5b"}) {
            BLDNADevice device = new BLDNADevice();
            device.setDid(did);
            device.setName("Plug " + did.substring(28));
            found.add(device);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceListActivity.class)
                .putParcelableArrayListExtra("deviceList", found).putExtra("type", 2);
        FindDeviceListActivity screen = Robolectric.buildActivity(FindDeviceListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_device_list);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.mAdapter.mOnClickListener.onClick(1);
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindDeviceChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        BLDNADevice picked = next.getParcelableExtra("INTENT_DEVICE");
        assertEquals("0000000000000000000034ea34b43b5b", picked.getDid());
    }

    private static Intent wifiInput(String ssid, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductConfigApPasswordInputActivity.class)
                .putExtra("INTENT_NAME", ssid).putExtra("INTENT_TYPE", type);
    }

    /** Wi-Fi input: the typed password comes back with the network and is kept for next time. */
    @Test
    public void wifiInputReturnsTheNetworkAndKeepsItsPassword() {
        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("HomeNet", 3)).setup().get();
        ((BLInputTextView) screen.findViewById(R.id.itv_password)).setText("secret-1");
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BLWifiInfo chosen = (BLWifiInfo) shadowOf(screen).getResultIntent().getSerializableExtra("INTENT_WIFI");
        assertEquals("HomeNet", chosen.getSsid());
        assertEquals("secret-1", chosen.getPassword());
        BLWifiInfo saved = new WifiInfoModel(screen).getWifiInfoBySSID("HomeNet");
        assertNotNull(saved);
        assertEquals("secret-1", saved.getPassword());
    }

    /** A network whose password was saved opens with it filled in. */
    @Test
    public void savedPasswordIsFilledInAgain() {
        BLWifiInfo info = new BLWifiInfo();
        info.setSsid("Office");
        info.setPassword("pw-office");
        new WifiInfoModel(RuntimeEnvironment.getApplication()).createOrUpdateWifiInfo(info);

        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("Office", 2)).setup().get();
        assertEquals("pw-office", ((BLInputTextView) screen.findViewById(R.id.itv_password)).getText());
    }

    /** Unticking "save" returns the network without keeping its password. */
    @Test
    public void untickedSaveKeepsNoPassword() {
        ProductConfigApPasswordInputActivity screen = Robolectric.buildActivity(ProductConfigApPasswordInputActivity.class,
                wifiInput("Guest", 0)).setup().get();
        ((BLInputTextView) screen.findViewById(R.id.itv_password)).setText("guest-pw");
        screen.findViewById(R.id.check_layout).performClick();
        ((Button) screen.findViewById(R.id.btn_next)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, new WifiInfoModel(screen).getWifiInfoBySSID("Guest"));
    }
}
