package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpRoomSelectActivity;

import h.b.a;

public abstract class ComponentAccountActivities_BwpRoomSelectActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(BwpRoomSelectActivitySubcomponent.Builder builder);

    public interface BwpRoomSelectActivitySubcomponent extends a {
        /**
         * inject is declared for Object, so only the Builder type below restricts the target to
         * BwpRoomSelectActivity.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<BwpRoomSelectActivity> {}
    }
}
