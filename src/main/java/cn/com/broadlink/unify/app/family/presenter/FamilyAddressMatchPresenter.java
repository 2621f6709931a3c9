/*
 * Turns a family's country, province and city codes into display info once the area data has
 * loaded, and hands the result to the view. The one-argument overload reads the three codes from a
 * BLFamilyInfo and passes them to the three-argument one. That overload asks AppCountryProvider to
 * load the area data and does all of its work in the success callback. There it matches the codes
 * and adds an "other areas" entry for a province or city whose code is not found but whose list
 * exists.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.view.IFamilyAddressMatchView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class FamilyAddressMatchPresenter extends IBasePresenter<IFamilyAddressMatchView> {

    public void queryFamilyAddress(BLFamilyInfo info) {
        // Reads the codes from the family and passes them on unchanged.
        queryFamilyAddress(info.getCountryCode(), info.getProvinceCode(), info.getCityCode());
    }

    public void queryFamilyAddress(String countryCode, String provinceCode, String cityCode) {
        // Nothing is returned here. The result reaches the view only through onCountryFindSuccess,
        // inside the load callback.
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {

            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo cacheInfo) {
                // If the view has been detached by the time the data loads, the result is dropped.
                if (isViewAttached()) {
                    MatchCountryProvinceInfo matchInfo = AreaDataTools.findContryInfoByCode(cacheInfo, countryCode, provinceCode, cityCode);
                    //匹配匹到其他省份或城市
                    if (matchInfo != null) {
                        CountryInfo countryInfo = matchInfo.getCountryInfo();
                        // A placeholder province is added only when the country has a province
                        // list in the cache. A country without provinces keeps a null province.
                        if (matchInfo.getProvincesInfo() == null
                                && AreaDataTools.containProvinceList(cacheInfo, countryInfo)) {
                            ProvincesInfo provinceInfo = new ProvincesInfo();
                            provinceInfo.setProvince(BLMultiResourceFactory.text(R.string.common_region_other_areas));
                            matchInfo.setProvincesInfo(provinceInfo);
                        }
                        // The city list is checked against the requested provinceCode, not against
                        // a matched province. So a placeholder city can sit under a placeholder
                        // province.
                        if (matchInfo.getCityInfo() == null
                                && AreaDataTools.containCityList(cacheInfo.getCountryProvincesMap(), countryInfo, provinceCode)) {
                            CityInfo cityInfo = new CityInfo();
                            cityInfo.setCity(BLMultiResourceFactory.text(R.string.common_region_other_areas));
                            matchInfo.setCityInfo(cityInfo);
                        }
                    }
                    // matchInfo may be null when the country code does not match, and the view
                    // receives that null.
                    getMvpView().onCountryFindSuccess(matchInfo);
                }
            }
        });
    }
}
