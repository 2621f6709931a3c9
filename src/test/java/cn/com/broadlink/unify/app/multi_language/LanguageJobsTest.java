package cn.com.broadlink.unify.app.multi_language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cloud.CloudServer;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.SelectCountryServerActivity;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.main.activity.CommonSetActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.app.multi_language.activity.AppResLanguageListActivity;
import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;

/**
 * The language list and the language resource download, against the cloud stand-in's languages
 * (English and Simplified Chinese).
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    /**
     * Settings' language row lists following the system, then the server's languages; the one chosen there
     * is downloaded and the app switches to it.
     */
    @Test
    public void theSettingsLanguageRowChoosesALanguageThatIsDownloaded() throws Exception {
        SceneTestSupport.signInWithFamily();
        Application app = RuntimeEnvironment.getApplication();
        CommonSetActivity settings = Robolectric.buildActivity(CommonSetActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.mSIVI18n.getVisibility());
        settings.mSIVI18n.performClick();
        AppResLanguageListActivity list = SceneTestSupport.next(settings, AppResLanguageListActivity.class).get();
        SceneTestSupport.await(() -> list.mLanguageList.size() == 3);
        assertNull(list.mLanguageList.get(0).getLanguage());
        assertEquals("en", list.mLanguageList.get(1).getLanguage());
        assertEquals("zh-CN", list.mLanguageList.get(2).getLanguage());
        SceneTestSupport.await(() -> list.mLanguageRView.findViewHolderForAdapterPosition(2) != null);
        list.mLanguageRView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(SceneTestSupport.clickText(list.getWindow().getDecorView(), BLMultiResourceFactory.text(R.string.common_confirm_button)));
        // The router keeps the application of the test that set it up first; this test's is used here.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_languaue_setting_switch_now)));
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(AppResourceDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("zh-CN", download.getStringExtra("language"));
        AppResourceDownloadActivity activity = Robolectric.buildActivity(AppResourceDownloadActivity.class, download).setup().get();
        // The download's end: the app restarts with the language (and its timer ends here, not in a later test's screens).
        SceneTestSupport.await(activity::isFinishing);
        assertEquals("zh-CN", AppI18NLanguageHelper.info().getAppLanguage());
        assertTrue(AppI18NResourceServicer.getInstance().resourceFileExists("zh-CN"));
        assertEquals(View.GONE, activity.mBtnReDownload.getVisibility());
    }

    /**
     * The first start, once a region is chosen (Germany, on the Europe server), downloads the resources of the
     * phone's language (en-US, which the server answers with English); cloud errors then read as text.
     */
    @Test
    public void theFirstStartDownloadsThePhonesLanguage() throws Exception {
        CloudServer.start(8443);
        assertEquals("en-US", BLPhoneUtils.getLanguage());
        SelectCountryServerActivity region = Robolectric.buildActivity(SelectCountryServerActivity.class).setup().get();
        ListView countries = region.mCountryGroupListView.lvContries;
        int germany = 0;
        while (!(countries.getAdapter().getItem(germany) instanceof CountryZipCodeInfo
                && "DEU".equals(((CountryZipCodeInfo) countries.getAdapter().getItem(germany)).getCountryCode()))) {
            germany++;
        }
        countries.performItemClick(null, germany, germany);
        region.mBtnRight.performClick();
        SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm));
        // The download's end.
        SceneTestSupport.await(() -> AppI18NResourceServicer.getInstance().mDisposable == null);
        assertEquals("Wrong password(-1006)", BLHttpErrCodeMsgUtils.errorMsg(-1006));
        assertTrue(AppI18NResourceServicer.getInstance().resourceFileExists("en-US"));
        assertEquals(AppServiceManager.getInstance().serverInfoById(region, "eu").getHost(), APPSettingConfig.info().getHost());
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

    /** Setting a view's text in the app language leaves the hint its layout gave it. */
    @Test
    public void settingAViewsTextKeepsItsHint() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        name.setHint("Name");
        BLViewTextInjectUtils.setViewText(name, R.string.common_general_button_save);
        assertEquals(BLMultiResourceFactory.text(R.string.common_general_button_save), name.getText().toString());
        assertEquals("Name", name.getHint().toString());
    }
}
