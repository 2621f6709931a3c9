/*
 * Exercises the linkage rule and category features under Robolectric, both through BLIFTTTManager
 * calls and through the real screens. Some tests create, update, list and delete rules or
 * categories directly on the manager. Others build each screen, click its views, and hand every
 * started intent or result to the next screen themselves. The rule editor is held as an
 * ActivityController so that the closing startActivity intent of each sub-screen can be
 * redelivered to it with newIntent. That redelivery is how a trigger, condition or action row
 * appears in the editor. Each test then reads the saved rule back through linkages() and checks
 * its fields.
 */
package cn.com.broadlink.unify.app.linkage;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.List;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.linkage.activity.LinkageActionSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategoryEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategoryListActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategorySelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageConditionSunriseSunsetSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEventSunriseSunsetSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageHelpActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageKeepTimeCustomSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageKeepTimeSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageLoopEventActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageLoopFrequencyActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectDeviceActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeatherHumiditySetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeatherTempSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeatherTypeActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeatherWeatherSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeeksSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageWeeksTypeActivity;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategoryAddActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageConditionSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageConditionTimePeriodSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageConditionTimeTypeActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEffectiveDateActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEventSelectActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEventTimeSetActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEventTimeTypeActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageNameEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageNotificationEditActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectSceneActivity;
import cn.com.broadlink.unify.app.linkage.fragment.SelectEffectiveDateDialog;
import cn.com.broadlink.unify.app.linkage.fragment.LinkageRoomDeviceListFragment;
import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.IFTTTConstants;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;

