package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

/**
 * The presenter takes no dependencies; get() builds a new presenter on every call.
 */
public final class PushMsgPresenter_Factory implements Provider<PushMsgPresenter> {
    public static final PushMsgPresenter_Factory INSTANCE = new PushMsgPresenter_Factory();

    public static PushMsgPresenter_Factory create() {
        return INSTANCE;
    }

    public static PushMsgPresenter newPushMsgPresenter() {
        return new PushMsgPresenter();
    }

    @Override
    public PushMsgPresenter get() {
        return new PushMsgPresenter();
    }
}
