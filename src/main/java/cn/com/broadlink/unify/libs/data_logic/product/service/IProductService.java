package cn.com.broadlink.unify.libs.data_logic.product.service;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductUIScriptVersion;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamQuerySupportProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamVTDeviceApply;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ResultGetProductUIScriptVersion;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ResultVTDeviceApply;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.common.data.PhotoLibraryInfoResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetCategoryResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetCategoryList;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.QueryDevApplianceInfoResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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

    /**
     * The product categories of the country (countryCode header) that hold products of the
     * param's protocols.
     */
    @POST("/appfront/v1/product/categorylist")
    Observable<GetCategoryResult> productCategoryList(@Header("countryCode") String countryCode, @Body ParamGetCategoryList param);

    /**
     * The pictures of an image library ("device": the pictures a device may take as its icon).
     */
    @GET("/appfront/v1/imagelib")
    Observable<PhotoLibraryInfoResult> imageLib(@Query("type") String type);

    /**
     * 获取产品详情: the product of the param's pid (name, model, icons, profile ...).
     */
    @POST("/appfront/v1/product/detail")
    Observable<ProductInfoResult> productDetail(@Body ParamGetProductDetail param);

    /**
     * The appliances of a group's predefined categories.
     */
    @POST("/appfront/v1/product/appliance/list")
    Observable<QueryDevApplianceInfoResult> productLoadDetailInfoList(@Body BLProductProfileInfo.GroupInfo groupInfo);

    /** The latest device control page (UI script) versions of the products in the param. */
    @POST("/appfront/v1/product/uiscript/version")
    Observable<ResultGetProductUIScriptVersion> getProductUIScriptVersion(@Body ParamGetProductUIScriptVersion param);

    /** Downloads a control page package (url: absolute). */
    @Streaming
    @GET
    Observable<ResponseBody> downloadProductUIScript(@Url String url);

    /** The scores of the products in the param (only products that can be scored). */
    @POST("/appfront/v1/product/score/support")
    Observable<BaseDataArrayResult<ProductSupportScore>> getSupportProductScore(@Body ParamQuerySupportProductScore param);

    /** The user's own product scores. */
    @POST("/appfront/v1/product/score/query")
    Observable<BaseDataArrayResult<ProductScore>> getProductScore();

    /** Saves the user's score of a product. */
    @POST("/appfront/v1/product/score/update")
    Observable<BaseResult> setProductScore(@Body ProductScore productScore);

    /** Creates a virtual device of the product; the reply holds its endpoint id. */
    @POST("/appfront/v1/product/vtdevice/apply")
    Observable<ResultVTDeviceApply> vtDeviceApply(@Body ParamVTDeviceApply param);

    /**
     * The product of a serial number (the body: the AES-encrypted JSON query; heads: timestamp,
     * token, account and country headers).
     */
    @POST("/appfront/v1/product/pidbysn")
    Observable<SNResult> pidBySn(@HeaderMap Map<String, String> heads, @Body RequestBody body);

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

        /** For downloads: reports the download progress to the listener; no error toasts. */
        public static IProductService newService(IDownloadProgressListener progressListener) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(false);
            appServiceRetrofitFactory.setDownloadProgressListener(progressListener);
            return appServiceRetrofitFactory.get().create(IProductService.class);
        }
    }
}
