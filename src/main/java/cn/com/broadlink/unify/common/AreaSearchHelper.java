/*
 * Searches parsed area data for a keyword, matching country, province and city names by
 * case-insensitive substring. A singleton holds the state of the current search: search cancels
 * any running search, resets that state, and then runs doAction over each first-letter group of
 * countries on an IO thread. Partial lists are merged on the main thread, and OnAreaSearchListener
 * gets the outcome once all groups finish. installData turns each match into an AreaSearchInfo
 * that carries the keyword, the country's area code from CountryZipCodeProvider, and the levels
 * that matched.
 */
package cn.com.broadlink.unify.common;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.libs.data_logic.common.country.OnAreaSearchListener;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AreaSearchHelper {
    public static final String TAG = "AreaSearchHelper";
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile AreaSearchHelper mAreaSearchHelper;
    /**
     * Handle of the running search; disposing it fires that search's onCancel.
     */
    public Disposable mDisposable;
    /**
     * The keyword, province map and result list are set on the main thread before subscribing, and
     * doAction reads them on the IO thread.
     */
    public String mKeyWord;
    public HashMap<String, List<ProvincesInfo>> mProvinceMap;
    public List<AreaSearchInfo> mTotalResult = new ArrayList<>();
    public static final int START_DELAY = 500;

    public static AreaSearchHelper getInstance() {
        if (mAreaSearchHelper == null) {
            synchronized (AreaSearchHelper.class) {
                if (mAreaSearchHelper == null) {
                    mAreaSearchHelper = new AreaSearchHelper();
                }
            }
        }
        return mAreaSearchHelper;
    }

    /**
     * The listener and the data aren't null-checked. An empty key reports onKeyEmpty and leaves
     * any running search untouched.
     */
    public void search(String key, AreaDataCacheInfo mAreaDataCacheInfo, final OnAreaSearchListener listener) {//参数 搜索的字符串和总集合

        if (TextUtils.isEmpty(key)) {
            listener.onKeyEmpty();
            return;
        }
        // A search that already completed reports isDisposed as true, so only a still-running
        // search is disposed, and only its listener gets onCancel.
        if (!(mDisposable == null)) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        // The same list object is reused, so a list earlier handed to onSuccess is emptied by the
        // next search.
        mTotalResult.clear();
        mKeyWord = key;
        Set<Map.Entry<String, ArrayList<CountryInfo>>> entry = mAreaDataCacheInfo.getCountryLatterMap().entrySet();//参数集合 总集合切片
        mProvinceMap = mAreaDataCacheInfo.getCountryProvincesMap();
        listener.onLoading();
        BLLogUtils.i(TAG, "触发搜索");
        // The inner Observable.just has no scheduler of its own, so every letter group runs in
        // turn on the single IO thread chosen by subscribeOn, in the map's letter order.
        mDisposable = Observable.fromIterable(entry)//接收参数 参数集合切片
                .flatMap(new Function<Map.Entry<String, ArrayList<CountryInfo>>, ObservableSource<List<AreaSearchInfo>>>() {
                    @Override
                    public ObservableSource<List<AreaSearchInfo>> apply(final Map.Entry<String, ArrayList<CountryInfo>> entry) throws Exception {
                        return Observable.just(entry)
                                .map(new Function<Map.Entry<String, ArrayList<CountryInfo>>, List<AreaSearchInfo>>() {
                                    @Override
                                    public List<AreaSearchInfo> apply(final Map.Entry<String, ArrayList<CountryInfo>> entry) throws Exception {
                                        BLLogUtils.d(TAG, "action thread name = " + Thread.currentThread().getName());
                                        ArrayList<CountryInfo> countryInfos = entry.getValue();
                                        return doAction(countryInfos);
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.io())//上面的操作在子线程执行
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<AreaSearchInfo>>() {
                    @Override
                    public void accept(List<AreaSearchInfo> areaSearchInfos) throws Exception {
                        BLLogUtils.d(TAG, "execute success! 子集合size = " + areaSearchInfos.size());
                        mTotalResult.addAll(areaSearchInfos);//全部集合把子集合均装配进去
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        BLLogUtils.d(TAG, "取消搜索");
                        listener.onCancel();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTotalResult.isEmpty()) {
                            BLLogUtils.i(TAG, "搜索失败");
                            listener.onFailure();
                        } else {
                            BLLogUtils.i(TAG, "搜索成功");
                            listener.onSuccess(mTotalResult);
                        }
                    }
                }).subscribe(new Consumer<List<AreaSearchInfo>>() {
                    @Override
                    public void accept(List<AreaSearchInfo> areaSearchInfos) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BLLogUtils.i(TAG, "搜索失败");
                        listener.onFailure();
                    }
                });
    }

    /**
     * A country, a province and a city can each match on their own, so one country can yield
     * several entries. Matching uses the display names only, e.g. key "an" is compared as "AN"
     * against each uppercased name.
     */
    private List<AreaSearchInfo> doAction(final List<CountryInfo> countryInfos) {
        List<AreaSearchInfo> list = new ArrayList<>();
        String key_upper = mKeyWord.toUpperCase();
        for (CountryInfo mCountryInfo : countryInfos) {
            String mCountry = mCountryInfo.getCountry();
            String pyt = mCountryInfo.getPinyin();//从第一层集合对象拿到的数据
            String countryId = mCountryInfo.getCode();
            // The area code is looked up for every country, matched or not, since provinces and
            // cities under it need it too.
            String countryAreaCode = CountryZipCodeProvider.getInstance().searchCountry(mCountry).getCountryAreaCode();
            String mCountry_upper = mCountry.toUpperCase();

            if (mCountry_upper.contains(key_upper)) {
                AreaSearchInfo areaSearchInfo = new AreaSearchInfo();
                installData(areaSearchInfo, mCountryInfo, null, null, countryAreaCode);

                list.add(areaSearchInfo);
            }

            // Same code-plus-pinyin key that AreaDataLoader.parseCountryData used to store the
            // provinces.
            List<ProvincesInfo> mProvincesInfos = mProvinceMap.get(countryId.concat(pyt));
            if (mProvincesInfos == null || mProvincesInfos.isEmpty()) continue;
            for (ProvincesInfo provincesInfo : mProvincesInfos) {//遍历省份
                String province = provincesInfo.getProvince();
                String province_pyt = provincesInfo.getPinyin();//省份搜索
                String mProvince_upper = province.toUpperCase();
                if (mProvince_upper.contains(key_upper)) {
                    AreaSearchInfo areaSearchInfo = new AreaSearchInfo();
                    installData(areaSearchInfo, mCountryInfo, provincesInfo, null, countryAreaCode);

                    list.add(areaSearchInfo);
                }

                List<CityInfo> citys = provincesInfo.getCitys();
                if (citys == null || citys.isEmpty()) continue;//不为空的城市中遍历城市元信息并且进行搜索
                for (CityInfo cityInfo : citys) {
                    String city = cityInfo.getCity();
                    String cityInfo_pyt = cityInfo.getPinyin();
                    String mCity_upper = city.toUpperCase();
                    if (mCity_upper.contains(key_upper)) {
                        AreaSearchInfo areaSearchInfo = new AreaSearchInfo();
                        installData(areaSearchInfo, mCountryInfo, provincesInfo, cityInfo, countryAreaCode);
                        list.add(areaSearchInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null province and city mark a country-level hit; a null city alone marks a province-level
     * hit.
     */
    private void installData(AreaSearchInfo areaSearchInfo, CountryInfo mCountryInfo, ProvincesInfo provincesInfo, CityInfo mCityInfo, String countryAreaCode) {
        areaSearchInfo.setKeyword(mKeyWord);
        areaSearchInfo.setCountryAreaCode(countryAreaCode);
        areaSearchInfo.setCountryInfo(mCountryInfo);
        areaSearchInfo.setProvinceInfo(provincesInfo);
        areaSearchInfo.setCityInfo(mCityInfo);
    }
}
