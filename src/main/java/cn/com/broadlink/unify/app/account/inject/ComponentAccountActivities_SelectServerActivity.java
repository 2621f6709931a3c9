package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.SelectServerActivity;

import h.b.a;

public abstract class ComponentAccountActivities_SelectServerActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(SelectServerActivitySubcomponent.Builder builder);

    public interface SelectServerActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * Keep this type argument SelectServerActivity, matching both the file name and
         * selectServerActivity().
         */
        abstract class Builder extends a.a_2<SelectServerActivity> {}
    }
}
