/*
 * Loads the country, province and city hierarchy, trying an in-memory cache first, then a disk
 * cache parsed on an IO thread, and finally a download through DownloadAreaData, with an optional
 * assets file as a last resort. Except for a memory hit, which is delivered on the caller's
 * thread, results reach OnCountryDataLoadLister on the main thread. parseCountryData turns the
 * JSON into an AreaDataCacheInfo that holds countries grouped by the first letter of their pinyin,
 * and province lists keyed by country code plus pinyin. toCacheData writes each successful parse
 * back to both caches. Serving from disk also queues a DataSyncService job.
 */
package cn.com.broadlink.unify.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDiskCacher;
import cn.com.broadlink.unify.libs.data_logic.common.country.DownloadAreaData;
import cn.com.broadlink.unify.libs.data_logic.common.country.IAreaDataCache;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MultiSoundConvert;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.PinyinComparator;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaDataLoader {
    public static final String TAG = "AreaDataLoader";
    /**
     * Holds the parsed result; when null, every load goes to disk or network, which is always the
     * case for loaders made by Builder.
     */
    public IAreaDataCache<AreaDataCacheInfo> mMemoryCache;
    /**
     * Holds the raw JSON text, so a disk hit has to be parsed again before use.
     */
    public IAreaDataCache<String>            mDiskCache;
    /**
     * Asset path read when downloaded text can't be parsed; null turns that fallback off.
     */
    public String                            mFailedUseFilePath;

    /**
     * onStartLoadData fires synchronously before any cache lookup, so it always precedes
     * onLoadSuccess; a failed download only logs and never calls the listener.
     */
    public interface OnCountryDataLoadLister {

        void onStartLoadData();

        void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo);
    }

    @SuppressLint("CheckResult")
    public void load(final OnCountryDataLoadLister loadLister){
        if(loadLister != null){
            loadLister.onStartLoadData();
        }

        final AreaDataCacheInfo[] areaDataCacheInfo = {null};

        if(mMemoryCache != null){
            BLLogUtils.i(TAG, "从 mMemoryCache 获取国家地区数据");
            areaDataCacheInfo[0] = mMemoryCache.get();
            // A memory hit with a null listener doesn't return here, but the non-null slot still
            // skips the disk step below, so nothing further happens.
            if(loadLister != null && areaDataCacheInfo[0] != null){
                BLLogUtils.i(TAG, "回调从缓存拿到的数据");
                loadLister.onLoadSuccess(areaDataCacheInfo[0]);
                return;
            }
        }

        // With no disk cache and a memory miss, load ends after onStartLoadData.
        if(areaDataCacheInfo[0] == null && mDiskCache != null){
            // Reading and parsing run on an IO thread; storing the parse in memory lets the next
            // load return synchronously from the branch above.
            Single.fromCallable(new Callable<AreaDataCacheInfo>() {
                @Override
                public AreaDataCacheInfo call() throws Exception {
                    BLLogUtils.i(TAG, "从 mDiskCache 获取国家地区数据");
                    String json = mDiskCache.get();

                    AreaDataCacheInfo cacheInfo = parseCountryData(json);

                    if(mMemoryCache != null && cacheInfo != null){
                        mMemoryCache.set(cacheInfo);
                    }
                    return cacheInfo;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<AreaDataCacheInfo, Throwable>() {
                @Override
                public void accept(AreaDataCacheInfo cacheInfo, Throwable throwable) throws Exception {
                    // In RxJava 2 a null returned by fromCallable becomes a NullPointerException
                    // error, so an empty, failed-status or unparsable disk copy arrives here as
                    // null with throwable set, and the download branch runs.
                    if (cacheInfo != null) {
                        if(loadLister != null) {
                            BLLogUtils.i(TAG, "回调从缓存拿到的数据");
                            loadLister.onLoadSuccess(cacheInfo);
                        }
                        // The sync job is queued only after disk data was served, never after a
                        // download; the intent_key extra tells the service which sync to run.
                        BLLogUtils.i(TAG, "启动国家地区数据同步service，下载云端数据并更新本地缓存");
                        Application application = BLAppUtils.getApp();
                        Intent intent = new Intent();
                        intent.putExtra("intent_key", "intent_type_sync_area");
                        DataSyncService.enqueueWork(application, intent);
                    } else {
                        //否则，开启线程去获取数据
                        BLLogUtils.i(TAG, "从网络下载国家地区数据");
                        downloadData(loadLister);
                    }
                }
            });
        }
    }

    /**
     * Parsing the downloaded text goes through toCacheData, so a good download also replaces both
     * caches. A failure of both network data and the asset fallback is only logged.
     */
    private void downloadData(final OnCountryDataLoadLister loadLister) {
        DownloadAreaData downloadAreaData = new DownloadAreaData();
        downloadAreaData.execute(new DownloadAreaData.OnDownloadListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onComplete(final String data) {
                Single.fromCallable(new Callable<AreaDataCacheInfo>() {
                    @Override
                    public AreaDataCacheInfo call() throws Exception {
                        AreaDataCacheInfo cacheInfo = toCacheData(data);
                        // The asset text also goes through toCacheData, so a readable backup file
                        // is written to the disk cache just like downloaded data.
                        if(cacheInfo == null && mFailedUseFilePath != null){
                            BLLogUtils.i(TAG, "从网络数据获取数据失败，从assets目录获取备份数据");
                            cacheInfo = toCacheData(BLFileUtils.readAssetsFile(BLAppUtils.getApp(), mFailedUseFilePath));
                        }
                        return cacheInfo;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<AreaDataCacheInfo, Throwable>() {
                    @Override
                    public void accept(AreaDataCacheInfo cacheInfo, Throwable throwable) throws Exception {
                        if (cacheInfo != null) {
                            BLLogUtils.i(TAG, "回调拿到的数据");
                            if (loadLister != null) {
                                loadLister.onLoadSuccess(cacheInfo);
                            }
                        } else {
                            BLLogUtils.i(TAG, "获取国家地区数据失败");
                            if(throwable != null){
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for empty text, a non-zero status or any exception, for example a missing
     * "data" array making dataArray.length() throw. Countries and provinces get pinyin from
     * BLHanziToPinyin corrected by MultiSoundConvert; cities get the uncorrected pinyin.
     */
    private AreaDataCacheInfo parseCountryData(String data){
        List<CountryInfo> countrys = new ArrayList<>();
        HashMap<String,List<ProvincesInfo>> countryId_provinces = new HashMap<>();

        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when "status" is absent, so a missing status is treated as success.
            if (jsonObject.optInt("status") != 0) {
                return null;
            }
            JSONArray dataArray = jsonObject.optJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject countryJsonObj = dataArray.optJSONObject(i);

                CountryInfo info = new CountryInfo();
                info.setCountry(countryJsonObj.optString("country"));
                info.setCode(countryJsonObj.optString("code"));

                //转拼音
                String pinyin = BLHanziToPinyin.getInstance().pinyin(info.getCountry());
                String correct = MultiSoundConvert.INSTANCE.convertCountry(pinyin);
                info.setPinyin(correct);
                countrys.add(info);

                // A country without "children" gets no entry in the province map at all.
                JSONArray provincesArray = countryJsonObj.optJSONArray("children");

                if (provincesArray != null) {
                    List<ProvincesInfo> provinces = new ArrayList<>();
                    for (int j = 0; j < provincesArray.length(); j++) {
                        JSONObject provinceJsonObj = provincesArray.optJSONObject(j);

                        ProvincesInfo provincesInfo = new ProvincesInfo();
                        provincesInfo.setCode(provinceJsonObj.optString("code"));
                        provincesInfo.setProvince(provinceJsonObj.optString("province"));

                        //转拼音
                        String provinePinyin = BLHanziToPinyin.getInstance().pinyin(provincesInfo.getProvince());
                        String provinceCorrect = MultiSoundConvert.INSTANCE.convertProvince(provinePinyin);
                        provincesInfo.setPinyin(provinceCorrect);

                        JSONArray citysArray = provinceJsonObj.optJSONArray("subchildren");
                        // Provinces are added in both branches; the only difference is that cities
                        // are read and sorted.
                        if (citysArray == null) {
                            provinces.add(provincesInfo);
                        } else {
                            // Cities are appended straight into the list the province returns from
                            // getCitys, so the province owns them.
                            List<CityInfo> citys = provincesInfo.getCitys();

                            for (int k = 0; k < citysArray.length(); k++) {
                                CityInfo cityInfo = new CityInfo();

                                JSONObject cityJsonObj = citysArray.optJSONObject(k);

                                cityInfo.setCity(cityJsonObj.optString("city"));
                                cityInfo.setCode(cityJsonObj.optString("code"));
                                cityInfo.setPinyin(BLHanziToPinyin.getInstance().pinyin(cityInfo.getCity()));

                                citys.add(cityInfo);
                            }

                            Collections.sort(citys, PinyinComparator.INSTANCE);

                            provinces.add(provincesInfo);
                        }
                    }

                    Collections.sort(provinces, PinyinComparator.INSTANCE);
                    // The key is the code followed by the corrected pinyin, e.g. code "AB" and
                    // pinyin "xyz" give "ABxyz"; AreaSearchHelper.doAction builds the same key to
                    // find provinces.
                    countryId_provinces.put(info.getCode().concat(info.getPinyin()), provinces);
                }
            }

            AreaDataCacheInfo cacheInfo = new AreaDataCacheInfo();
            cacheInfo.setCountryLatterMap(sortCountry(countrys));
            cacheInfo.setCountryProvincesMap(countryId_provinces);

            return cacheInfo;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorts by PinyinComparator, then splits the sorted list into runs that share an uppercase
     * first letter, using a LinkedHashMap so the letters keep sorted order. For pinyins "aoa",
     * "bxi" and "bln", this yields A:[aoa] and B:[bxi, bln]. Grouping relies on the sort keeping
     * equal first letters adjacent.
     */
    private HashMap<String, ArrayList<CountryInfo>> sortCountry(List<CountryInfo> data) {
        Collections.sort(data, PinyinComparator.INSTANCE);
        ArrayList<CountryInfo> countrys = new ArrayList<>();
        ArrayList<CountryInfo> unfCountrys = new ArrayList<>();
        // Starting at "A" lets the first list collect the A countries without being replaced.
        String letter = "A";
        HashMap<String, ArrayList<CountryInfo>> map = new LinkedHashMap<>();

        for (CountryInfo info: data) {
            // An empty pinyin would make substring(0, 1) throw, which parseCountryData catches and
            // turns into a null result.
            if (!(info.getPinyin() == null)) {
                if (!info.getPinyin().toUpperCase().startsWith(letter)) {
                    countrys = new ArrayList<>();
                    letter = info.getPinyin().toUpperCase().substring(0, 1).toUpperCase();
                }
                countrys.add(info);
                // Putting the same list again on each step is harmless, since the map only keeps
                // the reference.
                map.put(letter, countrys);
            } else {
                unfCountrys.add(info);
            }
        }

        if (!unfCountrys.isEmpty()) {
            // Countries without pinyin are grouped under "*", after every letter group.
            map.put("*", unfCountrys);
        }
        return map;
    }

    /**
     * Caches are written only when parsing succeeds, so bad text never replaces a good cached
     * copy.
     */
    public AreaDataCacheInfo toCacheData(String data) {
        AreaDataCacheInfo areaDataCacheInfo = parseCountryData(data);
        if(areaDataCacheInfo != null){
            if(mDiskCache != null) {
                mDiskCache.set(data);
            }
            if(mMemoryCache != null){
                mMemoryCache.set(areaDataCacheInfo);
            }
        }
        return areaDataCacheInfo;
    }

    public AreaDataLoader() {
    }

    private AreaDataLoader(IAreaDataCache<AreaDataCacheInfo> memoryCache, IAreaDataCache<String> diskCache, String failedUseFilePath) {
        mMemoryCache = memoryCache;
        mDiskCache = diskCache;
        mFailedUseFilePath = failedUseFilePath;
    }

    /**
     * builder() always passes a null memory cache, and substitutes an AreaDiskCacher when no disk
     * cache was set.
     */
    public static class Builder {
        public IAreaDataCache<AreaDataCacheInfo> memoryCache;
        public IAreaDataCache<String>            diskCache;
        public String                            filePath;

        public Builder setDiskCache(IAreaDataCache<String> diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder setFailedUseFilePath(String filePath){
            this.filePath = filePath;
            return this;
        }

        public AreaDataLoader builder(){
            if(diskCache == null){
                this.diskCache = new AreaDiskCacher();
            }
            return new AreaDataLoader(null, diskCache, filePath);
        }
    }
}
