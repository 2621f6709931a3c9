package cn.com.broadlink.unify.app.multi_language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.app.multi_language.activity.AppResLanguageListActivity;
import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * The language list and the language resource download, against the cloud stand-in's languages
 * (English and Simplified Chinese).
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    @Test
    public void languageListShowsFollowSystemThenTheServersLanguages() throws Exception {
        CloudServer.start(8443);
        AppResLanguageListActivity activity = Robolectric.buildActivity(AppResLanguageListActivity.class).setup().get();
        SceneTestSupport.await(() -> activity.mLanguageList.size() == 3);
        assertNull(activity.mLanguageList.get(0).getLanguage());
        assertEquals("en", activity.mLanguageList.get(1).getLanguage());
        assertEquals("zh-CN", activity.mLanguageList.get(2).getLanguage());
    }

    /**
     * The first start, once a region is chosen, downloads the resources of the phone's language (en-US, which the
     * server answers with English); cloud errors then read as text.
     */
    @Test
    public void theFirstStartDownloadsThePhonesLanguage() throws Exception {
        CloudServer.start(8443);
        assertEquals("en-US", BLPhoneUtils.getLanguage());
        SelectCountryServerActivity region = Robolectric.buildActivity(SelectCountryServerActivity.class).setup().get();
        ListView countries = region.mCountryGroupListView.lvContries;
        int first = 0;
        while (!(countries.getAdapter().getItem(first) instanceof CountryZipCodeInfo)) {
            first++;
        }
        countries.performItemClick(null, first, first);
        region.mBtnRight.performClick();
        SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm));
        // The download's end.
        SceneTestSupport.await(() -> AppI18NResourceServicer.getInstance().mDisposable == null);
        assertEquals("Wrong password(-1006)", BLHttpErrCodeMsgUtils.errorMsg(-1006));
        assertTrue(AppI18NResourceServicer.getInstance().resourceFileExists("en-US"));
    }

    @Test
    public void downloadingALanguageSwitchesTheAppToIt() throws Exception {
        CloudServer.start(8443);
        AppI18NLanguageHelper.info().setSystemLanguage("zh-CN");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppResourceDownloadActivity.class)
                .putExtra("language", "zh-CN");
        AppResourceDownloadActivity activity = Robolectric.buildActivity(AppResourceDownloadActivity.class, intent).setup().get();
        // The download's end: the app restarts with the language (and its timer ends here, not in a later test's screens).
        SceneTestSupport.await(activity::isFinishing);
        assertTrue(AppI18NResourceServicer.getInstance().resourceFileExists("zh-CN"));
        assertEquals("zh-CN", AppI18NLanguageHelper.info().getAppLanguage());
        assertEquals(View.GONE, activity.mBtnReDownload.getVisibility());
    }

    @Test
    public void aLanguageTheServerLacksOffersTheOnesItHas() throws Exception {
        CloudServer.start(8443);
        AppI18NLanguageHelper.info().setSystemLanguage("fr");
        AppResourceDownloadActivity activity = Robolectric.buildActivity(AppResourceDownloadActivity.class).setup().get();
        SceneTestSupport.await(() -> activity.mRecyclerView.getVisibility() == View.VISIBLE);
        // The follow-system row, then English and Simplified Chinese.
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());
    }
}
