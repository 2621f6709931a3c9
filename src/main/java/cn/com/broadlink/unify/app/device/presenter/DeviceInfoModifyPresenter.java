/*
 * Checks and saves edits to a device endpoint's name, room, virtual groups or full attribute set,
 * and reports the results to the attached IDeviceInfoModifyMvpView. Name, room and group edits
 * first ask BLEndpointNameFactory whether the new name would clash; on a clash, while a view is
 * attached, endpointNameExist is called and no request is sent. Otherwise BLEndpointDataManager
 * performs the update on the RxJava io scheduler, results are observed on the main thread, and
 * each server response reaches modifyInfoResult tagged with the Act value for its kind of edit.
 * Every request shows the view's progress dialog while it runs.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoModifyMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoModifyPresenter extends IBasePresenter<IDeviceInfoModifyMvpView> {

    public BLEndpointDataManager  mBLEndpointDataManager;
    /**
     * Checks names for clashes before each change is sent.
     */
    public BLEndpointNameFactory  mEndpointNameFactory;

    public DeviceInfoModifyPresenter(BLEndpointDataManager endpointDataManager, BLEndpointNameFactory endpointNameFactory) {
        mBLEndpointDataManager = endpointDataManager;
        mEndpointNameFactory = endpointNameFactory;
    }

    /**
     * Renames one endpoint after a clash check using its id, its current room and the new name. On
     * a clash, endpointNameExist gets null as the conflict list, unlike modifyRoom, which lists
     * the clashing groups.
     */
    public void modifyName(final BLEndpointInfo endpointInfo, final String newName) {
        if (mEndpointNameFactory.existName(endpointInfo.getEndpointId(), endpointInfo.getRoomId(), newName)
                && isViewAttached()) {
            getMvpView().endpointNameExist(null);
            return;
        }

        mBLEndpointDataManager.modifyEndpointName(endpointInfo.getEndpointId(), newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    // Captured when the observer is built; it is null when no view is attached,
                    // which turns off the show and dismiss steps.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDeviceResult) {
                        if (isViewAttached()) {
                            // Passes the raw server result, whether it reports success or not; the
                            // view interprets it.
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_NAME, baseDeviceResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not follow onError with onComplete, so it is called here to
                        // dismiss the dialog. The view gets a null result.
                        onComplete();
                        // A null result tells the view that the request failed without a server
                        // response.
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_NAME, null);
                        }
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
     * Moves an endpoint to another room. The move is refused if the endpoint's own name, or the
     * device name of any of its virtual groups, already exists in the target room.
     */
    public void modifyRoom(final BLEndpointInfo endpointInfo, final String newRoomId) {
        boolean existName = mEndpointNameFactory.existName(newRoomId, endpointInfo.getFriendlyName());

        // The vGroup string may parse to null, in which case only the endpoint's own name is
        // checked.
        List<BLDevGroupInfo> devGroupInfos = EndpointGroupTools.parseGroupInfoList(endpointInfo.getVGroup());
        List<BLDevGroupInfo> conflictGroup = new ArrayList<>();
        if (devGroupInfos != null) {
            for (BLDevGroupInfo item : devGroupInfos) {
                // Groups without a virtual device have no name that could clash, so they are
                // skipped.
                if (item.getVDevice() != null && mEndpointNameFactory.existName(newRoomId, item.getVDevice().getName())) {
                    conflictGroup.add(item);
                }
            }
        }

        if ((existName || !conflictGroup.isEmpty()) && isViewAttached()) {
            // The list is empty when only the endpoint's own name clashes; otherwise it holds each
            // group whose name is taken.
            getMvpView().endpointNameExist(conflictGroup);
            return;
        }

        mBLEndpointDataManager.modifyEndpointRoom(endpointInfo.getEndpointId(), newRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDeviceResult) {
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_ROOM, baseDeviceResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_ROOM, null);
                        }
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
     * Changes one virtual group. The clash check uses the group's new name, its params and the
     * product's group list. The edited group is then merged into the endpoint's existing vGroup
     * string, and the whole string is sent.
     */
    public void modifyGroup(List<BLProductProfileInfo.GroupInfo> groupInfos, final BLEndpointInfo endpointInfo, BLDevGroupInfo devGroupInfo) {
        if (mEndpointNameFactory.existGroupName(endpointInfo.getEndpointId(), endpointInfo.getRoomId(), devGroupInfo.getVDevice().getName(), groupInfos, devGroupInfo.getParams())
                && isViewAttached()) {
            getMvpView().endpointNameExist(null);
            return;
        }

        String oldVGroup = endpointInfo.getVGroup();
        // The request carries the full vGroup rebuilt from the old string and the edited group,
        // not only the changed group.
        final String vGroup = EndpointGroupTools.rePackageVGroup(oldVGroup, devGroupInfo);

        mBLEndpointDataManager.modifyEndpointGroup(endpointInfo.getEndpointId(), vGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike the other requests, no saving text is set here, so the dialog
                        // shows whatever message it already holds.
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDeviceResult) {
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_GROUP, baseDeviceResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_GROUP, null);
                        }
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
     * Saves every attribute of the given endpoint in one request; unlike the other edits, no name
     * check is made first.
     */
    public void modifyEndpointAllAttrInfo(BLEndpointInfo endpointInfo) {
        mBLEndpointDataManager.modifyEndpointAllAttrInfo(endpointInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDeviceResult) {
                        if (isViewAttached()) {
                            getMvpView().modifyInfoResult(IDeviceInfoModifyMvpView.Act.MODIFY_ALL_ATTR,
                                    baseDeviceResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only dismisses the dialog. A failed save makes no modifyInfoResult call,
                        // so the view gets no notice of the error.
                        onComplete();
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
     * Passes the lookup by endpoint id to BLEndpointDataManager.
     */
    public BLEndpointInfo endpointInfo(String endpointId) {
        return mBLEndpointDataManager.endpointInfo(endpointId);
    }

    /**
     * Synchronous clash check with no network request. It returns true, and tells an attached view
     * through endpointNameExist, when the factory reports the new name as taken in the new room,
     * given the old endpoint id, the old room and the extra names in nameList.
     */
    public boolean addGroupExitName(String newEndpointName, String newEndpointRoomId, String oldEndpointId, String oldRoomId,
            List<String> nameList) {
        if (mEndpointNameFactory.existName(newEndpointName, newEndpointRoomId, oldEndpointId, oldRoomId, nameList)) {
            if (isViewAttached()) {
                getMvpView().endpointNameExist(null);
            }
            return true;
        } else {
            return false;
        }
    }
}