/** The linkage jobs (create with a time trigger and a device action, edit, delete; categories) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkageJobsTest {

    /**
     * Makes calls to the manager without any screen. It is used to seed rules and to read back
     * what the screens saved, since the tests call getIFTTTList, createOrUpdateIFTTT, deleteIFTTT
     * and getIFTTTCategoryList on it.
     */
    private final BLIFTTTManager mManager = new BLIFTTTManager();
    /**
     * Holds the family id returned by sign-in. Tests that add a plug or scene pass it along so the
     * device belongs to that family.
     */
    private String mFamilyId;

    /**
     * Runs before every test: it signs in, keeps the family id, and resets the category cache.
     */
    @Before
    public void signIn() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
        // BLLinkageCategoryCache is a singleton reached through getInstance. Replacing its list
        // with an empty one stops categories that one test added, such as "Kitchen", from turning
        // the next test's name into a duplicate.
        BLLinkageCategoryCache.getInstance().setCategoryList(new ArrayList<>());
    }

    /** A rule "every weekday at 07:30, switch the plug on", with no conditions, as the edit screen makes it. */
    private static IFTTTInfo morningRule() {
        // Builds the timer trigger with the weekday repeat value and hour 7, minute 30.
        // aRuleIsCreatedEditedAndDeleted reads this same repeat value back from the saved timer.
        IFTCharacteristicInfo characteristic = SceneTestSupport.timerEvent(LinkageTimeUnit.REPEAT_WEEKDAYS, 7, 30);
        // Attaches an empty conditions object, so the rule carries a conditions block that holds
        // no entries.
        characteristic.setConditionsinfo(new IFTConditionsInfo());

        IFTActionDataDevice device = new IFTActionDataDevice();
        // Fixed endpoint id for the device action. The direct-manager tests only check the action
        // type, so no device with this id is added to the family here.
        device.setEndpointId("00000000000000000000b4430dd51fe8");
        // Device command JSON with one parameter "pwr" whose value list holds a single entry of
        // val 1 and idx 1.
        device.setContent("{\"params\":[\"pwr\"],\"vals\":[[{\"val\":1,\"idx\":1}]]}");
        IFTActionData<IFTActionDataDevice> action = new IFTActionData<>();
        // The action type must be DEVICE to match the IFTActionDataDevice payload. The first test
        // asserts this type on the saved rule.
        action.setType(IFTTTConstants.ActionTypes.DEVICE);
        action.setDataInfo(device);

        IFTTTInfo rule = new IFTTTInfo();
        rule.setRulename("Morning plug");
        rule.setCharacteristicData(characteristic);
        // Adds to the list that getActions returns. aRulesBackgroundIsPickedUploadedAndSaved later
        // replaces index 0 of that list with a notify action.
        rule.getActions().add(action);
        return rule;
    }

    /**
     * Fetches every rule of the current family and blocks until the first emission, so an
     * assertion that follows sees the state the server holds.
     */
    private List<IFTTTInfo> linkages() {
        return mManager.getIFTTTList().blockingFirst().getLinkages();
    }

    @Test
    public void aRuleIsCreatedEditedAndDeleted() {
        // Creating a rule that has no id yet. blockingFirst waits for the response before the list
        // is read.
        ResultIFTTT created = mManager.createOrUpdateIFTTT(morningRule()).blockingFirst();
        assertTrue(created.isSuccess());
        // Index 0 is the rule just created. The later isEmpty check, after deleting this one rule,
        // shows it was the only rule in the family.
        IFTTTInfo saved = linkages().get(0);
        // The event comes back as the base event type and is cast to IFTEventTimer. That cast
        // works because morningRule built a timer trigger.
        IFTEventTimer timer = (IFTEventTimer) saved.characteristicData().eventList().get(0);
        assertEquals(LinkageTimeUnit.REPEAT_WEEKDAYS, timer.eventTimeSet().getTimer_set().getTimer().getWeekdays());
        assertEquals(IFTTTConstants.ActionTypes.DEVICE, saved.getActions().get(0).getType());

        // Edits the rule object fetched from the list rather than the one first built. Passing
        // that same object to createOrUpdateIFTTT counts as an update, so the size check below
        // stays at 1 instead of 2.
        saved.setRulename("Morning plug, later");
        assertTrue(mManager.createOrUpdateIFTTT(saved).blockingFirst().isSuccess());
        assertEquals(1, linkages().size());
        assertEquals("Morning plug, later", linkages().get(0).getRulename());

        // Deletes using the freshly listed rule, then checks that the family's list is empty.
        assertTrue(mManager.deleteIFTTT(linkages().get(0)).blockingFirst().isSuccess());
        assertTrue(linkages().isEmpty());
    }

    @Test
    public void aCategoryAddedFromTheListIsSavedAndListed() throws Exception {
        // setup() runs the activity through create, start and resume, so its views are bound
        // before they are clicked.
        LinkageCategoryListActivity list = Robolectric.buildActivity(LinkageCategoryListActivity.class).setup().get();
        list.mBtnAdd.performClick();
        // getNextStartedActivityForResult removes the request from the shadow's queue. The same
        // intent is later given to receiveResult, so the result is routed back to this request.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LinkageCategoryAddActivity.class.getName(), add.getComponent().getClassName());
        LinkageCategoryAddActivity screen = Robolectric.buildActivity(LinkageCategoryAddActivity.class, add).setup().get();
        screen.mIpvName.setText("Bedroom");
        // With a non-empty unique name typed in, Save must already be enabled before it is
        // clicked.
        assertTrue(screen.mBtnSave.isEnabled());
        screen.mBtnSave.performClick();
        // The save request completes asynchronously. The test therefore waits until the screen
        // finishes before it reads the result code and extras.
        SceneTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        IFTCategory returned = shadowOf(screen).getResultIntent().getParcelableExtra("INTENT_CATEGORY");
        assertEquals("Bedroom", returned.getName());
        // Confirms the category reached the server for the current family, not just the returned
        // intent.
        List<IFTCategory> stored = mManager.getIFTTTCategoryList(BLFamilyCacheHelper.curtFamilyID()).blockingFirst().getCategoryList();
        assertEquals("Bedroom", stored.get(0).getName());
        // Delivers the add screen's result to the list screen as its activity result. The list
        // then shows the new category and makes its RecyclerView visible.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Bedroom", list.mCategoryList.get(0).getName());
        assertEquals(View.VISIBLE, list.mRevCategoryList.getVisibility());
    }

    @Test
    public void aCategoryNameInUseIsRefusedWithoutARequest() {
        IFTCategory existing = new IFTCategory();
        existing.setName("Kitchen");
        // Puts "Kitchen" straight into the cache list, which is enough for the add screen to treat
        // the name as taken.
        BLLinkageCategoryCache.getInstance().getAllCategoryList().add(existing);
        LinkageCategoryAddActivity screen = Robolectric.buildActivity(LinkageCategoryAddActivity.class).setup().get();
        screen.mIpvName.setText("Kitchen");
        screen.mBtnSave.performClick();
        // The error hint shows, and the screen stays open.
        assertEquals(View.VISIBLE, screen.mTvErrorHint.getVisibility());
        assertFalse(screen.isFinishing());
        // The server's category list stays empty, proving that the duplicate check ran before any
        // create request was sent.
        assertTrue(mManager.getIFTTTCategoryList(BLFamilyCacheHelper.curtFamilyID()).blockingFirst().getCategoryList().isEmpty());
    }

    /** A rename the cloud refuses, here because the family is gone, leaves the category's cached name as it was. */
    @Test
    public void aCategoryRenameThatIsNotSavedKeepsItsOldNameInTheCache() {
        IFTCategory kitchen = new IFTCategory();
        kitchen.setId("1");
        kitchen.setName("Kitchen");
        // The cached object has id "1". The later getCategory("1") lookup reads this object's name
        // to show it did not change.
        BLLinkageCategoryCache.getInstance().getAllCategoryList().add(kitchen);
        // Switches the current family after the category is cached and before the edit screen
        // saves. The rename request is therefore sent for this family id.
        BLFamilyCacheHelper.setCurtFamilyID("00000000000000000000000000000000");
        // The screen gets its own copy, as an intent passed between screens carries one.
        IFTCategory passed = new IFTCategory();
        passed.setId("1");
        passed.setName("Kitchen");
        LinkageCategoryEditActivity edit = Robolectric.buildActivity(LinkageCategoryEditActivity.class,
                new Intent().putExtra("INTENT_CATEGORY", passed)).setup().get();
        edit.mIpvName.setText("Pantry");
        // The request runs during the click, so its answer is delivered once the main thread idles.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            edit.mBtnSave.performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // Runs whatever the request posted to the main looper, including its failure handling.
        // Without this idle, the assertions would run before the answer is handled.
        shadowOf(Looper.getMainLooper()).idle();
        // The refused save must leave the edit screen open.
        assertFalse(edit.isFinishing());
        // The cached category must still be named "Kitchen", not "Pantry".
        assertEquals("Kitchen", BLLinkageCategoryCache.getInstance().getCategory("1").getName());
    }

    @Test
    public void aRuleIsMadeWithASunriseTriggerInAChosenCityAndATemperatureCondition() throws Exception {
        // Held as a controller so that newIntent can hand each chosen trigger, condition or action
        // back to this editor.
        ActivityController<LinkageEditActivity> editor = Robolectric.buildActivity(LinkageEditActivity.class, new Intent()).setup();
        LinkageEditActivity edit = editor.get();

        // Trigger: sunrise in Guangzhou, picked on the city screen.
        edit.mRLEventEmpty.performClick();
        LinkageEventSelectActivity events = next(edit, LinkageEventSelectActivity.class).get();
        events.mLLTime.performClick();
        LinkageEventTimeTypeActivity timeTypes = next(events, LinkageEventTimeTypeActivity.class).get();
        timeTypes.mSivSunrise.performClick();
        // Choosing sunrise on the time-type screen opens the sunrise and sunset screen.
        LinkageEventSunriseSunsetSetActivity sunrise = next(timeTypes, LinkageEventSunriseSunsetSetActivity.class).get();
        sunrise.mSivCity.performClick();
        // Reads the city request without removing it, then answers it with receiveResult. This
        // makes the city screen itself unnecessary.
        Intent cityRequest = shadowOf(sunrise).peekNextStartedActivityForResult().intent;
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        country.setCountry("China");
        ProvincesInfo province = new ProvincesInfo();
        province.setCode("44");
        province.setProvince("Guangdong");
        CityInfo city = new CityInfo();
        city.setCode("4401");
        city.setCity("Guangzhou");
        // Country, province and city are parcelled together. The saved trigger's locate is
        // expected to carry city code "4401".
        shadowOf(sunrise).receiveResult(cityRequest, Activity.RESULT_OK, new Intent()
                .putExtra("INTENT_COUNTRY", country).putExtra("INTENT_PROVINCES", province).putExtra("INTENT_CITY", city));
        // Save becomes enabled only after the screen has processed the city result, so the test
        // waits for it.
        SceneTestSupport.await(sunrise.mBtnSave::isEnabled);
        sunrise.mBtnSave.performClick();
        // The sunrise screen finishes by starting an intent. Giving that intent to the editor
        // through newIntent adds the trigger row.
        editor.newIntent(shadowOf(sunrise).getNextStartedActivity());

        // Condition: the temperature there above a value; the city chosen before is offered again.
        edit.mRLConditionEmpty.performClick();
        LinkageConditionSelectActivity conditions = next(edit, LinkageConditionSelectActivity.class).get();
        conditions.mLLWeather.performClick();
        LinkageWeatherTypeActivity weather = next(conditions, LinkageWeatherTypeActivity.class).get();
        weather.mSivTemp.performClick();
        LinkageWeatherTempSetActivity temperature = next(weather, LinkageWeatherTempSetActivity.class).get();
        // The temperature screen also enables Save only after it has loaded. Here it reuses the
        // city picked for the trigger, so no city is chosen again.
        SceneTestSupport.await(temperature.mBtnSave::isEnabled);
        temperature.mBtnSave.performClick();
        editor.newIntent(shadowOf(temperature).getNextStartedActivity());
        // Exactly one condition row must be in the editor before the action is added.
        assertEquals(1, edit.mConditionViewList.size());

        edit.mRLActionEmpty.performClick();
        LinkageActionSelectActivity actions = next(edit, LinkageActionSelectActivity.class).get();
        // The phone row leads to the notification editor, which makes a notify action.
        actions.mLLPhone.performClick();
        LinkageNotificationEditActivity notification = next(actions, LinkageNotificationEditActivity.class).get();
        notification.mETContent.setText("Good morning");
        notification.mBtnConfirm.performClick();
        editor.newIntent(shadowOf(notification).getNextStartedActivity());

        // Saving with no name yet opens the name screen. That screen's Save is what stores the
        // rule.
        edit.mBtnSave.performClick();
        LinkageNameEditActivity name = next(edit, LinkageNameEditActivity.class).get();
        name.mITVName.setText("Sunrise");
        name.mBtnSave.performClick();
        // The rule is stored once the name screen finishes.
        SceneTestSupport.await(name::isFinishing);

        IFTCharacteristicInfo saved = linkages().get(0).characteristicData();
        IFTEventWeather trigger = (IFTEventWeather) saved.eventList().get(0);
        assertEquals(IFTTTConstants.WeatherKeys.SUNSTATE, trigger.getIkey());
        // getRef_value is cast to int so it compares with the integer SUNRISE constant.
        assertEquals(IFTTTConstants.Sunstate.SUNRISE, (int) trigger.getRef_value());
        // Trigger and condition must both carry the city code given on the city screen, which is
        // 4401.
        assertEquals("4401", trigger.eventWeatherSet().getLocate().getCitycode());
        IFTEventWeather condition = (IFTEventWeather) saved.getConditionsinfo().propertyList().get(0);
        assertEquals(IFTTTConstants.WeatherKeys.TEMP, condition.getIkey());
        assertEquals("4401", condition.eventWeatherSet().getLocate().getCitycode());
    }

    @Test
    public void aRulesBackgroundIsPickedUploadedAndSaved() throws Exception {
        // Starts from the morning rule and swaps its device action for a notify action.
        IFTTTInfo rule = morningRule();
        IFTActionData<String> notify = new IFTActionData<>();
        notify.setType(IFTTTConstants.ActionTypes.NOTIFY);
        notify.setData("{\"content\":\"Good morning\",\"touser\":{\"touserrole\":\"member\"}}");
        rule.getActions().set(0, notify);
        // The rule is stored first, so the editor opens on a rule that already exists.
        assertTrue(mManager.createOrUpdateIFTTT(rule).blockingFirst().isSuccess());
        ActivityController<LinkageEditActivity> editor = Robolectric.buildActivity(LinkageEditActivity.class,
                new Intent().putExtra("INTENT_DATA", linkages().get(0))).setup();
        LinkageEditActivity edit = editor.get();
        edit.mIVBackground.performClick();
        // Keeps the background request so the picker's result can be delivered to it below.
        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        LinkageBackgroundSelectActivity pictures = next(edit, LinkageBackgroundSelectActivity.class).get();
        // Clicks the grid item at position 2 with id 2, with no view. The picker finishes once it
        // has a URL for that picture.
        pictures.mGVPic.performItemClick(null, 2, 2);
        SceneTestSupport.await(pictures::isFinishing);
        String url = shadowOf(pictures).getResultIntent().getStringExtra("INTENT_URL");
        // The URL is also the message, so a failure shows the value that came back.
        assertTrue(url, url.startsWith("https://"));
        // Hands the picker's result to the editor. The editor's Save then stores the URL as the
        // rule's background.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
        edit.mBtnSave.performClick();
        // The editor finishes once the update is saved, so the next line reads the stored
        // background.
        SceneTestSupport.await(edit::isFinishing);
        assertEquals(url, linkages().get(0).extendInfo().getBackground());
    }

    @Test
    public void everyScreenOpensWithWhatItsCallersPassAndFindsItsViews() throws Exception {
        IFTCategory category = new IFTCategory();
        category.setName("Bedroom");
        IFTTTInfo rule = morningRule();
        // Each row pairs a screen with the extras the test passes to it. Those include the rule,
        // category, time, weekday string, trigger or condition action, and keep-time flag. For
        // example, INTENT_TIME "09:00:00-24:00:00" with INTENT_WEEKS "67" feeds the time period
        // screen.
        Object[][] screens = {
                {LinkageEditActivity.class, new Intent()},
                {LinkageEditActivity.class, new Intent().putExtra("INTENT_SOURCE", IFTTTConstants.Source.PLAN_COLUMN)},
                {LinkageEditActivity.class, new Intent().putExtra("INTENT_DATA", rule)},
                {LinkageSetActivity.class, new Intent()},
                {LinkageBackgroundSelectActivity.class, new Intent()},
                {LinkageCategoryListActivity.class, new Intent()},
                {LinkageCategoryEditActivity.class, new Intent().putExtra("INTENT_CATEGORY", category)},
                {LinkageCategorySelectActivity.class, new Intent()},
                {LinkageEventSelectActivity.class, new Intent()},
                {LinkageEventTimeTypeActivity.class, new Intent()},
                {LinkageEventTimeSetActivity.class, new Intent().putExtra("INTENT_TIME", LinkageTimeUnit.tiggerTime(8, 0)).putExtra("INTENT_WEEKS", "1234567")},
                {LinkageEventSunriseSunsetSetActivity.class, new Intent().putExtra("INTENT_TRIGGER", 2)},
                {LinkageLoopEventActivity.class, new Intent()},
                {LinkageLoopFrequencyActivity.class, new Intent()},
                {LinkageConditionSelectActivity.class, new Intent()},
                {LinkageConditionTimeTypeActivity.class, new Intent()},
                {LinkageConditionTimePeriodSetActivity.class, new Intent().putExtra("INTENT_TIME", "09:00:00-24:00:00").putExtra("INTENT_WEEKS", "67")},
                {LinkageConditionSunriseSunsetSetActivity.class, new Intent()},
                {LinkageEffectiveDateActivity.class, new Intent()},
                {LinkageWeeksTypeActivity.class, new Intent().putExtra("INTENT_WEEKS", "12345").putExtra("INTENT_ACTION", "trigger")},
                {LinkageWeeksSelectActivity.class, new Intent().putExtra("INTENT_ACTION", "trigger")},
                {LinkageWeatherTypeActivity.class, new Intent().putExtra("INTENT_ACTION", "condition")},
                {LinkageWeatherWeatherSetActivity.class, new Intent().putExtra("INTENT_ACTION", "condition")},
                {LinkageWeatherTempSetActivity.class, new Intent().putExtra("INTENT_ACTION", "trigger")},
                {LinkageWeatherHumiditySetActivity.class, new Intent().putExtra("INTENT_ACTION", "condition").putExtra("INTENT_SELECT_KEEPTIME", true)},
                {LinkageKeepTimeSetActivity.class, new Intent()},
                {LinkageKeepTimeCustomSetActivity.class, new Intent()},
                {LinkageActionSelectActivity.class, new Intent()},
                {LinkageSelectDeviceActivity.class, new Intent().putExtra("INTENT_TYPE", ConstantsLinkage.Type.EVENT)},
                {LinkageSelectSceneActivity.class, new Intent()},
                {LinkageNotificationEditActivity.class, new Intent()},
                {LinkageNameEditActivity.class, new Intent().putExtra("INTENT_NAME", "Morning")},
                {LinkageHelpActivity.class, new Intent()},
        };
        // Opens every screen in the table through SceneTestSupport.assertOpens. The unchecked cast
        // is needed because the table holds plain Objects.
        for (Object[] screen : screens) {
            SceneTestSupport.assertOpens((Class<? extends Activity>) screen[0], (Intent) screen[1]);
        }
    }

    /** Picks the day the effective date picker opens at (today). */
    private static void pickDate(FragmentActivity screen, View row) {
        // The click shows the SelectEffectiveDateDialog. Idling the main looper lets the fragment
        // transaction run, so the dialog is in the fragment manager.
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is expected to be the activity's first fragment. Its OK button confirms the
        // preselected day without touching the picker.
        SelectEffectiveDateDialog dialog = (SelectEffectiveDateDialog) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.mBtnOk.performClick();
        // Idles again so the dialog's confirm callback is handled before the caller reads the
        // chosen date.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aRuleIsMadeOnItsScreensWithATimeTriggerAPeriodOnSetDatesAndSceneAndNotificationActions() throws Exception {
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName("Evening");
        SceneDevItemInfo item = new SceneDevItemInfo();
        // The scene needs a real device in the family. addPlug returns that plug's endpoint id,
        // which the scene item points to.
        item.setEndpointId(SceneTestSupport.addPlug(mFamilyId));
        // The item's command is the helper's power command with value 1.
        item.setContent(SceneTestSupport.powerCommand(1));
        // Stores the scene through the scene manager. The action chosen later must carry this
        // scene's id.
        assertTrue(new BLSceneDataManager().createOrUpdateScene(scene, new ArrayList<>(Arrays.asList(item))).blockingFirst().isSuccess());

        ActivityController<LinkageEditActivity> editor = Robolectric.buildActivity(LinkageEditActivity.class, new Intent()).setup();
        LinkageEditActivity edit = editor.get();

        // Trigger: every day at 08:00.
        edit.mRLEventEmpty.performClick();
        LinkageEventSelectActivity events = next(edit, LinkageEventSelectActivity.class).get();
        events.mLLTime.performClick();
        LinkageEventTimeTypeActivity timeTypes = next(events, LinkageEventTimeTypeActivity.class).get();
        timeTypes.mSivEverday.performClick();
        LinkageEventTimeSetActivity time = next(timeTypes, LinkageEventTimeSetActivity.class).get();
        // The first child of the title bar's right-hand button container acts as save. It keeps
        // the default time, and the saved weekdays are checked below as the everyday value.
        time.mRightBtnContainerLayout.getChildAt(0).performClick();
        editor.newIntent(shadowOf(time).getNextStartedActivity());
        // One trigger row means the newIntent delivery reached the editor.
        assertEquals(1, edit.mEventViewList.size());

        // Condition: on weekdays, all day, from today to today.
        edit.mRLConditionEmpty.performClick();
        LinkageConditionSelectActivity conditions = next(edit, LinkageConditionSelectActivity.class).get();
        conditions.mLLTime.performClick();
        LinkageConditionTimeTypeActivity periodTypes = next(conditions, LinkageConditionTimeTypeActivity.class).get();
        periodTypes.mSivWeekday.performClick();
        LinkageConditionTimePeriodSetActivity period = next(periodTypes, LinkageConditionTimePeriodSetActivity.class).get();
        period.mSivEffectiveDate.performClick();
        // Peeks at the date request so the dates result can be routed back to the period screen
        // later.
        Intent datesIntent = shadowOf(period).peekNextStartedActivityForResult().intent;
        LinkageEffectiveDateActivity dates = next(period, LinkageEffectiveDateActivity.class).get();
        // Both begin and end are set to the day the picker opens on, so the period runs from today
        // to today.
        pickDate(dates, dates.mItemBegin);
        pickDate(dates, dates.mItemEnd);
        dates.mConfirmBtn.performClick();
        // Returns the chosen dates to the period screen before its Save is clicked. Otherwise the
        // saved condition would not carry the picked dates.
        shadowOf(period).receiveResult(datesIntent, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        period.mSaveBtn.performClick();
        editor.newIntent(shadowOf(period).getNextStartedActivity());
        assertEquals(1, edit.mConditionViewList.size());
        // Each section's "+" stays shown beside its title once the section holds a row.
        assertTrue(edit.mIVEventAdd.isShown() && edit.mIVConditionAdd.isShown());

        // Actions: run the scene, then notify the family.
        edit.mRLActionEmpty.performClick();
        LinkageActionSelectActivity actions = next(edit, LinkageActionSelectActivity.class).get();
        actions.mLLScene.performClick();
        LinkageSelectSceneActivity scenes = next(actions, LinkageSelectSceneActivity.class).get();
        // The RecyclerView only creates item views once it is measured and laid out. The 1000 by
        // 2000 layout gives room for the first row.
        scenes.mRVScene.measure(0, 0);
        scenes.mRVScene.layout(0, 0, 1000, 2000);
        ((ViewGroup) scenes.mRVScene.getChildAt(0)).findViewById(cn.com.broadlink.unify.app.R.id.ll_bg).performClick();
        editor.newIntent(shadowOf(scenes).getNextStartedActivity());
        // After the first action row, the "+" beside the action title is the way in to add a
        // second action.
        assertTrue(edit.mIVActionAdd.isShown());
        edit.mIVActionAdd.performClick();
        actions = next(edit, LinkageActionSelectActivity.class).get();
        actions.mLLPhone.performClick();
        LinkageNotificationEditActivity notification = next(actions, LinkageNotificationEditActivity.class).get();
        notification.mETContent.setText("Lights on");
        notification.mBtnConfirm.performClick();
        editor.newIntent(shadowOf(notification).getNextStartedActivity());
        // Two action rows, scene then notification, in the order they were added.
        assertEquals(2, edit.mActionViewList.size());

        // Saving asks for the name, and the name screen saves the rule.
        edit.mBtnSave.performClick();
        // The name request is kept so the name screen's result can be forwarded to the editor.
        Intent nameIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        LinkageNameEditActivity name = next(edit, LinkageNameEditActivity.class).get();
        name.mITVName.setText("Weekday evenings");
        name.mBtnSave.performClick();
        SceneTestSupport.await(name::isFinishing);
        // Forwards the name screen's result code and data to the editor. The editor finishes when
        // it receives them.
        shadowOf(edit).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(edit.isFinishing());

        IFTTTInfo saved = linkages().get(0);
        assertEquals("Weekday evenings", saved.getRulename());
        IFTEventTimer timer = (IFTEventTimer) saved.characteristicData().eventList().get(0);
        // The everyday trigger comes back with the everyday repeat value, while the condition
        // below carries the weekday value.
        assertEquals(LinkageTimeUnit.REPEAT_EVERYDAY, timer.eventTimeSet().getTimer_set().getTimer().getWeekdays());
        IFTConditionTimeInfo when = saved.characteristicData().getConditionsinfo().getDatetime().get(0);
        assertEquals(LinkageTimeUnit.REPEAT_WEEKDAYS, when.getWeekdays());
        // The period condition holds two valid-time entries.
        assertEquals(2, when.getValidtime().size());
        assertEquals(Arrays.asList(IFTTTConstants.ActionTypes.SCENE, IFTTTConstants.ActionTypes.NOTIFY),
                Arrays.asList(saved.getActions().get(0).getType(), saved.getActions().get(1).getType()));
        // Reads the scene id from the same BLSceneInfo object that was passed to
        // createOrUpdateScene.
        assertTrue(saved.getActions().get(0).getData().contains(scene.getSceneId()));
    }

    /** Taps the first row of the device list on the screen's first tab. */
    private static void tapFirstDevice(FragmentActivity screen) {
        // Idles so that the first tab's fragment is attached and its list is filled before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first fragment of the screen is taken to be a LinkageRoomDeviceListFragment.
        RecyclerView list = ((LinkageRoomDeviceListFragment) screen.getSupportFragmentManager().getFragments().get(0)).mRvContent;
        // Exact 1080 by 2000 measure specs plus layout make the RecyclerView bind row 0. Without
        // this, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Adds a notification action and saves the rule under the name; returns the saved rule. */
    private IFTTTInfo notifyAndSave(ActivityController<LinkageEditActivity> editor, String ruleName) throws Exception {
        // Shared ending for the device-trigger and loop-trigger tests: it adds a notify action
        // with fixed text, then saves under the given name.
        LinkageEditActivity edit = editor.get();
        edit.mRLActionEmpty.performClick();
        LinkageActionSelectActivity actions = next(edit, LinkageActionSelectActivity.class).get();
        actions.mLLPhone.performClick();
        LinkageNotificationEditActivity notification = next(actions, LinkageNotificationEditActivity.class).get();
        notification.mETContent.setText("Check the house");
        notification.mBtnConfirm.performClick();
        // Adds the notification row to the editor before Save is clicked. This gives the editor an
        // action when Save is pressed.
        editor.newIntent(shadowOf(notification).getNextStartedActivity());
        edit.mBtnSave.performClick();
        LinkageNameEditActivity name = next(edit, LinkageNameEditActivity.class).get();
        name.mITVName.setText(ruleName);
        name.mBtnSave.performClick();
        SceneTestSupport.await(name::isFinishing);
        // Returns index 0 of the listed rules, which the callers take as the rule just saved.
        return linkages().get(0);
    }

    @Test
    public void aRuleIsMadeWithADeviceTriggerHeldForAKeepTimeAndADeviceCondition() throws Exception {
        // The plug is placed in a room so it appears in the device list. Its endpoint id is
        // written into the simulated page replies below.
        String did = SceneTestSupport.addPlugInRoom(mFamilyId).getEndpointId();
        ActivityController<LinkageEditActivity> editor = Robolectric.buildActivity(LinkageEditActivity.class, new Intent()).setup();
        LinkageEditActivity edit = editor.get();

        // Trigger: the plug stays on for 1 min; the device's page gives the state, the keep time screen the time.
        edit.mRLEventEmpty.performClick();
        LinkageEventSelectActivity events = next(edit, LinkageEventSelectActivity.class).get();
        // The held-state device trigger row, as opposed to a timer or weather trigger.
        events.mLLDeviceContinue.performClick();
        LinkageSelectDeviceActivity devices = next(events, LinkageSelectDeviceActivity.class).get();
        tapFirstDevice(devices);
        LinkageDeviceH5Activity page = next(devices, LinkageDeviceH5Activity.class).get();
        // Calls the page's trigger callback with JSON naming the plug, key pwr, value 1, trend
        // type 3 and display names. The page then opens the keep time screen for a result.
        page.deviceIftttTriggerSelected("{\"idev_did\":\"" + did + "\",\"ikey\":\"pwr\",\"ref_value\":1,\"trend_type\":3,\"ikey_name\":\"Power\",\"ref_value_name\":\"On\"}");
        Intent keepRequest = shadowOf(page).peekNextStartedActivityForResult().intent;
        LinkageKeepTimeSetActivity keep = next(page, LinkageKeepTimeSetActivity.class).get();
        // Confirm stays disabled until a keep time is chosen.
        assertFalse(keep.mConfirmBtn.isEnabled());
        // The third time item is the 1 minute choice. The saved keeptime below is 60 × 1000 =
        // 60000 milliseconds.
        keep.mSIVTime3.performClick();
        keep.mConfirmBtn.performClick();
        // The page receives the keep time and then starts the editor intent that carries the
        // trigger.
        shadowOf(page).receiveResult(keepRequest, shadowOf(keep).getResultCode(), shadowOf(keep).getResultIntent());
        editor.newIntent(shadowOf(page).getNextStartedActivity());
        assertEquals(1, edit.mEventViewList.size());

        // Condition: the plug is off.
        edit.mRLConditionEmpty.performClick();
        LinkageConditionSelectActivity conditions = next(edit, LinkageConditionSelectActivity.class).get();
        conditions.mLLDevice.performClick();
        devices = next(conditions, LinkageSelectDeviceActivity.class).get();
        tapFirstDevice(devices);
        page = next(devices, LinkageDeviceH5Activity.class).get();
        // The condition callback sends value 0. Unlike the trigger, it opens no keep time screen,
        // so the page's next started intent goes straight to the editor.
        page.deviceIftttParamSelected("{\"idev_did\":\"" + did + "\",\"ikey\":\"pwr\",\"ref_value\":0,\"trend_type\":3}");
        editor.newIntent(shadowOf(page).getNextStartedActivity());
        assertEquals(1, edit.mConditionViewList.size());

        IFTCharacteristicInfo saved = notifyAndSave(editor, "Plug left on").characteristicData();
        BaseEvent trigger = saved.eventList().get(0);
        assertEquals(did, trigger.getIdev_did());
        assertEquals(60 * 1000, trigger.getKeeptime());
        BaseEvent condition = saved.getConditionsinfo().propertyList().get(0);
        assertEquals(did, condition.getIdev_did());
        // getRef_value is compared as a double with a delta of 0, so it must be exactly 0.
        assertEquals(0, condition.getRef_value(), 0);
    }

    @Test
    public void theDeviceListForATriggerStillOpensTheTriggerPageOnceTheScreenIsRebuilt() throws Exception {
        SceneTestSupport.addPlugInRoom(mFamilyId);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent()).setup().get();
        edit.mRLEventEmpty.performClick();
        LinkageEventSelectActivity events = next(edit, LinkageEventSelectActivity.class).get();
        events.mLLDeviceContinue.performClick();
        // Kept as a controller so the screen can be recreated before any device is tapped.
        ActivityController<LinkageSelectDeviceActivity> devices = next(events, LinkageSelectDeviceActivity.class);
        // The screen is rebuilt, as after a rotation; its device list comes back from the saved state.
        devices.recreate();
        tapFirstDevice(devices.get());
        // Tapping a device after the rebuild must still start the device page.
        Intent page = shadowOf(devices.get()).getNextStartedActivity();
        assertEquals(LinkageDeviceH5Activity.class.getName(), page.getComponent().getClassName());
        // The page URL parameters still name the trigger action after the rebuild.
        assertEquals("?action=trigger", page.getStringExtra("urlParams"));
    }

    @Test
    public void aRuleIsMadeWithALoopTriggerAtAChosenFrequencyOnChosenDays() throws Exception {
        ActivityController<LinkageEditActivity> editor = Robolectric.buildActivity(LinkageEditActivity.class, new Intent()).setup();
        LinkageEditActivity edit = editor.get();
        edit.mRLEventEmpty.performClick();
        LinkageEventSelectActivity events = next(edit, LinkageEventSelectActivity.class).get();
        events.mGroupLoopEvent.performClick();
        LinkageLoopEventActivity loop = next(events, LinkageLoopEventActivity.class).get();
        // The frequency request is kept so its result can be sent back to the loop screen.
        loop.mItemFrequency.performClick();
        Intent frequencyRequest = shadowOf(loop).peekNextStartedActivityForResult().intent;
        LinkageLoopFrequencyActivity frequency = next(loop, LinkageLoopFrequencyActivity.class).get();
        // The 45 item is picked. The saved mininterval is 2700, which is 45 × 60, so the interval
        // is stored in seconds.
        frequency.mItemFrequency45.performClick();
        shadowOf(loop).receiveResult(frequencyRequest, shadowOf(frequency).getResultCode(), shadowOf(frequency).getResultIntent());
        // A frequency alone leaves Confirm disabled, so the days must be chosen too.
        assertFalse(loop.mConfirmBtn.isEnabled());
        loop.mItemCycle.performClick();
        Intent daysRequest = shadowOf(loop).peekNextStartedActivityForResult().intent;
        LinkageWeeksTypeActivity days = next(loop, LinkageWeeksTypeActivity.class).get();
        // The weekend choice returns the weekdays string "67", checked on the saved timer.
        days.mSivWeekends.performClick();
        shadowOf(loop).receiveResult(daysRequest, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        loop.mConfirmBtn.performClick();
        editor.newIntent(shadowOf(loop).getNextStartedActivity());

        IFTEventTimer timer = (IFTEventTimer) notifyAndSave(editor, "Weekend rounds").characteristicData().eventList().get(0);
        IFTEventTimerDetail.TimeInfo time = timer.eventTimeSet().getTimer_set().getTimer();
        // The loop trigger is stored as timer type 4, as this test expects.
        assertEquals(4, timer.eventTimeSet().getTimer_set().getType());
        assertEquals(2700, time.getMininterval());
        assertEquals("67", time.getWeekdays());
    }

    @Test
    public void aSuggestedCategoryChosenOnItsScreenIsCreatedAndThenRenamed() throws Exception {
        LinkageCategorySelectActivity select = Robolectric.buildActivity(LinkageCategorySelectActivity.class).setup().get();
        // Picks the suggestion at list position 1, the same position clicked below. Its id is
        // checked before it is created.
        IFTCategory suggested = select.mAllCategoryList.get(1);
        assertEquals("", suggested.getId());
        select.mLVCategory.performItemClick(null, 1, 1);
        select.mBtnNext.performClick();
        // Next creates the suggestion on the server and finishes with the created category as the
        // result.
        SceneTestSupport.await(select::isFinishing);
        IFTCategory created = shadowOf(select).getResultIntent().getParcelableExtra("INTENT_CATEGORY");
        assertEquals(suggested.getName(), created.getName());
        // The created category comes back with a non-empty id. That id must match the stored one
        // after the rename.
        assertFalse(created.getId().isEmpty());

        LinkageCategoryEditActivity edit = Robolectric.buildActivity(LinkageCategoryEditActivity.class,
                new Intent().putExtra("INTENT_CATEGORY", created)).setup().get();
        edit.mIpvName.setText("Guest room");
        edit.mBtnSave.performClick();
        SceneTestSupport.await(edit::isFinishing);
        // The edit screen returns action code 1. A default of -1 makes a missing extra fail the
        // check.
        assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra("INTENT_ACTION", -1));
        List<IFTCategory> stored = mManager.getIFTTTCategoryList(BLFamilyCacheHelper.curtFamilyID()).blockingFirst().getCategoryList();
        // Exactly one category is stored, so the rename updated the created one instead of adding
        // a second.
        assertEquals(1, stored.size());
        assertEquals("Guest room", stored.get(0).getName());
        assertEquals(created.getId(), stored.get(0).getId());
    }

    /** Days picked for an 08:00 trigger after its hour was turned to 9 leave it at 9. */
    @Test
    public void aTimeTriggerKeepsItsNewHourWhenItsDaysArePickedAfterwards() {
        // Opens the time screen at 08:00 with everyday repeat, as the editor would pass.
        LinkageEventTimeSetActivity time = Robolectric.buildActivity(LinkageEventTimeSetActivity.class, new Intent()
                .putExtra("INTENT_TIME", LinkageTimeUnit.tiggerTime(8, 0)).putExtra("INTENT_WEEKS", LinkageTimeUnit.REPEAT_EVERYDAY)).setup().get();
        // Turns the hour picker to 9 before leaving for the days screen.
        time.mHPicker.setValue(9);
        time.mSivRepeat.performClick();
        Intent daysRequest = shadowOf(time).getNextStartedActivity();
        // Returns the weekday choice as the days result. Once handled, it must not reset the hour
        // picked before.
        shadowOf(time).receiveResult(daysRequest, Activity.RESULT_OK, new Intent().putExtra("INTENT_WEEKS", LinkageTimeUnit.REPEAT_WEEKDAYS));
        time.mRightBtnContainerLayout.getChildAt(0).performClick();
        // The time screen's save starts an intent carrying the timer in INTENT_EVENT.
        IFTEventTimer timer = (IFTEventTimer) shadowOf(time).getNextStartedActivity().getSerializableExtra("INTENT_EVENT");
        IFTEventTimerDetail.TimeInfo saved = timer.eventTimeSet().getTimer_set().getTimer();
        // Element 0 of the split time is the hour. The trace is 8:00, then the picker set to 9,
        // then days picked, and the saved hour is 9.
        assertEquals(9, LinkageTimeUnit.timeYTDHMSSpilt(saved.getTime())[0]);
        assertEquals(LinkageTimeUnit.REPEAT_WEEKDAYS, saved.getWeekdays());
    }

    /** A condition "below -0.5 °C" confirmed unchanged stays below zero. */
    @Test
    public void aTemperatureJustBelowZeroStaysBelowZeroWhenConfirmedUnchanged() throws Exception {
        IFTLocate place = new IFTLocate();
        place.setCountrycode("CN");
        place.setProvincecode("44");
        // A full locate with country, province and city code, so the temperature screen has a
        // place for the condition.
        place.setCitycode("4401");
        IFTEventWeather saved = new IFTEventWeather();
        saved.setIkey(IFTTTConstants.WeatherKeys.TEMP);
        saved.setTrend_type(3);
        // -0.5 lies between 0 and -1, so it must stay negative and keep its fraction when the
        // screen confirms it unchanged.
        saved.setRef_value(-0.5f);
        saved.setEventWeatherSet(new IFTEventWeather.EventWeatherSet(place));
        LinkageWeatherTempSetActivity temperature = Robolectric.buildActivity(LinkageWeatherTempSetActivity.class,
                new Intent().putExtra("INTENT_CONDITION", saved)).setup().get();
        // Waits until the screen enables Save, which happens once it has loaded the condition.
        SceneTestSupport.await(temperature.mBtnSave::isEnabled);
        temperature.mBtnSave.performClick();
        IFTEventWeather condition = (IFTEventWeather) shadowOf(temperature).getNextStartedActivity().getSerializableExtra("INTENT_CONDITION");
        // Compared within 0.001, so the value has to come back as -0.5 and not as 0 or -1.
        assertEquals(-0.5f, condition.getRef_value(), 0.001f);
    }
}
