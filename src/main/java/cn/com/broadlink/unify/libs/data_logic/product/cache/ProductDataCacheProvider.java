/*
 * Product cache provider shared through a lazily created singleton. The category list is stored as
 * encrypted JSON in a file whose directory depends on the service base URL, the phone language and
 * the current family's country code. Product records go through DBProductHelper instead. Category
 * reads and writes do nothing, or return an empty list, when there is no current family, because
 * no directory can be built then.
 */
package cn.com.broadlink.unify.libs.data_logic.product.cache;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.DBProductHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductDataCacheProvider implements IProductDataCacheProvider {

    public static final String TAG    = "ProductDataCacheProvider";
    // 16-byte AES key for the encrypted cache files
    public byte[]              key         = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ProductDataCacheProvider mInstance;
    /**
     * Static and never reset in this class, so once any product list has been cached it stays true
     * for the life of the process.
     */
    public static boolean                  mProductListInit;
    /**
     * Builds "md5(BASE_URL)/language/countryCode/" so that each server, language and country gets
     * its own cache folder. Returns null when no current family is set.
     */
    private String baseFileName() {
        if (BLFamilyCacheHelper.curtFamilyInfo() != null) {
            String language = BLPhoneUtils.getLanguage();
            String md5 = BLEncryptUtils.md5HexStr(AppServiceFactory.BASE_URL);
            return new StringBuilder().append(md5).append(File.separator).append(language).append(File.separator).append(
                    BLFamilyCacheHelper.curtFamilyInfo().getCountryCode()).append(File.separator).toString();
        }
        return null;
    }

    private String categoryFilePath() {
        // Appends baseFileName() without a null check, so callers must first make sure it is
        // non-null, as both callers here do.
        return new StringBuilder().append(LocalFileManager.CACHE_PATH).append(File.separator).append(baseFileName()).append("category2.json").toString();
    }

    public static ProductDataCacheProvider getInstance() {
        if (null == mInstance) {
            synchronized (ProductDataCacheProvider.class) {
                if (null == mInstance) {
                    mInstance = new ProductDataCacheProvider();
                }
            }
        }

        return mInstance;
    }

    private String readFileContent(String path) {
        String content = BLFileIOUtils.readFile2String(path);
        // Reads the file as text and decrypts it with key. writeFileContent must have used the
        // same key for this to give back the JSON.
        return BLEncryptUtils.aesPKCS5PaddingDevrypt(key, content);
    }

    private boolean writeFileContent(String path, String content) {
        String eContent= BLEncryptUtils.aesPKCS5PaddingEncrypt(key,content);
        return BLFileIOUtils.writeFileFromString(path, eContent);
    }

    /**
     * Does nothing when the list is null or there is no current family. The boolean result of the
     * write is ignored, so a failed write is silent.
     */
    @Override
    public void cacheCategoryList(List<AddDeviceCategoryInfo> categoryInfoList) {
        String jsonStr;
        if (null != categoryInfoList && baseFileName() != null) {
            jsonStr = JSON.toJSONString(categoryInfoList);
            writeFileContent(categoryFilePath(), jsonStr);
        }
    }

    @Override
    public synchronized void cacheProductInfo(BLProductInfo productInfo) {
        DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
        dbProductHelper.updateProductInfo(productInfo);
    }

    @Override
    public void cacheProductList(List<BLProductInfo> infoList) {
        // The flag is set before the database write. DBProductHelper swallows SQL errors, so the
        // flag is true even if the rows never reach the table.
        mProductListInit = true;
        DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
        dbProductHelper.updateProductInfo(infoList);
    }

    @Override
    public List<AddDeviceCategoryInfo> categoryList() {
        if (baseFileName() == null) {
            return new ArrayList<>();
        }
        String jsonString = readFileContent(categoryFilePath());
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return JSON.parseArray(jsonString, AddDeviceCategoryInfo.class);
            }
        } catch (Exception ex) {
            BLLogUtils.e(TAG, ex.getMessage(), ex);
        }

        return new ArrayList<>();
    }

    public boolean isProductListInit() {
        return mProductListInit;
    }

    @Override
    public BLProductInfo productInfo(String pid) {
        DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
        return dbProductHelper.getProductInfo(pid);
    }

    @Override
    public List<BLProductInfo> productList() {
        DBProductHelper dbProductHelper = new DBProductHelper(AppDBHelper.class);
        return dbProductHelper.getProductInfoList();
    }
}
