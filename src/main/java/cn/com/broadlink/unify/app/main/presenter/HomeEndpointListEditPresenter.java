/*
 * Supplies the device-list editing screen with endpoint lists and deletes endpoints. Both list
 * loaders read the injected BLEndpointDataManager cache through deviceList and return an empty
 * list when no view is attached. The group variant then filters through DeviceGroupHelper and
 * sorts by the extend-info order value. deleteDevice runs the delete request on the io scheduler
 * and shows and hides the view's progress dialog on the main thread. On success it clears the
 * widget record and hands the view the deleted endpoint together with its gateway-linked
 * endpoints.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListEditView;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeEndpointListEditPresenter extends IBasePresenter<IHomeEndpointListEditView> {

    /**
     * Single source for every lookup and delete in this presenter.
     */
    public BLEndpointDataManager mEndpointDataManager;

    public HomeEndpointListEditPresenter(BLEndpointDataManager endpointDataManager) {
        this.mEndpointDataManager = endpointDataManager;
    }

    /**
     * Takes every cached endpoint (deviceList with null), keeps those DeviceGroupHelper assigns to
     * groupInfo, and sorts them ascending by getOrder. For orders 5, 2, 9 the result is 2, 5, 9,
     * and equal orders keep their input order because Collections.sort is stable.
     */
    public List<BLEndpointInfo> initEndpointInfoList(DeviceGroupInfo groupInfo) {

        List<BLEndpointInfo> endpointInfos = new ArrayList<>();

        if (isViewAttached()) {
            List<BLEndpointInfo> allEndpointList = new ArrayList<>(deviceList(null));
            endpointInfos.addAll(DeviceGroupHelper.getInstance().groupDeviceList(allEndpointList, groupInfo));
        }
        Collections.sort(endpointInfos, new Comparator<BLEndpointInfo>() {
            @Override
            public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {

                BLEndpointExtendInfo o1Info = o1.getExtendInfo();
                BLEndpointExtendInfo o2Info = o2.getExtendInfo();
                return Integer.compare(o1Info.getOrder(), o2Info.getOrder());
            }
        });

        return endpointInfos;
    }

    /**
     * Returns the endpoints for roomId as deviceList resolves them, with no extra sorting here:
     * null or empty gives the whole cache, and ID_ALL_DEVICE gives the cache sorted by order.
     */
    public List<BLEndpointInfo> initEndpointInfoList(String roomId) {

        List<BLEndpointInfo> endpointInfos = new ArrayList<>();

        if (isViewAttached()) {
            endpointInfos.addAll(deviceList(roomId));
        }

        return endpointInfos;
    }

    private List<BLEndpointInfo> deviceList(String roomId) {
        List<BLEndpointInfo> endpointInfos = new ArrayList<>();
        // A null or empty roomId means no room filter, so the result is a copy of the whole cache
        // in its stored order.
        if (TextUtils.isEmpty(roomId)) {
            endpointInfos.addAll(mEndpointDataManager.endpointCacheList());
            return endpointInfos;
        }
        // ID_ALL_DEVICE sorts the list returned by endpointCacheList in place before copying it,
        // so this tab follows getOrder rather than cache order.
        if ("ID_ALL_DEVICE".equals(roomId)) {
            List<BLEndpointInfo> allEndpointList = mEndpointDataManager.endpointCacheList();
            Collections.sort(allEndpointList, new Comparator<BLEndpointInfo>() {
                @Override
                public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {

                    BLEndpointExtendInfo o1Info = o1.getExtendInfo();
                    BLEndpointExtendInfo o2Info = o2.getExtendInfo();
                    return Integer.compare(o1Info.getOrder(), o2Info.getOrder());
                }
            });
            endpointInfos.addAll(allEndpointList);
        } else {
            // Any other value is treated as a room id, and the manager filters by it.
            List<BLEndpointInfo> endpointList = mEndpointDataManager.endpointCacheListByRoom(roomId);
            endpointInfos.addAll(endpointList);
        }

        return endpointInfos;
    }

    public void deleteDevice(final BLEndpointInfo endpointInfo) {

        mEndpointDataManager.deleteEndpoint(endpointInfo.getEndpointId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<BaseDataResult>() {

                           // Read when the observer is built, which happens inside deleteDevice on
                           // the caller's thread before subscribe. It stays null if the view was
                           // detached then, so no dialog is shown or dismissed.
                           public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                           public List<BLEndpointInfo> endpointInfoList;

                           @Override
                           public void onSubscribe(Disposable d) {
                               // Looked up in onSubscribe, before the delete request runs on the
                               // io scheduler, so the list reflects the cache as it was before
                               // deletion.
                               endpointInfoList = mEndpointDataManager.endpointListForGeteway(endpointInfo.getEndpointId());
                               if(isViewAttached() && progressDialog != null){
                                   progressDialog.show();
                               }
                           }

                           @Override
                           public void onNext(BaseDataResult baseDataResult) {
                               // A null or failed result, or a detached view, skips all of this;
                               // the dialog is then closed by onComplete.
                               if (baseDataResult != null && baseDataResult.isSuccess() && isViewAttached()) {
                                   // The view receives the linked endpoints plus the deleted one;
                                   // for example, two linked endpoints yield a three-entry list.
                                   endpointInfoList.add(endpointInfo);

                                   if(progressDialog !=null){
                                       progressDialog.dismiss();
                                   }

                                   //删除完成,则删除Widget记录
                                   AppWidgetAttributeAdapter.getInstance().deleteDevice(endpointInfo.getEndpointId());

                                   getMvpView().onDeleteEndpointSuccess(endpointInfoList);
                               }
                           }

                           @Override
                           public void onError(Throwable e) {
                               // Errors reuse onComplete so the progress dialog is dismissed on
                               // failure too; no message is shown.
                               onComplete();
                           }

                           @Override
                           public void onComplete() {
                               if(isViewAttached() && progressDialog !=null){
                                   progressDialog.dismiss();
                               }
                           }
                       });
    }

}
