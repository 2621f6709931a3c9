/*
 * Shows the first setup screen for the configuration method that ConfigMethodSwitcher reports as
 * first. onCreate inflates a single fragment container and then, through initData and beginConfig,
 * sets the title and puts one matching fragment in the container. If the switcher is not
 * initialised, or the method value has no case, the container stays empty and the title is not
 * set.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class BeginWiFiConfigActivity extends TitleActivity {

    public FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);

        mFragmentManager = getSupportFragmentManager();

        setBackBlackVisible();

        addListener();

        initData();
    }

    private void addListener() {

    }

    private void initData() {
        beginConfig();
    }

    private void beginConfig() {
        // Reads the same shared switcher state that PreAddActivity.beginConfig checked before
        // starting this activity. Values 1 and 6 share the same fragment, and 7 uses the same
        // title but a different fragment.
        if (ConfigMethodSwitcher.INSTANCE.isInit()) {
            int firstMethod = ConfigMethodSwitcher.INSTANCE.getFirstMethod();
            switch (firstMethod) {
                case 2: // SC
                    setTitle(BLMultiResourceFactory.text(R.string.add_device_smart_title));
                    addFragment(BeginSmartConfigFragment.getInstance());
                    break;
                case 1: // AP
                case 6:
                    setTitle(BLMultiResourceFactory.text(R.string.add_device_ap_title));
                    addFragment(BeginAPConfigFragment.getInstance());
                    break;
                case 7: // AP
                    setTitle(BLMultiResourceFactory.text(R.string.add_device_ap_title));
                    addFragment(BeginLocalConfigFragment.getInstance());
                    break;
                case 0: // BleAP
                    setTitle(BLMultiResourceFactory.text(R.string.add_device_ap_title));
                    addFragment(BeginBLEConfigFragment.getInstance());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This uses replace without addToBackStack. A fragment restored after recreation is swapped
     * for a new one instead of stacking, and back leaves the activity directly.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
