/*
 * Fetches a country's TV channel list, sorts the channels by the pinyin of their names and groups
 * them under initial letters for a selection view, and separately looks up a country's details
 * from area data. A channel query runs the service call, grouping and JSON caching before the
 * switch to the main thread, then reports to the view as success, empty or failure. The grouped
 * map keeps insertion order, so the view receives letter groups in sorted order followed by a "#"
 * group holding everything else.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.mvpview.ISelectChannelView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MultiSoundConvert;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.PinyinComparator;
import cn.com.broadlink.unify.libs.data_logic.tvguide.ITVGuideService;
import cn.com.broadlink.unify.libs.data_logic.tvguide.cache.TvCountryChannelCache;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ParamGetChannel;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public class SelectChannelPresenter extends IBasePresenter<ISelectChannelView> {

    /**
     * Works on the caller's list in place: it writes each channel's pinyin, sorts the list, and
     * removes channels whose pinyin starts with a character outside the letter array. Afterwards
     * the list holds the letter-grouped channels plus those with empty pinyin.
     */
    private HashMap<String, ArrayList<TVChannelInfo>> sortByPinyin(List<TVChannelInfo> tvChannelInfoList) {
        for (TVChannelInfo tvChannelInfo : tvChannelInfoList) {
            // The pinyin comes from the channel name and is then passed through MultiSoundConvert;
            // both the comparator and the grouping read this stored value.
            tvChannelInfo.setPinyin(MultiSoundConvert.INSTANCE.convertChannel(BLHanziToPinyin.getInstance().pinyin(tvChannelInfo.getChannel())));
        }
        // The loop below starts a new group whenever the first letter changes, so it needs this
        // sort to keep each letter's channels contiguous.
        Collections.sort(tvChannelInfoList, PinyinComparator.INSTANCE);
        // Insertion order is kept, so iteration yields letters in sorted order and then "#".
        HashMap<String, ArrayList<TVChannelInfo>> groupmap = new LinkedHashMap<>();
        // Special symbol grouping
        ArrayList<TVChannelInfo> otherList = new ArrayList<>();
        // Allowed group headers come from the letter_array resource; each pinyin's first character
        // is upper-cased before it is compared against them.
        List<String> list = Arrays.asList(BLAppUtils.getApp().getResources()
                .getStringArray(R.array.letter_array));
        // An iterator lets channels be removed while walking the list. Empty pinyin stays in the
        // list here and is handled by the next loop.
        ListIterator<TVChannelInfo> iterator = tvChannelInfoList.listIterator();
        while (iterator.hasNext()) {
            TVChannelInfo tvChannelInfo = iterator.next();
            String pinyin = tvChannelInfo.getPinyin();
            if (!TextUtils.isEmpty(pinyin)
                    && !list.contains(pinyin.substring(0, 1).toUpperCase())) {
                iterator.remove();
                otherList.add(tvChannelInfo);
            }
        }

        // Grouping of remaining letters
        ArrayList<TVChannelInfo> charList = new ArrayList<>();
        // Starts at "A" with the empty list above, so a first channel beginning with A fills it
        // without a switch. Example: pinyins AN, BEI, BO give A=[AN]; BEI fails startsWith("A"),
        // so a new list is made and curLetter becomes B; BO then joins it, giving A=[AN], B=[BEI,
        // BO].
        String curLetter = "A";
        for (TVChannelInfo tvChannelInfo : tvChannelInfoList) {
            String pinyinUf = tvChannelInfo.getPinyin();
            if (!TextUtils.isEmpty(pinyinUf)) {
                // Channel does not belong to the current letter group
                if (!pinyinUf.toUpperCase().startsWith(curLetter)) {
                    charList = new ArrayList<>();
                    // Switch to the channel's first letter
                    curLetter = pinyinUf.toUpperCase().substring(0, 1).toUpperCase();
                }
                // Add the channel to the current letter group
                charList.add(tvChannelInfo);
                // Re-putting the same list under the same key on every add leaves the key in its
                // first position.
                groupmap.put(curLetter, charList);
            } else {
                // Channels with null or empty pinyin also end up under "#".
                otherList.add(tvChannelInfo);
            }
        }
        if (!otherList.isEmpty()) {
            // Put last so "#" follows all letters, and left out when nothing falls into it.
            groupmap.put("#", otherList);
        }
        return groupmap;
    }

    public void queryChannelByCountry(String countrycode) {
        getMvpView().onLoading(true);
        ParamGetChannel paramGetChannel = new ParamGetChannel();
        paramGetChannel.countrycode = countrycode;
        // Grouping and caching happen in this map step, ahead of the observeOn switch to the main
        // thread.
        addDisposable(ITVGuideService.Creater.newService(false).getChannelList(paramGetChannel).map(new Function<BaseDataArrayResult<TVChannelInfo>, HashMap<String, ArrayList<TVChannelInfo>>>() {
            @Override
            public HashMap<String, ArrayList<TVChannelInfo>> apply(BaseDataArrayResult<TVChannelInfo> tvChannelInfoBaseDataArrayResult) throws Exception {
                List<TVChannelInfo> channelList = tvChannelInfoBaseDataArrayResult.dataInfo(TVChannelInfo.class);
                if (channelList != null && !channelList.isEmpty()) {
                    HashMap<String, ArrayList<TVChannelInfo>> sortChannelMap = sortByPinyin(channelList);
                    // Serializes channelList as sortByPinyin left it: sorted, with the channels
                    // moved to "#" for a non-letter start removed.
                    new TvCountryChannelCache().saveData(JSON.toJSONString(channelList));
                    return sortChannelMap;
                }
                // Returns an empty map instead of null because RxJava 2 does not allow map to emit
                // null; the subscriber reports it through onQueryEmpty.
                return new HashMap<>();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<HashMap<String, ArrayList<TVChannelInfo>>, Throwable>() {
            @Override
            public void accept(HashMap<String, ArrayList<TVChannelInfo>> sortChannelMap, Throwable throwable) throws Exception {
                if (throwable != null) {
                    // A JSONException from anywhere upstream is shown as an empty list, and every
                    // other error as a failure.
                    if (throwable instanceof JSONException) {
                        getMvpView().onQueryEmpty();
                    } else {
                        getMvpView().onQueryFailure();
                    }
                } else {
                    if (sortChannelMap != null && !sortChannelMap.isEmpty()) {
                        getMvpView().onQuerySuccess(sortChannelMap);
                    } else {
                        getMvpView().onQueryEmpty();
                    }
                }
            }
        }));
    }

    /**
     * Loads area data through AppCountryProvider, then finds the country for countryCode and hands
     * its CountryInfo to the view. If no match is found, the view gets no callback after
     * onLoading.
     */
    public void queryFamilyCountry(final String countryCode) {
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {
                getMvpView().onLoading(true);
            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo areadataCacheInfo) {
                // Loading can finish after the view has gone, so the lookup runs only while the
                // view is attached.
                if (isViewAttached()) {
                    MatchCountryProvinceInfo matchCountryProvinceInfo = AreaDataTools.findContryInfoByCode(areadataCacheInfo, countryCode, null, null);
                    if (matchCountryProvinceInfo != null) {
                        CountryInfo countryInfo = matchCountryProvinceInfo.getCountryInfo();
                        getMvpView().onCountryFindSuccess(countryInfo);
                    }
                }
            }
        });
    }


}
