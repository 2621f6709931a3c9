/*
 * Builds a country picker for buying a product. It takes the commodity list passed in the intent
 * and keeps only those countries from the provider's grouped map whose codes match a commodity's
 * country. It sorts them into letter sections by pinyin for the fast-slide list. Tapping a country
 * finds the first commodity with that code, opens its buy link in the system browser and closes
 * the screen. The steps in initData must run in their written order, since each fills what the
 * next reads.
 */
package cn.com.broadlink.unify.app.product.view.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.PinyinComparator;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CommodityInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectBuyCountryActivity extends TitleActivity implements FastSlideListView.OnItemClickListener {

    @BLViewInject(id = R.id.fast_slide_list_view)
    public FastSlideGroupListView<CountryZipCodeInfo> mCountryListView;

    /**
     * Maps each section letter to its countries and is built by sortByPinyin. Its iteration order
     * is the order in which the sections are shown.
     */
    public HashMap<String, ArrayList<CountryZipCodeInfo>> mSortMap;

    public List<CommodityInfo> mCommodityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_buy_country);
        setBackBlackVisible();
        setTitle(R.string.guide_ad_select_country);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The singleton provider supplied the grouped country map read in filter, and its destory
        // is called once this screen ends.
        CountryZipCodeProvider.getInstance().destory();
    }

    private void initData() {
        // Each commodity carries a country code and a buy link; both filter and onItemClick read
        // this list.
        mCommodityList = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        ArrayList<CountryZipCodeInfo> countryList = new ArrayList<>();
        filter(countryList);
        mSortMap = sortByPinyin(countryList);
        initView();
    }

    private void initView() {
        mCountryListView.setShowScroll(false);
        mCountryListView.init(this, mSortMap, new FastSlideGroupListView.OnFastSlideDataLister<CountryZipCodeInfo>() {
            @Override
            public String itemText(CountryZipCodeInfo item) {
                return item.getCountryName();
            }

            @Override
            public boolean matchSearch(CountryZipCodeInfo info, String keyword) {
                // An empty keyword matches every country. Otherwise the keyword must appear,
                // ignoring case, in the pinyin or the country code, so "br" matches the code "BR".
                return TextUtils.isEmpty(keyword) ||
                        (info.getPinyin() != null && info.getPinyin().toUpperCase().contains(keyword.toUpperCase()))
                        || (info.getCountryCode() != null && info.getCountryCode().toUpperCase()
                        .contains(keyword.toUpperCase()));
            }

        });
        mCountryListView.setOnItemClickListener(this);
    }

    private HashMap<String, ArrayList<CountryZipCodeInfo>> sortByPinyin(List<CountryZipCodeInfo> list) {
        // Sections are cut wherever the first letter changes, so this sort must keep countries
        // that share a first letter next to each other.
        Collections.sort(list, PinyinComparator.INSTANCE);
        // LinkedHashMap keeps sections in the order they were first put, which follows the sorted
        // order.
        HashMap<String, ArrayList<CountryZipCodeInfo>> map = new LinkedHashMap<>();
        // Starting at "A" lets a leading A entry join the first list without opening a new one.
        // With Aomen, Baxi and Bolan, Aomen stays under A, Baxi fails the A test and opens B, and
        // Bolan joins it, giving A:[Aomen], B:[Baxi, Bolan].
        String flag = "A";
        ArrayList<CountryZipCodeInfo> arrayList = new ArrayList<>();
        ArrayList<CountryZipCodeInfo> others = new ArrayList<>();
        for (CountryZipCodeInfo info : list) {
            // A country without pinyin cannot be placed under a letter, so it goes to the trailing
            // "*" section.
            if (info.getPinyin() == null) {
                others.add(info);
                continue;
            }
            if (!info.getPinyin().toUpperCase().startsWith(flag)) {
                arrayList = new ArrayList<>();
                flag = String.valueOf(info.getPinyin().toUpperCase().substring(0, 1).toUpperCase());
            }
            arrayList.add(info);
            map.put(flag, arrayList);
        }

        // The "*" section is added only when it has entries, and because it is put last it shows
        // after all the letters.
        if (!others.isEmpty()) {
            map.put("*", others);
        }

        return map;
    }

    private void filter(List<CountryZipCodeInfo> item) {
        HashMap<String, ArrayList<CountryZipCodeInfo>> map = CountryZipCodeProvider.getInstance().getGroupedCountryMap();
        // Each commodity adds at most one country: the first grouped entry whose code matches,
        // ignoring case. Commodities with unknown codes add nothing. Two commodities with the same
        // country add it once.
        for (CommodityInfo commodityInfo : mCommodityList) {
            boolean isExist = false;
            String country = commodityInfo.getCountry();
            for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : map.entrySet()) {
               // Once a match is found, the remaining groups are not scanned for this commodity.
               if (isExist) {
                   break;
               }
                List<CountryZipCodeInfo> countries = entry.getValue();
                for (CountryZipCodeInfo tmp : countries) {
                    // A null commodity country never matches here, because equalsIgnoreCase
                    // returns false for null.
                    if (tmp.getCountryCode().equalsIgnoreCase(country)) {
                        if (!item.contains(tmp)) {
                            item.add(tmp);
                        }
                        isExist = true;
                        break;
                    }
                }
            }
        }
    }

    private void openSystemWeb(String link) {
        BLIntentSystemUtils.toBrowser(this, link);
        // The picker finishes after the browser is launched, so returning from the browser skips
        // it.
        this.finish();
    }

    @Override
    public void onItemClick(FastSlideListView parent, View view, int section, int position) {
        CountryZipCodeInfo tmp = mCountryListView.getItem(section, position);
        // If the list gives no country for the tapped position, the tap is ignored.
        if (tmp == null) {
            return;
        }
        // The first commodity whose non-empty country equals the tapped code, ignoring case,
        // supplies the link. If no commodity matches, nothing happens.
        for (CommodityInfo commodityInfo : mCommodityList) {
            String country = commodityInfo.getCountry();
            if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase(tmp.getCountryCode())) {
                openSystemWeb(commodityInfo.getBuyLink());
                break;
            }
        }
    }
}
