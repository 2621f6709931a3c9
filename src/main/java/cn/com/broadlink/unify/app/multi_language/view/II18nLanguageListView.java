package cn.com.broadlink.unify.app.multi_language.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import java.util.List;

/**
 * Language list screen. Both lists start with the follow-system row at index 0.
 */
public interface II18nLanguageListView extends IBaseMvpView {

    /**
     * The cached list, shown at once while the server is asked.
     */
    void refreshLocalLanguage(List<AppResLanguageInfo> list);

    /**
     * The server's list, replacing the cached one.
     */
    void refreshLanguage(List<AppResLanguageInfo> list);
}
