package cn.com.broadlink.unify.app.account.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * A screen that binds devices to a merchant platform.
 */
public interface IBWPBoundDeviceView extends IBaseMvpView {

    Context getContext();

    void onBoundCompleted(boolean success);
}
