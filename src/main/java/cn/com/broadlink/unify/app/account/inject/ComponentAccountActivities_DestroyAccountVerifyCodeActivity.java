package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity;

import h.b.a;

/**
 * Companion of destroyAccountVerifyCodeActivity(). Its Builder type below must stay
 * DestroyAccountVerifyCodeActivity for the pairing to hold.
 */
public abstract class ComponentAccountActivities_DestroyAccountVerifyCodeActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(DestroyAccountVerifyCodeActivitySubcomponent.Builder builder);

    public interface DestroyAccountVerifyCodeActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<DestroyAccountVerifyCodeActivity> {}
    }
}
