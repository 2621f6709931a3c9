package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;

import h.b.a;

/**
 * Named after the method broadlinkLoginActivity(), yet the binding targets
 * BroadlinkAccountLoginActivity, as its interface and Builder show.
 */
public abstract class ComponentAccountActivities_BroadlinkLoginActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(BroadlinkAccountLoginActivitySubcomponent.Builder builder);

    public interface BroadlinkAccountLoginActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<BroadlinkAccountLoginActivity> {}
    }
}
