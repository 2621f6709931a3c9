package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpFamilySelectActivity;

import h.b.a;

/**
 * The activity is imported from activity.bwp. Otherwise this file follows the same shape as the
 * others.
 */
public abstract class ComponentAccountActivities_BwpFamilySelectActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(BwpFamilySelectActivitySubcomponent.Builder builder);

    public interface BwpFamilySelectActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<BwpFamilySelectActivity> {}
    }
}
