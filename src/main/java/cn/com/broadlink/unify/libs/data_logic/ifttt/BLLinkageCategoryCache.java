/*
 * Keeps one process-wide cache of linkage categories sorted by their sort value, plus the rules
 * grouped under each category. setCategoryList has to run before initCategoryLinkage, because
 * grouping looks up each rule's category id in the full list. A rule whose id is not found there
 * is left out of every group. The manager's getIFTTTList fills the full list.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt;

import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BLLinkageCategoryCache {

    /**
     * All known categories in ascending sort order. The whole list is replaced by setCategoryList.
     */
    public volatile List<IFTCategory> mAllCategoryList           = new ArrayList<>();
    /**
     * Only the categories that have at least one rule. initCategoryLinkage refills this list in
     * place, so callers holding the list see the change.
     */
    public volatile List<IFTCategory> mHashIFTCategoryList       = new ArrayList<>();
    /**
     * Maps a category id to its rules. The whole map is replaced by initCategoryLinkage.
     */
    public          HashMap<String, List<IFTTTInfo>> mCategoryMap = new HashMap<>();

    public static volatile BLLinkageCategoryCache mInstance = null;

    /**
     * Double-checked locking on a volatile field, so that at most one instance is created across
     * threads.
     */
    public static BLLinkageCategoryCache getInstance() {
        if (mInstance == null) {
            synchronized (BLLinkageCategoryCache.class) {
                if (mInstance == null) {
                    mInstance = new BLLinkageCategoryCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sorts in place and returns the same list. Collections.sort is stable, so categories with
     * equal sort values keep their order.
     */
    private List<IFTCategory> sortCategoryList(List<IFTCategory> list) {
        Collections.sort(list, new Comparator<IFTCategory>() {
            @Override
            public int compare(IFTCategory o1, IFTCategory o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });

        return list;
    }

    public List<IFTCategory> getAllCategoryList() {
        return mAllCategoryList;
    }

    public void setCategoryList(List<IFTCategory> categoryList) {
        // Keeps and reorders the caller's own list, so later changes to that list show up in the
        // cache.
        this.mAllCategoryList = sortCategoryList(categoryList);
    }

    /**
     * Linear scan; a null id or an unknown id returns null.
     */
    public IFTCategory getCategory(String id) {
        for (IFTCategory category : mAllCategoryList) {
            if (id != null && id.equals(category.getId())) {
                return category;
            }
        }
        return null;
    }

    public List<IFTTTInfo> getCategoryLinkages(IFTCategory category) {
        List<IFTTTInfo> list = mCategoryMap.get(category.getId());
        // When a category has no rules, a new empty list is returned, and that list is not stored
        // in the map.
        return list == null ? new ArrayList<IFTTTInfo>() : list;
    }

    public List<IFTCategory> getHashIFTCategoryList() {
        return mHashIFTCategoryList;
    }

    public void initCategoryLinkage(List<IFTTTInfo> iftttInfoList) {

        HashMap<String, List<IFTTTInfo>> categoryMap = new HashMap<>();
        List<IFTCategory> categoryList = new ArrayList<>();

        for (IFTTTInfo iftttInfo : iftttInfoList) {
            IFTTTExtendInfo iftttExtendInfo = iftttInfo.extendInfo();
            if (iftttExtendInfo != null && iftttExtendInfo.getCategoryId() != null) {
                IFTCategory category = getCategory(iftttExtendInfo.getCategoryId());
                if (category != null) {
                    List<IFTTTInfo> list = categoryMap.get(category.getId());
                    if (list == null) {
                        list = new ArrayList<>();
                        // A category is added only when its first rule is seen, so no category
                        // appears twice.
                        categoryList.add(category);
                    }
                    list.add(iftttInfo);
                    categoryMap.put(category.getId(), list);
                }
            }
        }

        // Cleared and refilled rather than reassigned, unlike mCategoryMap below.
        this.mHashIFTCategoryList.clear();
        this.mHashIFTCategoryList.addAll(sortCategoryList(categoryList));
        this.mCategoryMap = categoryMap;
    }
}
