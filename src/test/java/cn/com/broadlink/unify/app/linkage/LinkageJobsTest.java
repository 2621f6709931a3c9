package cn.com.broadlink.unify.app.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategoryAddActivity;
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

    private final BLIFTTTManager mManager = new BLIFTTTManager();

    @Before
    public void signIn() throws Exception {
        SceneTestSupport.signInWithFamily();
        BLLinkageCategoryCache.getInstance().setCategoryList(new ArrayList<>());
    }

    /** A rule "every weekday at 07:30, switch the plug on". */
    private static IFTTTInfo morningRule() {
        IFTEventTimerDetail.TimeInfo time = new IFTEventTimerDetail.TimeInfo();
        time.setWeekdays(LinkageTimeUnit.REPEAT_WEEKDAYS);
        time.setTime(LinkageTimeUnit.tiggerTime(7, 30));
        IFTEventTimerDetail timerSet = new IFTEventTimerDetail();
        timerSet.setTimer(time);
        IFTEventTimer.EventTimeSet eventTimeSet = new IFTEventTimer.EventTimeSet();
        eventTimeSet.setTimer_set(timerSet);
        IFTEventTimer timer = new IFTEventTimer();
        timer.setType(IFTTTConstants.EventType.TIMER);
        timer.setEventTimeSet(eventTimeSet);
        IFTCharacteristicInfo characteristic = new IFTCharacteristicInfo();
        characteristic.setEventList(new ArrayList<BaseEvent>(Arrays.asList(timer)));

        IFTActionDataDevice device = new IFTActionDataDevice();
        device.setEndpointId("00000000000000000000b4430dd51fe8");
        device.setContent("{\"params\":[\"pwr\"],\"vals\":[[{\"val\":1,\"idx\":1}]]}");
        IFTActionData<IFTActionDataDevice> action = new IFTActionData<>();
        action.setType(IFTTTConstants.ActionTypes.DEVICE);
        action.setDataInfo(device);

        IFTTTInfo rule = new IFTTTInfo();
        rule.setRulename("Morning plug");
        rule.setCharacteristicData(characteristic);
        rule.getActions().add(action);
        return rule;
    }

    private List<IFTTTInfo> linkages() {
        return mManager.getIFTTTList().blockingFirst().getLinkages();
    }

    @Test
    public void aRuleIsCreatedEditedAndDeleted() {
        ResultIFTTT created = mManager.createOrUpdateIFTTT(morningRule()).blockingFirst();
        assertTrue(created.isSuccess());
        IFTTTInfo saved = linkages().get(0);
        IFTEventTimer timer = (IFTEventTimer) saved.characteristicData().eventList().get(0);
        assertEquals(LinkageTimeUnit.REPEAT_WEEKDAYS, timer.eventTimeSet().getTimer_set().getTimer().getWeekdays());
        assertEquals(IFTTTConstants.ActionTypes.DEVICE, saved.getActions().get(0).getType());

        saved.setRulename("Morning plug, later");
        assertTrue(mManager.createOrUpdateIFTTT(saved).blockingFirst().isSuccess());
        assertEquals(1, linkages().size());
        assertEquals("Morning plug, later", linkages().get(0).getRulename());

        assertTrue(mManager.deleteIFTTT(linkages().get(0)).blockingFirst().isSuccess());
        assertTrue(linkages().isEmpty());
    }

    @Test
    public void aCategoryAddedOnItsScreenIsSavedAndReturned() throws Exception {
        LinkageCategoryAddActivity screen = Robolectric.buildActivity(LinkageCategoryAddActivity.class).setup().get();
        screen.mIpvName.setText("Bedroom");
        assertTrue(screen.mBtnSave.isEnabled());
        screen.mBtnSave.performClick();
        SceneTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        IFTCategory returned = shadowOf(screen).getResultIntent().getParcelableExtra("INTENT_CATEGORY");
        assertEquals("Bedroom", returned.getName());
        List<IFTCategory> stored = mManager.getIFTTTCategoryList(BLFamilyCacheHelper.curtFamilyID()).blockingFirst().getCategoryList();
        assertEquals("Bedroom", stored.get(0).getName());
    }

    @Test
    public void aCategoryNameInUseIsRefusedWithoutARequest() {
        IFTCategory existing = new IFTCategory();
        existing.setName("Kitchen");
        BLLinkageCategoryCache.getInstance().getAllCategoryList().add(existing);
        LinkageCategoryAddActivity screen = Robolectric.buildActivity(LinkageCategoryAddActivity.class).setup().get();
        screen.mIpvName.setText("Kitchen");
        screen.mBtnSave.performClick();
        assertEquals(View.VISIBLE, screen.mTvErrorHint.getVisibility());
        assertFalse(screen.isFinishing());
        assertTrue(mManager.getIFTTTCategoryList(BLFamilyCacheHelper.curtFamilyID()).blockingFirst().getCategoryList().isEmpty());
    }
}
