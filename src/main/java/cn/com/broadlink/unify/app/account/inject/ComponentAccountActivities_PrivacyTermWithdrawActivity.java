package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;

import h.b.a;

public abstract class ComponentAccountActivities_PrivacyTermWithdrawActivity {
    /**
     * The parameter restricts this factory to the PrivacyTermWithdrawActivity builder, while the
     * wildcard return type hides it.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(PrivacyTermWithdrawActivitySubcomponent.Builder builder);

    public interface PrivacyTermWithdrawActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<PrivacyTermWithdrawActivity> {}
    }
}
