/*
 * Base MVP view for device probing that adds only a Context getter.
 */
package cn.com.broadlink.unify.app.main.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IDeviceProbeView extends IBaseMvpView {
    /**
     * 获取 Ctx 对象
     *
     * @return ctx
     */
    Context getContext();

}
