package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.ChangeServerActivity;

import h.b.a;

public abstract class ComponentAccountActivities_ChangeServerActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(ChangeServerActivitySubcomponent.Builder builder);

    public interface ChangeServerActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The Builder's type argument must stay ChangeServerActivity, the screen named by this
         * file.
         */
        abstract class Builder extends a.a_2<ChangeServerActivity> {}
    }
}
