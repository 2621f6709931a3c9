package cn.com.broadlink.unify.libs.data_logic.product.service;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The product catalogue of the cloud: the products (pid, name, profile ...) sold in a country.
 */
public interface IProductService {

    /**
     * 获取产品列表: the products of the country (countryCode header), narrowed by the
     * category or protocols of the param when those are set.
     */
    @POST("/appfront/v1/product/list")
    Observable<GetProductListResult> productList(@Header("countryCode") String countryCode, @Body ParamGetProductList param);

    class Creater {
        /**
         * Same toast rule as the other service creators: only a true first argument shows error
         * toasts.
         */
        public static IProductService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0 && showErrorToast[0]);
            return appServiceRetrofitFactory.get().create(IProductService.class);
        }
    }
}
