/*
 * Wraps three product score requests and mirrors their results into the local database through
 * DBProductHelper. Each method returns an Observable without subscribing or choosing schedulers,
 * so nothing is sent until the caller subscribes, and the database write inside map runs on
 * whatever thread delivers the reply, before the caller's subscriber receives it.
 */
package cn.com.broadlink.unify.libs.data_logic.product;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.product.db.DBProductHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamQuerySupportProductScore;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class ProductScoreDataManager {

    /**
     * 根据产品id列表查询产品评分（仅限支持评分的产品ID列表）
     */
    public Observable<BaseDataArrayResult<ProductSupportScore>> getSupportProductScore(ParamQuerySupportProductScore param) {
        return IProductService.Creater.newService(false).getSupportProductScore(param).map(new Function<BaseDataArrayResult<ProductSupportScore>, BaseDataArrayResult<ProductSupportScore>>() {
            @Override
            public @NonNull BaseDataArrayResult<ProductSupportScore> apply(@NonNull BaseDataArrayResult<ProductSupportScore> result) throws Exception {
                // Only successful replies are written; the list is unpacked from the result as
                // ProductSupportScore items.
                if (result.isSuccess()) {
                    List<ProductSupportScore> list = result.dataInfo(ProductSupportScore.class);
                    DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
                    dbProductHelper.updateSupportScoreProduct(list);
                }
                return result;
            }
        });
    }

    /**
     * 查询用户评分产品列表
     */
    public Observable<BaseDataArrayResult<ProductScore>> queryUserProductScoreList() {
        return IProductService.Creater.newService(false).getProductScore().map(new Function<BaseDataArrayResult<ProductScore>, BaseDataArrayResult<ProductScore>>() {
            @Override
            public @NonNull BaseDataArrayResult<ProductScore> apply(@NonNull BaseDataArrayResult<ProductScore> result) throws Exception {
                // Same pattern as the support query: a successful reply's ProductScore list is
                // passed to updateProductScore.
                if(result.isSuccess()){
                    List<ProductScore> list = result.dataInfo(ProductScore.class);
                    DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
                    dbProductHelper.updateProductScore(list);
                }
                return result;
            }
        });
    }

    /**
     * 保存产品评分
     */
    public Observable<BaseResult> updateUserProductScore(final ProductScore productScore) {
        return IProductService.Creater.newService(false).setProductScore(productScore).map(new Function<BaseResult, BaseResult>() {
            @Override
            public @NonNull BaseResult apply(@NonNull BaseResult result) throws Exception {
                // The given score is written locally for every reply that reaches map, without
                // checking isSuccess; an error from the request skips map and nothing is stored.
                DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
                dbProductHelper.updateProductScore(productScore);
                return result;
            }
        });
    }

}
