/*
 * Keeps linkage rules in memory behind a lazily created shared instance, with one list per family
 * keyed by BLFamilyCacheHelper's current family ID. setCacheLinkageList fills the current family's
 * list with sorted fresh data. updateCacheLinkageInfo converts one rule's times to the phone's
 * zone and upserts it by rule ID, and remove drops one rule by rule ID. Every method acts on
 * whichever family is current at the moment of the call.
 */
package cn.com.broadlink.unify.app.linkage.common;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BLLinkageDataManger {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    public static volatile BLLinkageDataManger mLinkageDataInstance;

    public Map<String, List<IFTTTInfo>>        mLinkageListMap = new HashMap<>();

    public Map<String, String>                 mDSTTimeMap     = new HashMap<>();

    public static BLLinkageDataManger getInstance() {
        if (mLinkageDataInstance == null) {
            synchronized (BLLinkageDataManger.class) {
                if (mLinkageDataInstance == null) {
                    mLinkageDataInstance = new BLLinkageDataManger();
                }
            }
        }
        return mLinkageDataInstance;
    }

    /**
     * A family with no list gets an empty one stored in the map, so callers always receive the
     * same list object that the cache holds and can add to it.
     */
    public List<IFTTTInfo> getCacheLinkageList() {
        List<IFTTTInfo> list = mLinkageListMap.get(BLFamilyCacheHelper.curtFamilyID());
        if (list == null) {
            list = new ArrayList<>();
            mLinkageListMap.put(BLFamilyCacheHelper.curtFamilyID(), list);
        }
        return list;
    }

    public String getDSTTime(String ruleId) {
        return mDSTTimeMap.get(ruleId);
    }

    /**
     * Only the first rule with a matching ruleid is removed, and the loop stops right after,
     * before the iterator is used again.
     */
    public void remove(IFTTTInfo info) {
        List<IFTTTInfo> list = getCacheLinkageList();
        Iterator<IFTTTInfo> iterator = list.iterator();
        IFTTTInfo item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.getRuleid().equals(info.getRuleid())) {
                list.remove(item);
                break;
            }
        }
    }

    public void setCacheLinkageList(List<IFTTTInfo> list) {
        mDSTTimeMap.clear();
        // Sorts the caller's list in place. Collections.sort is stable, so sorting by date first
        // and then by enable leaves enabled rules (1) ahead of disabled ones (0), each group
        // newest first; e.g. enabled day 3, enabled day 1, disabled day 2.
        Collections.sort(list, new Comparator<IFTTTInfo>() {
            @Override
            public int compare(IFTTTInfo o1, IFTTTInfo o2) {
                return Long.compare(o2.createDate().getTime(), o1.createDate().getTime());
            }
        });
        Collections.sort(list, new Comparator<IFTTTInfo>() {
            @Override
            public int compare(IFTTTInfo o1, IFTTTInfo o2) {
                return o2.getEnable() - o1.getEnable();
            }
        });
        // The family's existing list object is refilled rather than replaced, so lists already
        // handed out by getCacheLinkageList show the new data.
        List<IFTTTInfo> linkageList = mLinkageListMap.get(BLFamilyCacheHelper.curtFamilyID());
        if (linkageList == null) {
            linkageList = new ArrayList<>();
        }
        linkageList.clear();
        linkageList.addAll(list);
        mLinkageListMap.put(BLFamilyCacheHelper.curtFamilyID(), linkageList);
    }

    public void updateCacheLinkageInfo(IFTTTInfo info) {
        LinkageDataSelector.dealTimeZone(info);
        List<IFTTTInfo> list = mLinkageListMap.get(BLFamilyCacheHelper.curtFamilyID());
        int index = -1;
        if (list != null) {
            index = getIndexByRuleId(list, info.getRuleid());
        } else {
            list = new ArrayList<IFTTTInfo>();
        }
        // A rule not yet cached is appended at the end, outside the sorted order; a known rule
        // keeps its position.
        if (index < 0) {
            list.add(info);
        } else {
            list.set(index, info);
        }
        mLinkageListMap.put(BLFamilyCacheHelper.curtFamilyID(), list);
    }

    private int getIndexByRuleId(List<IFTTTInfo> list, String ruleId) {
        for (int i = 0; i < list.size(); i++) {
            IFTTTInfo ifttList = list.get(i);
            if (ifttList.getRuleid().equals(ruleId)) {
                return i;
            }
        }
        return -1;
    }

}
