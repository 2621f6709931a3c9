/*
 * Builds the product list from an XML resource and creates a device for a chosen pid.
 * appVTDeviceInfo asks VTDeviceFactory to create the device and shows the view's progress dialog
 * when creation starts. A failed or empty result dismisses the dialog and reports vtApplyFailed.
 * On success, queryProductInfo uses cached product info when it can; otherwise it fetches product
 * details on an io thread, caches a successful result and reports to the view on the main thread.
 * The dialog instance is passed along so the final step can dismiss it.
 */
package cn.com.broadlink.unify.app.product.presenter.vt;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IVTProductListMvpView;
import cn.com.broadlink.unify.app.product.view.adapter.vt.VTProductListAdapter.VTProductInfo;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.VTDeviceFactory;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VTProductListPresenter extends IBasePresenter<IVTProductListMvpView> {


    /**
     * Walks the parser events and creates one VTProductInfo for each START_TAG named item,
     * skipping all other events. Icon and name are resource ids that default to -1, and the
     * integer type defaults to 0 before EndpointUtils.type2pid turns it into a pid. The list keeps
     * the XML order.
     */
    public List<VTProductInfo> initData(Context context) {
        XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.vt_product_list);
        List<VTProductInfo> list = new ArrayList<>();
        try {
            // The loop advances only through next() at the end of each pass; without that call the
            // event type would never change.
            while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG
                        && xmlResourceParser.getName().equals("item")) {
                    VTProductInfo info = new VTProductInfo();
                    info.setIcon(xmlResourceParser.getAttributeResourceValue(null, "icon", -1));
                    info.setName(xmlResourceParser.getAttributeResourceValue(null, "name", -1));
                    info.setPid(EndpointUtils.type2pid(xmlResourceParser.getAttributeIntValue(null, "type", 0)));
                    list.add(info);
                }
                xmlResourceParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser is closed in finally, whether parsing finished or failed.
            xmlResourceParser.close();
        }
        return list;
    }

    public void appVTDeviceInfo(String pid) {

        new VTDeviceFactory().createVT(pid, new VTDeviceFactory.OnVTDeviceApplyListener() {

            // The dialog is kept across both callbacks; it stays null if the view was detached at
            // start or supplied no dialog.
            public BLProgressDialog progressDialog;

            @Override
            public void onStartApply() {
                if (!isViewAttached()) {
                    return;
                }
                progressDialog = getMvpView().progressDialog();
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onApplyCompleted(BaseResult baseResult, BLDNADevice device) {
                // A null result, an unsuccessful result or a missing device all count as failure,
                // and baseResult is passed on as it is, possibly null.
                if (baseResult == null || !baseResult.isSuccess() || device == null) {
                    if (isViewAttached()) {
                        dismissProgressDialog(progressDialog);
                        getMvpView().vtApplyFailed(baseResult);
                    }
                    return;
                }
                // Runs even when the view has detached, because queryProductInfo checks attachment
                // itself.
                queryProductInfo(device, progressDialog);
            }
        });

    }

    private void queryProductInfo(BLDNADevice device, BLProgressDialog progressDialog) {
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(device.getPid());
        // On a cache hit the result goes to the view at once with no network call.
        if (productInfo != null) {
            if (isViewAttached()) {
                dismissProgressDialog(progressDialog);
                getMvpView().vtApplySuccess(device, productInfo);
            }
        }
        else {
            ParamGetProductDetail productDetailParam = new ParamGetProductDetail();
            productDetailParam.setPid(device.getPid());
            IProductService.Creater.newService(true)
                    .productDetail(productDetailParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductInfoResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ProductInfoResult value) {
                            if (isViewAttached()) {
                                if (value != null && value.isSuccess()) {
                                    // A successful result is cached, so a later request for the
                                    // same pid takes the cached branch.
                                    ProductDataCacheProvider.getInstance().cacheProductInfo(value.getProductinfo());
                                    getMvpView().vtApplySuccess(device, value.getProductinfo());
                                } else {
                                    // A null or unsuccessful value is passed to vtApplyFailed
                                    // unchanged.
                                    getMvpView().vtApplyFailed(value);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onComplete runs first to dismiss the dialog, then the failure is
                            // reported with a null result.
                            onComplete();
                            if (isViewAttached()) {
                                getMvpView().vtApplyFailed(null);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Dismissal does not depend on the view being attached.
                            dismissProgressDialog(progressDialog);
                        }
                    });
        }
    }

    private void dismissProgressDialog(BLProgressDialog progressDialog) {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }


}
