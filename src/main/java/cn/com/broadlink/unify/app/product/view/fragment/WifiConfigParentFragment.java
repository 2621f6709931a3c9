/*
 * Hosts a stack of child fragments in R.id.fragment_container for a Wi‑Fi configuration flow. On
 * view creation it adds a DeviceConfigTipFragment built from its own whole arguments bundle, which
 * carries the category stored by getInstance under BUNDLE_KEY_CATEGORY. addSubFragment pushes
 * later steps onto the child back stack, and popSubFragment removes the top one.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.WiFiConfigCategory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class WifiConfigParentFragment extends BaseFragment {

    public static final String BUNDLE_KEY_CATEGORY = "bundle_key_category";

    @BLViewInject(id = R.id.fragment_container)
    public FrameLayout mContainerLayout;

    @Override
    public int provideLayout() {
        return R.layout.fragment_wifi_config_parent;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChildFragment();
    }

    public static WifiConfigParentFragment getInstance(WiFiConfigCategory category) {
        WifiConfigParentFragment fragment = new WifiConfigParentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initChildFragment() {
        Bundle arguments = getArguments();
        // The findFragmentById check stops a second first step from being added when the child
        // manager has already restored one after recreation. Without arguments nothing is added.
        if (arguments != null && getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, DeviceConfigTipFragment.getInstance(arguments)).commit();
        }
    }


    /**
     * Uses add rather than replace, so earlier steps stay in the container underneath.
     * addToBackStack lets popSubFragment undo each push, and the call does nothing when the
     * fragment has no arguments.
     */
    public void addSubFragment(Fragment fragment) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void popSubFragment() {
        // The first step was added without a back stack entry, so a count of 0 means only it
        // remains and it is never popped here.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        }
    }
}
