package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity;

import h.b.a;

public abstract class ComponentAccountActivities_DestroyAccountActivity {
    /**
     * Takes only the DestroyAccountActivity builder; the return type is wildcarded on purpose, so
     * it exposes nothing.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(DestroyAccountActivitySubcomponent.Builder builder);

    public interface DestroyAccountActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<DestroyAccountActivity> {}
    }
}
