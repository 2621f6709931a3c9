package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkSelectDeviceActivity;

import h.b.a;

public abstract class ComponentAccountActivities_BwpLinkSelectDeviceActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(BwpLinkSelectDeviceActivitySubcomponent.Builder builder);

    public interface BwpLinkSelectDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The type argument is BwpLinkSelectDeviceActivity from the bwp subpackage; changing that
         * package means updating the import.
         */
        abstract class Builder extends a.a_2<BwpLinkSelectDeviceActivity> {}
    }
}
