/*
 * Lists countries and regions in lettered groups with a hot group first, lets the user pick one,
 * asks for confirmation in a dialog, and then commits that country's server settings. One shared
 * LinkedHashMap, mCountryMap, feeds both the grouped list view and the search screen. Selection
 * positions are group and item indexes in its iteration order, so every rebuild refills it in
 * place. mCountZipCodeInfo, read from the launching intent, picks between two modes: return a
 * result to the caller, or run the first-launch flow that starts the next screen. onCreate must
 * run initData, setListener and initView in that order, and tapping the title five times quickly
 * toggles whether test-server countries are listed.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.main.activity.AppActivateScanQRCodeActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppCountrySeversMapper;
import cn.com.broadlink.unify.app.main.common.AppExitHelper;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateFileManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCountryServerActivity extends TitleActivity {

    /**
     * Request code used when starting the search screen, and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SERACH = 1;

    @BLViewInject(id = R.id.fast_slide_list_view)
    public FastSlideGroupListView<CountryZipCodeInfo> mCountryGroupListView;
    @BLViewInject(id = R.id.tv_top_tip, textKey = R.string.common_account_select_region_tips)
    public TextView          mTvTopTip;
    @BLViewInject(id = R.id.et_search_content, hintKey = R.string.common_account_signup_search_country_or_region)
    public TextView          mTvSearch;
    public Button            mBtnRight;
    /**
     * Country passed in as INTENT_DATA. Non-null means a caller expects a result; null means the
     * first-launch flow, where back exits the app and confirming starts another activity.
     */
    public CountryZipCodeInfo mCountZipCodeInfo;
    /**
     * Current selection, set by a list click, a search result or the test toggle. The confirm
     * button is enabled whenever this has been set.
     */
    public CountryZipCodeInfo mCurSelectCountryInfo;
    /**
     * Holds a LinkedHashMap, so iteration order is the group order on screen. The list view
     * receives this same instance, which is why rebuilds use clear and putAll instead of
     * reassigning it.
     */
    public HashMap<String, ArrayList<CountryZipCodeInfo>> mCountryMap = new LinkedHashMap<>();
    /**
     * Counts consecutive title taps; mClickRunable resets it once no tap arrives within 1500 ms.
     */
    public int mTestClickTimes = 0;
    public Handler mTestHander;
    public Runnable mClickRunable = new Runnable() {
        @Override
        public void run() {
            mTestClickTimes = 0;
        }
    };

    public static final int MAX_CLICK_TIMES = 5;
    /**
     * True while test-server countries are included in mCountryMap.
     */
    public boolean mIsShowTest;

    /**
     * Marks a country as selected in the list, enables confirm and scrolls to it. For hot codes,
     * the index in hot_country_code is used directly as the item position in group 0. Otherwise
     * the country is looked up in its letter group.
     */
    private void changeCountryPosition(CountryZipCodeInfo newCurCountry) {
        String newCountryCode = newCurCountry.getCountryCode();
        List<String> hotCode = Arrays.asList(getResources().getStringArray(R.array.hot_country_code));
        if (hotCode.contains(newCountryCode)) {
            int position = hotCode.indexOf(newCountryCode);
            mCountryGroupListView.setItemCurPosition(0, position);
            mCurSelectCountryInfo = newCurCountry;
            setRightBtnState(true);
            scrollToPosition(0, position);

        } else {
            // Codes 81, 82 and 71 are collapsed by filterMap into one merged entry keyed 71. The
            // passed object is therefore renamed, re-pinyined and rekeyed so it can find that
            // entry.
            if (newCurCountry.getCountryCode().equals("81") || newCurCountry.getCountryCode().equals("82") || newCurCountry
                    .getCountryCode().equals("71")) {
                newCurCountry.setCountryName(BLMultiResourceFactory.text(R.string.common_select_country_hmt_area));
                newCurCountry.setPinyin(
                        BLHanziToPinyin.getInstance().pinyin(newCurCountry.getCountryName()));
                newCountryCode = "71";
            }
            int groupPostion = 0;
            int itemPostion = -1;
            boolean findSuc = false;
            for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : mCountryMap
                    .entrySet()) {
                String key = entry.getKey();
                ArrayList<CountryZipCodeInfo> value = entry.getValue();
                // A group matches when its key equals the upper-cased first pinyin letter; for
                // example, pinyin "d..." matches key "D". groupPostion counts every entry passed,
                // the hot group included. If nothing matches, itemPostion stays -1 and nothing
                // changes.
                if (newCurCountry.getPinyin().substring(0, 1).toUpperCase().equals(key)) {
                    for (int i = 0; i < value.size(); i++) {
                        if (value.get(i).getCountryCode().equals(newCountryCode)) {
                            itemPostion = i;
                            findSuc = true;
                            break;
                        }
                    }
                }
                // Breaking before the increment leaves groupPostion equal to the index of the
                // matching group.
                if (findSuc) {
                    break;
                }
                groupPostion++;
            }
            if (itemPostion > -1) {
                mCountryGroupListView.setItemCurPosition(groupPostion, itemPostion);
                mCurSelectCountryInfo = newCurCountry;
                setRightBtnState(true);
                scrollToPosition(groupPostion, itemPostion);
            }
        }
    }

    /**
     * Rewrites the map in place. Entries 81 and 82 are removed, and entry 71 is replaced by one
     * merged entry with 71's code and area code under a localized name. Code 1 is renamed, and
     * groups left empty are dropped. Iterator.remove allows deletion during iteration without a
     * ConcurrentModificationException.
     */
    private void filterMap(LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> countryMap) {
        CountryZipCodeInfo countryZipCodeInfo = new CountryZipCodeInfo();
        countryZipCodeInfo
                .setCountryName(BLMultiResourceFactory.text(R.string.common_select_country_hmt_area));
        String pinYin = BLHanziToPinyin.getInstance().pinyin(countryZipCodeInfo.getCountryName());
        countryZipCodeInfo.setPinyin(pinYin);
        Iterator<Map.Entry<String, ArrayList<CountryZipCodeInfo>>> iterator = countryMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            ArrayList<CountryZipCodeInfo> list = iterator.next().getValue();
            Iterator<CountryZipCodeInfo> infoIterator = list.iterator();
            while (infoIterator.hasNext()) {
                CountryZipCodeInfo next = infoIterator.next();
                if (next.getCountryCode().equals("81") || next.getCountryCode().equals("82")) {
                    infoIterator.remove();
                } else if (next.getCountryCode().equals("71")) {
                    countryZipCodeInfo.setCountryCode(next.getCountryCode());
                    countryZipCodeInfo.setCountryAreaCode(next.getCountryAreaCode());
                    infoIterator.remove();
                } else if (next.getCountryCode().equals("1")) {
                    next.setCountryName(
                            BLMultiResourceFactory.text(R.string.common_select_country_china_mainland));
                }
            }
            // Dropping emptied groups keeps header-only groups out of the list and out of the
            // position counting.
            if (list.size() == 0) {
                iterator.remove();
            }
        }

        // The merged entry is appended to the end of the group whose key equals its pinyin
        // initial. If no group key matches, it is not added anywhere.
        for (String key : countryMap.keySet()) {
            if (pinYin.substring(0, 1).toUpperCase().equals(key)) {
                ArrayList<CountryZipCodeInfo> canrealCountries = countryMap.get(key);
                canrealCountries.add(countryZipCodeInfo);
                break;
            }
        }
    }

    /**
     * Maps list positions back to an entry by walking the map in order. For example, (1, 2)
     * returns the third item of the second group. Returns null when the group index is past the
     * end or the item index exceeds that group's size.
     */
    private CountryZipCodeInfo getCountZipCodeInfoByPosition(int groupPosition, int itemposition) {
        int groupNum = 0;
        Iterator<Map.Entry<String, ArrayList<CountryZipCodeInfo>>> iterator = mCountryMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<CountryZipCodeInfo>> next = iterator.next();
            if (groupNum == groupPosition) {
                ArrayList<CountryZipCodeInfo> arrayList = next.getValue();
                if (itemposition < arrayList.size()) {
                    return arrayList.get(itemposition);
                }
                break;
            }
            groupNum++;
        }
        return null;
    }

    /**
     * Copies every group into new CountryZipCodeInfo objects with the same four fields, keeping
     * key order. Because of this, filterMap and the renaming in changeCountryPosition never touch
     * the provider's objects.
     */
    private LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> getCountryDataMapCopy(
            LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> countryMap) {
        LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> copyMap = new LinkedHashMap<>();
        for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : countryMap
                .entrySet()) {
            ArrayList<CountryZipCodeInfo> newInfos = new ArrayList<>();
            for (CountryZipCodeInfo countryZipCode : entry.getValue()) {
                CountryZipCodeInfo newInfo = new CountryZipCodeInfo();
                newInfo.setCountryName(countryZipCode.getCountryName());
                newInfo.setCountryAreaCode(countryZipCode.getCountryAreaCode());
                newInfo.setCountryCode(countryZipCode.getCountryCode());
                newInfo.setPinyin(countryZipCode.getPinyin());
                newInfos.add(newInfo);
            }
            copyMap.put(entry.getKey(), newInfos);
        }
        return copyMap;
    }

    /**
     * Builds a new map with the hot group first, under a localized key, followed by the given
     * groups in order. Hot entries are the same objects found in the letter groups, so each hot
     * country appears twice. An empty hot list adds no hot group, which shifts every group index
     * down by one.
     */
    private LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> getCountryMap(
            HashMap<String, ArrayList<CountryZipCodeInfo>> countryMap) {
        LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> newCountryData = new LinkedHashMap<>();
        String key = BLMultiResourceFactory.text(R.string.common_select_region_hot);
        ArrayList<CountryZipCodeInfo> hotZipCodeList = getHotCountryZipCodeInfo(
                Arrays.asList(getResources().getStringArray(R.array.hot_country_code)), countryMap);
        if (hotZipCodeList.size() > 0) {
            newCountryData.put(key, hotZipCodeList);
        }
        newCountryData.putAll(countryMap);
        return newCountryData;
    }

    /**
     * Linear search through all groups; returns the first entry with that code, or null.
     */
    private CountryZipCodeInfo getCountryZipCodeByCountryCode(String countryCode,
                                                              HashMap<String, ArrayList<CountryZipCodeInfo>> groupMap) {
        Iterator<ArrayList<CountryZipCodeInfo>> iterator = groupMap.values().iterator();
        while (iterator.hasNext()) {
            ArrayList<CountryZipCodeInfo> next = iterator.next();
            for (CountryZipCodeInfo countryZipCode : next) {
                if (countryZipCode.getCountryCode().equals(countryCode)) {
                    return countryZipCode;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the order of countryCodes and skips codes not present in the map, such as those
     * filterMap removed.
     */
    private ArrayList<CountryZipCodeInfo> getHotCountryZipCodeInfo(
            List<String> countryCodes,
            HashMap<String, ArrayList<CountryZipCodeInfo>> groupMap) {
        ArrayList<CountryZipCodeInfo> hotZipCodeList = new ArrayList<>();
        for (String countryCode : countryCodes) {
            CountryZipCodeInfo countryZipCodeByCountryCode = getCountryZipCodeByCountryCode(
                    countryCode,
                    groupMap);
            if (countryZipCodeByCountryCode != null) {
                hotZipCodeList.add(countryZipCodeByCountryCode);
            }
        }
        return hotZipCodeList;
    }

    /**
     * Collects the ids of every server flagged as a test server.
     */
    private List<String> getTestServerIds() {
        List<APPServerInfo> serverList = AppServiceManager.getInstance().serverList(this);
        List<String> ids = new ArrayList<>();
        for (APPServerInfo appServerInfo : serverList) {
            if (appServerInfo.isTest()) {
                ids.add(appServerInfo.getServerId());
            }
        }
        return ids;
    }

    /**
     * Each title tap adds one to the counter. Below five, the 1500 ms reset is rescheduled, so
     * five taps each within 1.5 s of the previous one are needed. The fifth tap flips mIsShowTest
     * and rebuilds mCountryMap, either from the full provider map or without test areas.
     */
    private void handerClickTimes() {
        if (mTestHander == null) {
            mTestHander = new Handler();
        }
        mTestClickTimes++;
        BLLogUtils.i("mTestClickTimes:" + mTestClickTimes);
        if (mTestClickTimes >= MAX_CLICK_TIMES) {
            this.mIsShowTest = !this.mIsShowTest;
            if (mIsShowTest) {
                LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> groupedCountryMap = getCountryDataMapCopy(
                        (LinkedHashMap<String, ArrayList<CountryZipCodeInfo>>) CountryZipCodeProvider
                                .getInstance()
                                .getGroupedCountryMap());
                filterMap(groupedCountryMap);
                mCountryMap.clear();
                mCountryMap.putAll(getCountryMap(groupedCountryMap));
            } else {
                removeTestCountry(false);
                if (mCurSelectCountryInfo != null) {
                    List<String> ids = getTestServerIds();
                    // When the selected country maps to a test server it is no longer listed, so
                    // the selection moves to the first item of the first group.
                    if (ids.contains(AppCountrySeversMapper.getInstance().serverInfo(mCurSelectCountryInfo.getCountryCode()).getServerId())) {
                        mCurSelectCountryInfo = getCountZipCodeInfoByPosition(0, 0);
                        mCountryGroupListView.setItemCurPosition(0, 0);
                        setRightBtnState(true);
                        scrollToPosition(0, 0);
                    }
                }
            }
            // Both branches refill mCountryMap, so the list is redrawn from it here and the
            // counter is cleared directly.
            mCountryGroupListView.notifyDataSetChanged(mCountryMap);
            mTestClickTimes = 0;
        } else {
            // Removing first keeps at most one pending reset.
            mTestHander.removeCallbacks(mClickRunable);
            mTestHander.postDelayed(mClickRunable, 1500);
        }
    }

    /**
     * Builds the list from a filtered copy of the provider's grouped map, then reads the caller's
     * country, which setListener and initView depend on.
     */
    private void initData() {
        LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> countryDataMapCopy = getCountryDataMapCopy(
                (LinkedHashMap<String, ArrayList<CountryZipCodeInfo>>) CountryZipCodeProvider
                        .getInstance()
                        .getGroupedCountryMap());
        filterMap(countryDataMapCopy);
        mCountryMap.clear();
        mCountryMap.putAll(getCountryMap(countryDataMapCopy));
        Intent intent = getIntent();
        mCountZipCodeInfo = intent.getParcelableExtra("INTENT_DATA");
        // Runs after filterMap. Only when test servers exist does it replace mCountryMap with a
        // filtered copy of the provider's map without test areas.
        removeTestCountry(true);
    }

    /**
     * In caller mode, preselects the passed country and hides the top tip. This must run after
     * setListener, because setRightBtnState does nothing until mBtnRight exists.
     */
    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_region_use_area));
        setTitleBackgroundColor(getResources().getColor(R.color.common_white));
        if (mCountZipCodeInfo != null) {
            changeCountryPosition(mCountZipCodeInfo);
            mTvTopTip.setVisibility(View.GONE);
        }

    }

    /**
     * True when the system language string contains the configured default language.
     */
    private boolean isDefaultLanguage() {
        return AppI18NLanguageHelper.info().getSystemLanguage().contains(AppFunctionConfigs.defaultLanguage);
    }

    /**
     * isRefresh is forwarded to the provider: true from initData and false from the test toggle.
     * With no test servers, mCountryMap is left unchanged.
     */
    private void removeTestCountry(boolean isRefresh) {
        List<String> testIds = getTestServerIds();
        if (testIds.size() > 0) {
            HashMap<String, ArrayList<CountryZipCodeInfo>> noTestAreaCountry = CountryZipCodeProvider
                    .getInstance()
                    .getNoTestAreaCountry(testIds, isRefresh);
            LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> noTestAreaCopy = getCountryDataMapCopy(
                    new LinkedHashMap<String, ArrayList<CountryZipCodeInfo>>(noTestAreaCountry));
            filterMap(noTestAreaCopy);
            mCountryMap.clear();
            mCountryMap.putAll(
                    getCountryMap(noTestAreaCopy));
        }
    }

    /**
     * Does nothing without a selection. Otherwise it commits host, proxy host and country code,
     * restarts the SDK and checks for resource updates, then either starts the next first-launch
     * screen or returns the selection. It closes with back() in both modes.
     */
    private void saveService() {
        if (mCurSelectCountryInfo != null) {
            ServiceBaseInfo serverInfo = AppCountrySeversMapper.getInstance()
                    .serverInfo(
                            mCurSelectCountryInfo.getCountryCode());
            APPSettingConfig.info().commmint(serverInfo.getHost(),serverInfo.getVtProxyHost(),  mCurSelectCountryInfo.getCountryCode());
            ((UnifyApplication) getApplication()).restartBLSdk();
            AppI18NResourceServicer.getInstance().checkAppResoureUpdate();
            Intent intent = new Intent();
            if (mCountZipCodeInfo == null) {
                APPSettingConfig.info().setDefaultHost(serverInfo.getHost());
                // With the default system language it switches to that language, marks first
                // detection done and goes to activation or login. Any other language goes to the
                // resource download screen first.
                if (isDefaultLanguage()) {
                    AppI18NResourceServicer.getInstance().switchLanguage(AppI18NLanguageHelper
                            .info().getSystemLanguage());
                    APPSettingConfig.info().setFirstDetectioned();
                    // The scan screen is chosen only when scan-to-activate is configured and the
                    // app is not yet activated, and it receives "skip" set to true.
                    if (AppFunctionConfigs.scanToActivate && !AppActivateFileManager.getInstance().isAppActivate()) {
                        intent.putExtra("skip", true);
                        intent.setClass(this, AppActivateScanQRCodeActivity.class);
                    } else {
                        intent.setClass(this, AccountLoginActivity.class);
                    }
                } else {
                    intent.setClass(this, AppResourceDownloadActivity.class);
                }
                startActivity(intent);
            } else {
                // Caller mode only: returns the chosen country under INTENT_DATA with RESULT_OK.
                intent.putExtra("INTENT_DATA", mCurSelectCountryInfo);
                setResult(RESULT_OK, intent);
            }
            back();
        }
    }

    /**
     * Posting through a Handler with a 1 ms delay runs the scroll on a later pass of the current
     * thread's looper, not inline.
     */
    private void scrollToPosition(final int groupPosition, final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCountryGroupListView.scrollToPosition(groupPosition, position);
            }
        }, 1);
    }

    /**
     * Creates the confirm button, disabled until a selection exists. Caller mode shows the back
     * arrow and first-launch mode disables swipe-back. The list view then gets mCountryMap and the
     * item, search and title listeners.
     */
    private void setListener() {
        mBtnRight = addRightBtn(R.string.common_general_button_confirm,
                getResources().getColor(R.color.theme_normal),
                new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showSelectTip();
            }
        });
        if (mCountZipCodeInfo != null) {
            setBackBlackVisible();
        } else {
            setSwipeBackEnable(false);
        }
        setRightBtnState(false);
        mCountryGroupListView.setShowScroll(false);
        mCountryGroupListView.init(this, mCountryMap,
                new FastSlideGroupListView.OnFastSlideDataLister<CountryZipCodeInfo>() {
            @Override
            public String itemText(CountryZipCodeInfo countryZipCodeInfo) {
                return countryZipCodeInfo.getCountryName();
            }

            @Override
            public boolean itemSelectIconShow() {
                return true;
            }

            @Override
            public boolean matchSearch(CountryZipCodeInfo countryZipCodeInfo, String s) {
                // Always matching means this list never filters; searching happens in
                // SearchCountryServerActivity.
                return true;
            }
        });
        mCountryGroupListView.setOnItemClickListener(new FastSlideListView.OnItemClickListener() {
            @Override
            public void onItemClick(FastSlideListView fastSlideListView, View view,
                                    int groupPosition, int position) {
                // Negative positions are ignored, so such clicks leave the selection unchanged.
                if (position >= 0) {
                    mCountryGroupListView.setItemCurPosition(groupPosition, position);
                    mCurSelectCountryInfo = getCountZipCodeInfoByPosition(groupPosition, position);
                    setRightBtnState(true);
                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectCountryServerActivity.this,
                        SearchCountryServerActivity.class);
                // The whole current map, hot group and test toggle state included, is handed to
                // the search screen as an extra.
                intent.putExtra("INTENT_DATA", mCountryMap);
                startActivityForResult(intent, REQUEST_CODE_SERACH);
            }
        });
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handerClickTimes();
            }
        });

    }

    /**
     * No-op while mBtnRight is still null; otherwise it sets both the enabled state and the
     * matching text color.
     */
    private void setRightBtnState(boolean isEnable) {
        if (mBtnRight != null) {
            mBtnRight.setEnabled(isEnable);
            mBtnRight.setTextColor(getResources().getColor(
                    isEnable ? R.color.theme_normal : R.color.text_disable));
        }
    }

    /**
     * Shows the country name and its server title for confirmation; only the confirm button calls
     * saveService.
     */
    private void showSelectTip() {
        if (mCurSelectCountryInfo != null) {
            APPServerInfo appServerInfo = AppCountrySeversMapper.getInstance().serverInfo(mCurSelectCountryInfo.getCountryCode());
            BLAlertDialog
                    .Builder(this)
                    .setMessage(BLMultiResourceFactory.text(R.string.common_region_choose_area_confirm_1_2_7,
                            mCurSelectCountryInfo.getCountryName(), BLMultiResourceFactory.text(appServerInfo.getTitle()), mCurSelectCountryInfo.getCountryName()))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setConfimButton(
                            BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                            new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    saveService();
                                }
                            }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SERACH) {
                // The search result goes through changeCountryPosition, which may rename and rekey
                // codes 81, 82 and 71 before locating the entry.
                CountryZipCodeInfo codeInfo = data.getParcelableExtra("INTENT_DATA");
                changeCountryPosition(codeInfo);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Caller mode closes normally; first-launch mode exits the whole app, since no earlier
        // screen exists to return to.
        if (mCountZipCodeInfo != null) {
            super.onBackPressed();
        } else {
            AppExitHelper.exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        // initData must come first so mCountryMap and mCountZipCodeInfo are ready for
        // setListener's back-mode choice and list init. initView then selects in the initialized
        // list.
        initData();
        setListener();
        initView();
    }
}
