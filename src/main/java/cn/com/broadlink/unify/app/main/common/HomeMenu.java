/*
 * Keeps the list of bottom-bar tabs the home screen supports and tells registered listeners when
 * it is recomputed. refreshMenus builds the list from feature configs and cached family data, then
 * calls notifyMenusChanged. That method replaces the shared static list and calls each listener
 * still reachable. Listeners are held through weak references, so registering does not keep them
 * alive, yet entries leave the list only through removeOnMenuChangeListener.
 */
package cn.com.broadlink.unify.app.main.common;

import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideDeviceManger;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeMenu {

    /**
     * Holds the last list passed to notifyMenusChanged. Listeners receive this same list object,
     * so its contents change at the next notification.
     */
    public static List<String>                            mSupportMenus = new ArrayList<>();

    public static List<WeakReference<OnMenuChangeListener>> mListenerList = new ArrayList<>();

    /**
     * 当前支持的菜单有变化时回调
     */
    public interface OnMenuChangeListener {
        /**
         * 菜单变化回调
         */
        void onChanged(List<String> supportMenus);
    }

    /**
     * Skips references that have been cleared. An exception from one listener is printed, so the
     * remaining listeners are still called.
     */
    public static void notifyMenusChanged(List<String> supportMenus) {
        mSupportMenus.clear();
        mSupportMenus.addAll(supportMenus);
        for (WeakReference<OnMenuChangeListener> listenerWeakReference : mListenerList) {
            try {
                OnMenuChangeListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onChanged(mSupportMenus);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前应该在首页底部栏支持的菜单
     */
    public static List<String> refreshMenus() {
        List<String> supportMenus = new ArrayList<>();
        List<BLEndpointInfo> endpointList = HomeFamilyDataModel.getInstance().getEndpointList();

        // The home, schedule and me tabs are always present; the others depend on configs.
        supportMenus.add("TAB_HOMEPAGE");
        supportMenus.add("TAB_SCHEDULE");
        supportMenus.add("TAB_ME");

        // The scene tab needs the feature enabled and placed in the tab bar, plus either show-all
        // on or at least one endpoint.
        if (AppFunctionConfigs.scene.isEnable()
            && AppFunctionConfigs.scene.isInTabBar()
            && (AppFunctionConfigs.setting.isShowAllFuction() || endpointList.size() > 0)) {
            supportMenus.add("TAB_SCENE");
        }

        // The linkage tab needs the feature enabled, plus show-all on, any endpoint, or any cached
        // linkage.
        if (AppFunctionConfigs.ifttt.isEnable()
            && (AppFunctionConfigs.setting.isShowAllFuction()
            || endpointList.size() > 0
            || BLLinkageDataManger.getInstance().getCacheLinkageList().size() > 0)) {
            supportMenus.add("TAB_LINKAGE");
        }

        // The life tab needs a current family and at least one stored article category for that
        // family's country code.
        if (AppFunctionConfigs.smartLife.isEnable()
            && HomeFamilyDataModel.getInstance().getFamilyInfo() != null
            && !new SmartLifeServiceManager().getDBLifeHelper()
                                            .queryArticleCategory(HomeFamilyDataModel.getInstance().getFamilyInfo()
                                                                                     .getCountryCode()).isEmpty()) {
            supportMenus.add("TAB_LIFE");
        }

        // The TV guide tab also needs initDevice() to return true. Because && short-circuits,
        // initDevice() is only called when the two earlier checks pass.
        if (AppFunctionConfigs.tvGuide.isEnable()
            && HomeFamilyDataModel.getInstance().getFamilyInfo() != null
            && TvGuideDeviceManger.getInstance().initDevice()) {
            supportMenus.add("TAB_TV_GUIDE");
        }
        // Notifies before returning, so listeners get the new list even if the caller ignores the
        // return value.
        notifyMenusChanged(supportMenus);
        return supportMenus;
    }

    /**
     * 移除菜单变化监听
     */
    public static void removeOnMenuChangeListener(OnMenuChangeListener listener) {
        // Matches by identity and removes only the first match. Entries whose referent was
        // collected are passed over, not removed.
        Iterator<WeakReference<OnMenuChangeListener>> iterator = mListenerList.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnMenuChangeListener> weakRefrence = iterator.next();
            OnMenuChangeListener menuChangeListener = weakRefrence.get();
            if (menuChangeListener != null && menuChangeListener == listener) {
                iterator.remove();
                weakRefrence.clear();
                break;
            }
        }
    }

    /**
     * 添加菜单变化监听
     * 各个监听类如果不再需要监听菜单变化, 必须调用 removeOnMenuChangeListener进行删除
     */
    public static void setOnMenuChangeListener(OnMenuChangeListener listener) {
        // There is no duplicate check, so registering the same listener twice makes it run twice
        // per notification.
        WeakReference<OnMenuChangeListener> item = new WeakReference<>(listener);
        mListenerList.add(item);
    }

    /**
     * 是否支持红外精灵
     */
    public static boolean supportTvGuide() {
        // Reads the last notified list, so it stays false until a notification has included the TV
        // guide tab.
        return mSupportMenus.contains("TAB_TV_GUIDE");
    }

}
