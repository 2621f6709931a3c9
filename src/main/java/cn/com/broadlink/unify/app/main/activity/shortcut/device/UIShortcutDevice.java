/*
 * Runs a shortcut button whose control payload comes from a UI-package config. The button is found
 * by position in the data set through putData. Its config action is sent to the device on an IO
 * thread, and results are handled on the main thread.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.app.main.common.data.ShortcutConfig;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*************************************************************************************************
 * 说 明 : UI包配置的快捷控制设备
 *************************************************************************************************/
public class UIShortcutDevice extends BaseShortcutDevice {

    @Override
    public void execute(int position) {
        // position must be a valid index into mSourceData, or get throws
        // IndexOutOfBoundsException.
        RmShortcutBtnInfo btnInfo = mSourceData.get(position);
        ShortcutConfig shortcutConfig = btnInfo.mShortcutConfig;
        // If a button has no config or no action, it shows a generic error and sends nothing.
        if (shortcutConfig == null || shortcutConfig.getAction() == null) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1005));
            return;
        }
        // The control call runs on the IO scheduler, while the callbacks run on the main thread so
        // toasts can be shown.
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, shortcutConfig.getAction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLStdControlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLStdControlResult value) {
                        // A null or failed result shows an error message, and a success stays
                        // silent. A thrown error shows an error toast in onError.
                        if (value == null || !value.succeed()) {
                            BLHttpErrCodeMsgUtils.errorMsgShow(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1005));
                        // Rx calls no onComplete after an error, so it is called by hand to keep
                        // end-of-call handling in one place.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
