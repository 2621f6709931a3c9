package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountTipActivity;

import h.b.a;

public abstract class ComponentAccountActivities_DestroyAccountTipActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(DestroyAccountTipActivitySubcomponent.Builder builder);

    public interface DestroyAccountTipActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * Keep this typed to DestroyAccountTipActivity; that is the only link between this file
         * and that screen.
         */
        abstract class Builder extends a.a_2<DestroyAccountTipActivity> {}
    }
}
