/*
 * Declares Retrofit calls for the add-device flow: category list, category page products, product
 * list and install guide. Every call posts to the same /vtproxy/common path, so only the body's
 * param object tells them apart. Three return Single, while getProductInfo returns Observable.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.rxjava.VTServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamAddDeviceQuery;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IProductVTService {

    /**
     * 获取分类列表
     */
    @POST("/vtproxy/common")
    Single<BaseDataArrayResult<AddDeviceCategoryInfo>> getCategoryList(@Body ParamAddDeviceQuery param);

    /**
     * 获取分类页产品数据
     */
    @POST("/vtproxy/common")
    Observable<BaseDataArrayResult<AddDeviceProductInfo>> getProductInfo(@Body ParamAddDeviceQuery param);

    /**
     * 获取产品列表
     */
    @POST("/vtproxy/common")
    Single<BaseDataArrayResult<AddDeviceProductInfo>> getProductList(@Body ParamAddDeviceQuery param);


    /***
     * 获取安装引导
     */
    @POST("/vtproxy/common")
    Single<BaseDataResult> getProductInstallGuide(@Body ParamInstallGuide param);

    class Creater {

        /**
         * Builds the service through VTServiceRetrofitFactory. Error toasts are on only when a
         * first argument is given and is true; with no arguments or a null array they are off.
         */
        public static IProductVTService newService(Boolean... showToastError) {
            VTServiceRetrofitFactory serviceRetrofitFactory = new VTServiceRetrofitFactory();
            serviceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 ? showToastError[0] : false);
            return serviceRetrofitFactory.get().create(IProductVTService.class);
        }
    }
}
