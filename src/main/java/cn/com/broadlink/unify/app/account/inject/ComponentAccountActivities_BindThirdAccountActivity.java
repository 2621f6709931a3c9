package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.BindThirdAccountActivity;

import h.b.a;

public abstract class ComponentAccountActivities_BindThirdAccountActivity {
    /**
     * The parameter type restricts this factory to BindThirdAccountActivity builders, which is
     * what the wildcard return type hides.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(BindThirdAccountActivitySubcomponent.Builder builder);

    public interface BindThirdAccountActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<BindThirdAccountActivity> {}
    }
}
