package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.GoogleAppFlipActivity;

import h.b.a;

public abstract class ComponentAccountActivities_GoogleAppFlipActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(GoogleAppFlipActivitySubcomponent.Builder builder);

    public interface GoogleAppFlipActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The Builder's type argument binds this file to GoogleAppFlipActivity; no other line
         * names it.
         */
        abstract class Builder extends a.a_2<GoogleAppFlipActivity> {}
    }
}
