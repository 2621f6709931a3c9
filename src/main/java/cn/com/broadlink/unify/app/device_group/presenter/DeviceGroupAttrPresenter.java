/*
 * Presenter for a device group's attribute screen: it deletes the group endpoint, looks up
 * endpoint and room records, fetches a category's product list for the device selection page, and
 * pins a home-screen shortcut for an endpoint. Each network call runs on the io scheduler and
 * delivers on the main thread. Its observer shows the view's progress dialog when it subscribes
 * and dismisses it on error or completion. A shortcut is created in three steps: check the pinned
 * shortcuts for the endpoint id, load the endpoint icon (using a bundled image if loading fails),
 * then build the shortcut and ask the launcher to pin it.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.device.shortcut.EventCreateShortcut;
import cn.com.broadlink.unify.app.device.shortcut.receiver.DeviceShortcutReceiver;
import cn.com.broadlink.unify.app.device_group.view.IDeviceGroupAttrView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceGroupAttrPresenter extends IBasePresenter<IDeviceGroupAttrView> {

    /**
     * Both managers are set only by the constructor. The lookups and the delete call read them
     * directly.
     */
    public BLRoomDataManager     mRoomDataManager;
    public BLEndpointDataManager mEndpointDataManger;

    public DeviceGroupAttrPresenter(BLRoomDataManager mRoomDataManager, BLEndpointDataManager mEndpointDataManger) {
        this.mRoomDataManager = mRoomDataManager;
        this.mEndpointDataManger = mEndpointDataManger;
    }

    /**
     * Keeps a product only when its mappid is empty or equals its own pid. For example, mappid ""
     * or mappid equal to pid is kept, and any other mappid is dropped. A null input gives an empty
     * list, so callers always get a list back.
     */
    private ArrayList<BLProductInfo> filterProduct(List<BLProductInfo> products) {
        ArrayList<BLProductInfo> productList = new ArrayList<>();
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                BLProductInfo productInfo;
                productInfo = products.get(i);
                if (TextUtils.isEmpty(productInfo.getMappid()) || productInfo.getMappid()
                        .equals(productInfo.getPid())) {
                    productList.add(productInfo);
                }
            }
        }
        return productList;
    }

    /**
     * 判断快捷方式是否已存在
     */
    private boolean shortcutExit(Context context, String shortcutId) {
        // Pinned shortcuts can be queried only from API 26 (O). Below that the method reports "not
        // pinned", so creation always goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Matches by shortcut id, which createShortcut sets to the endpoint id. This lets a second
        // request for the same endpoint be detected.
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
        for (ShortcutInfo info : shortcutInfoList) {
            if (shortcutId.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the endpoint is already pinned, the method posts EventCreateShortcut and makes no new pin
     * request. Otherwise the icon loads asynchronously, and both the success and failure callbacks
     * pass a bitmap to the private overload.
     */
    public void createShortcut(final Context context, final BLEndpointInfo endpointInfo) {
        if (shortcutExit(context, endpointInfo.getEndpointId())) {
            EventBus.getDefault().post(new EventCreateShortcut());
            return;
        }
        BLImageLoader.loadBitmap(context, endpointInfo.getIcon()).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Used when the icon cannot be loaded, so a shortcut is still requested with the
                // bundled device image.
                Drawable drawable =
                        context.getResources().getDrawable(cn.com.broadlink.unify.app.R.mipmap.icon_homepage_equ);
                Bitmap bitmap = BLBitmapUtils.drawableToBitmap(drawable);
                createShortcut(context, endpointInfo, bitmap);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                createShortcut(context, endpointInfo, resource);
            }
        });
    }

    /**
     * Requests a pinned shortcut that opens DeviceShortcutActivity with the family id and endpoint
     * id as extras. A shortcut needs a non-empty short label, so an empty friendly name is
     * replaced by the endpoint id.
     */
    private void createShortcut(Context context, BLEndpointInfo endpointInfo, Bitmap resource) {
        Intent target = new Intent(context, DeviceShortcutActivity.class);
        target.putExtra("INTENT_SHORTCUT_FID", endpointInfo.getFamilyId());
        target.putExtra("INTENT_SHORTCUT_DID", endpointInfo.getEndpointId());
        target.setAction(Intent.ACTION_VIEW);
        String shortcutId = endpointInfo.getEndpointId();
        IconCompat icon = IconCompat.createWithBitmap(resource);
        String label = TextUtils.isEmpty(endpointInfo.getFriendlyName()) ? shortcutId : endpointInfo.getFriendlyName();
        Intent[] intents = new Intent[] {target};
        // The label can only be empty here when both the friendly name and the endpoint id are
        // empty. That case fails with an exception and no pin request is made.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        if (intents == null || intents.length == 0) {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
        // The shortcut id is the endpoint id, which is the same key shortcutExit looks for on the
        // next call.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, shortcutId)
                .setIcon(icon)
                .setShortLabel(label)
                .setIntents(intents)
                .build();

        Intent pinnedShortcutCallbackIntent =
                new Intent(context, DeviceShortcutReceiver.class);

        //快捷方式添加后通过广播回调 DeviceShortcutReceiver
        PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT);
        // This only asks the launcher to pin the shortcut. The callback intent is delivered only
        // after the pin succeeds, so the outcome reaches the app through DeviceShortcutReceiver,
        // not through a return value.
        ShortcutManagerCompat.requestPinShortcut(context, info, successCallback.getIntentSender());
    }

    /**
     * Runs the delete on the io scheduler and handles the result on the main thread. On success
     * the view's onDeleteEndpointSucc is called.
     */
    public void deleteEndpoint(String did) {
        mEndpointDataManger.deleteEndpoint(did).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    // The dialog is taken when the observer is constructed, which is before
                    // subscribe. If no view is attached then, it stays null and no dialog is shown
                    // or dismissed.
                    public BLProgressDialog progressDialog =
                            isViewAttached() ? getMvpView().getProgressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(
                                    BLMultiResourceFactory.text(cn.com.broadlink.unify.app.R.string.common_general_deleting));
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult BLBaseResult) {
                        // A failed result shows its status. A success that arrives with no view
                        // attached is sent down the error path and shows the generic message.
                        if (!BLBaseResult.isSuccess()) {
                            // A failed result only shows its message here. The dialog is dismissed
                            // later by onComplete.
                            BLHttpErrCodeMsgUtils.errorMsgShow(BLBaseResult);
                        } else if (isViewAttached()) {
                            getMvpView().onDeleteEndpointSucc();
                        } else {
                            // Calling onError directly dismisses the dialog and shows the generic
                            // message. onComplete then dismisses the dialog a second time.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Reads the endpoint record straight from the endpoint data manager.
     */
    public BLEndpointInfo endpointInfo(String deviceId) {
        return mEndpointDataManger.endpointInfo(deviceId);
    }

    /**
     * Fetches the product list for a category, then hands the view two lists: pids of the products
     * it can use, and full product records for protocol "18".
     */
    public void getGroupPidList(String categoryid) {
        ParamGetProductList model = new ParamGetProductList();
        model.setCategoryid(categoryid);
        // The configured default country code wins. Only when it is empty is the current family's
        // country code used, so the query follows the app config first.
        String defaultCountryCode = TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode) ?
                                    BLFamilyCacheHelper.curtFamilyInfo().getCountryCode()
                                                                                          : AppFunctionConfigs.defaultCountryCode;
        IProductService.Creater.newService(true)
                .productList(defaultCountryCode, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetProductListResult>() {
                    public BLProgressDialog blProgressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike in deleteEndpoint, the dialog is taken at subscribe time, so a
                        // view attached after construction is still used.
                        blProgressDialog = isViewAttached() ? getMvpView().getProgressDialog() : null;
                        if (blProgressDialog != null) {
                            blProgressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(final GetProductListResult listResult) {
                        // If the view is detached, the result is null, or the call failed, nothing
                        // is passed on and no error is shown. onComplete then only dismisses the
                        // dialog.
                        if (isViewAttached() && listResult != null && listResult.isSuccess()) {
                            ArrayList<BLProductInfo> productList = filterProduct(listResult.getProductlist());
                            ArrayList<String> pidList = new ArrayList<>();
                            ArrayList<BLProductInfo> otherList = new ArrayList<>();
                            for (BLProductInfo info : productList) {
                                // Products whose protocol is "18" are kept whole in otherList.
                                // Every other product contributes only its pid to pidList.
                                if (!info.getProtocol().equals("18")) {
                                    pidList.add(info.getPid());
                                    continue;
                                }
                                otherList.add(info);
                            }
                            getMvpView().toDeviceSelectPage(otherList, pidList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // While the view is detached, an error neither dismisses the dialog nor
                        // shows a message.
                        if (isViewAttached()) {
                            if (blProgressDialog != null) {
                                blProgressDialog.dismiss();
                            }
                            BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            if (blProgressDialog != null) {
                                blProgressDialog.dismiss();
                            }
                        }
                    }
                });

    }

    /**
     * Reads the room record straight from the room data manager.
     */
    public BLRoomInfo roomInfo(String roomId) {
        return mRoomDataManager.roomInfo(roomId);
    }
}
