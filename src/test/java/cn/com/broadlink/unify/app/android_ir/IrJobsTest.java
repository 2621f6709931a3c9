package cn.com.broadlink.unify.app.android_ir;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cloud.CloudServer;
import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLLoginResult;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddChannelActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AirConditionMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceSuccessActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceFinishActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceSetNameActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddTvReadyActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrVerificationCodeActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddOtherDeviceReadyActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceTypeSelectActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceAttrActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceLinkActivity;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.android_ir.view.activity.ChannelListActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.ChannelRenameActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.DeviceBrandListActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceBackUpActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrAddWishActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrMatchFailActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrTreeHotSelectActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrTreeKeyMatchActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.OfficialBrandSearchActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.TvMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.DvDOrAmplifierActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrCommonPanelActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.ProjectorMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.SpeakerMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.SelectAreaActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.SelectProviderActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.StbMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectCityFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectCountryFragment;
import cn.com.broadlink.unify.app.android_ir.view.fragment.SelectProvinceFragment;
import cn.com.broadlink.unify.app.android_ir.view.activity.TvBoxMainActivity;
import cn.com.broadlink.unify.app.android_ir.view.widget.DeviceBrandListView;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The IR remote jobs, each run through its screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrJobsTest.ShadowIrEmitter.class)
public class IrJobsTest {

    /** The phone's IR emitter, which the test host lacks: keeps each pattern sent. */
    @Implements(ConsumerIrManager.class)
    public static class ShadowIrEmitter {
        static final List<int[]> SENT = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        @Implementation
        protected void transmit(int carrierFrequency, int[] pattern) {
            SENT.add(pattern);
        }
    }

    /** Gives the phone an IR emitter. */
    private static void installIrEmitter() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.CONSUMER_IR_SERVICE,
                ReflectionHelpers.callConstructor(ConsumerIrManager.class, ClassParameter.from(Context.class, app)));
        ShadowIrEmitter.SENT.clear();
    }

    /** A stored TV remote of the current family with codes for the keys named. */
    private static IRDeviceInfo tvWithKeys(String familyId, String... keys) {
        IRDeviceInfo tv = new IRDeviceInfo();
        tv.setId(IRDeviceInfo.getNewDid());
        tv.setName("TV");
        tv.setType(1);
        tv.setFamilyId(familyId);
        List<IRCodeFunctionInfo> codes = new ArrayList<>();
        for (String key : keys) {
            IRCodeFunctionInfo code = new IRCodeFunctionInfo();
            code.setFunction(key);
            code.setCode("2600040010201020");
            codes.add(code);
        }
        new DBIRCodeHelper().saveIrDevice(tv, codes, new ArrayList<>());
        return tv;
    }

    /** A remote is added from its type row, by brand: the TV's product comes from the cloud, the brand
     * list too, a search finds the brand, its first code plan is downloaded and tried on the TV panel
     * with the volume key, and a working plan goes on to the success screen with the plan's key codes. */
    @Test
    public void remoteIsAddedFromTheBrandsCode() throws Exception {
        CloudServer.start(8443);
        installIrEmitter();
        IrDeviceTypeSelectActivity types = Robolectric.buildActivity(IrDeviceTypeSelectActivity.class).setup().get();
        types.mLLTv.performClick();
        AddTvReadyActivity ready = Robolectric.buildActivity(AddTvReadyActivity.class, nextStarted(types)).setup().get();
        ready.mBtnStart.performClick();
        DeviceBrandListActivity brands = Robolectric.buildActivity(DeviceBrandListActivity.class, nextStarted(ready)).setup().get();
        // The brand list is downloaded and stored when the screen shows it.
        await(() -> brands.mAdapter.mOfficialFragment.mLVBrand.adapter != null);

        OfficialBrandSearchActivity search = Robolectric.buildActivity(OfficialBrandSearchActivity.class,
                new Intent().putExtra("INTENT_DEVICE_TYPE", 1)).setup().get();
        search.mETSearch.setText("Sams");
        assertEquals(1, search.mData.size());
        search.mRV.measure(0, 0);
        search.mRV.layout(0, 0, 1000, 2000);
        search.mRV.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent plans = nextStarted(search);
        assertEquals(IrTreeHotSelectActivity.class.getName(), plans.getComponent().getClassName());

        IrTreeHotSelectActivity hot = Robolectric.buildActivity(IrTreeHotSelectActivity.class, plans).setup().get();
        hot.mBtnNext.performClick();
        Intent panel = nextStarted(hot);
        assertEquals(TvMainActivity.class.getName(), panel.getComponent().getClassName());

        TvMainActivity test = Robolectric.buildActivity(TvMainActivity.class, panel).setup().get();
        test.mBtnVolumeUp.performClick();
        assertEquals(View.VISIBLE, test.mLLMatch.getVisibility());
        assertEquals(68, ShadowIrEmitter.SENT.get(0).length);
        test.mBtnPositive.performClick();
        Intent success = shadowOf(test).getNextStartedActivity();
        assertEquals(AddDeviceSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("tv-samsung-1", ((IRDeviceInfo) success.getParcelableExtra("INTENT_DEVICE_INFO")).getIrId());
        List<IRCodeFunctionInfo> codes = (List<IRCodeFunctionInfo>) success.getSerializableExtra("INTENT_CODE");
        assertTrue(codes.stream().anyMatch(c -> "volume_up".equals(c.getFunction())));
    }

    /** Leaving the adding of a remote from any of its steps, and confirming it, closes that step's
     * screen and opens the type selection in its place. */
    @Test
    public void exitingTheAddClosesTheScreen() throws Exception {
        CloudServer.start(8443);
        IRBrandInfo brand = new IRBrandInfo();
        brand.setBrand("Samsung");
        CodeInfoResult plan = new CodeInfoResult();
        plan.setIrId("tv-samsung-1");
        Intent test = new Intent().putExtra("INTENT_MODE", 1).putExtra("INTENT_DEVICE_TYPE", 12)
                .putExtra("INTENT_BRAND_INFO", brand).putExtra("INTENT_CODE_RESULT", plan);
        for (Class<? extends TitleActivity> panel : Arrays.asList(SpeakerMainActivity.class, TvMainActivity.class,
                StbMainActivity.class, TvBoxMainActivity.class, ProjectorMainActivity.class, DvDOrAmplifierActivity.class,
                IrCommonPanelActivity.class)) {
            exitAdding(Robolectric.buildActivity(panel, test).setup().get());
        }
        UserBrandInfoResult.UserBrandInfo backup = new UserBrandInfoResult.UserBrandInfo();
        backup.setData(new ArrayList<>());
        exitAdding(Robolectric.buildActivity(StbMainActivity.class, new Intent().putExtra("INTENT_MODE", 2)
                .putExtra("INTENT_CODE_RESULT", backup)).setup().get());
        for (Class<? extends TitleActivity> step : Arrays.asList(AddTvReadyActivity.class, AddOtherDeviceReadyActivity.class,
                IrVerificationCodeActivity.class, IrTreeHotSelectActivity.class, IrTreeKeyMatchActivity.class)) {
            exitAdding(Robolectric.buildActivity(step, matchIntent(false)).setup().get());
        }

        AirConditionMainActivity ac = Robolectric.buildActivity(AirConditionMainActivity.class, new Intent()
                .putExtra("INTENT_MODE", 1).putExtra("INTENT_BRAND_INFO", brand).putExtra("INTENT_IR_ID", "ac-daikin-1"))
                .setup().get();
        await(ac.mTVBack::hasOnClickListeners);
        exitAdding(ac, ac.mTVBack);
    }

    private static void exitAdding(TitleActivity screen) {
        exitAdding(screen, screen.mLeftBtnContainerLayout);
    }

    /** Taps the screen's cancel and confirms leaving the adding: the type selection opens and the screen closes. */
    private static void exitAdding(android.app.Activity screen, View title) {
        assertTrue(screen.getClass().getSimpleName(), SceneTestSupport.clickText(title,
                BLMultiResourceFactory.text(R.string.common_general_button_cancel)));
        assertTrue(SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_ir_exit_add)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IrDeviceTypeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    /** In the brand list the popular brands make one row; a brand tapped in the next group opens its plans. */
    @Test
    public void brandTappedBelowThePopularRowOpensItsPlans() throws Exception {
        CloudServer.start(8443);
        DeviceBrandListActivity screen = Robolectric.buildActivity(DeviceBrandListActivity.class,
                new Intent().putExtra("INTENT_DEVICE_TYPE", 1)).setup().get();
        DeviceBrandListView brands = screen.mAdapter.mOfficialFragment.mLVBrand;
        await(() -> brands.adapter != null);

        // Rows: popular title, the popular row (Samsung and Sony), "S" title, Samsung, Sony.
        assertEquals(5, brands.lvBrands.getCount());
        brands.lvBrands.performItemClick(null, 3, 3);
        Intent plans = nextStarted(screen);
        assertEquals(IrTreeHotSelectActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("Samsung", ((IRBrandInfo) plans.getSerializableExtra("INTENT_BRAND_INFO")).getName());
    }

    /** A brand tapped just as the user leaves the brand list opens nothing when its plans come. */
    @Test
    public void brandTappedAsTheListIsLeftOpensNothing() throws Exception {
        CloudServer.start(8443);
        ActivityController<DeviceBrandListActivity> controller = Robolectric.buildActivity(DeviceBrandListActivity.class,
                new Intent().putExtra("INTENT_DEVICE_TYPE", 1)).setup();
        DeviceBrandListActivity screen = controller.get();
        DeviceBrandListView brands = screen.mAdapter.mOfficialFragment.mLVBrand;
        await(() -> brands.adapter != null);
        // What the main thread throws in a callback, which would stop the app.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            brands.lvBrands.performItemClick(null, 3, 3);
            screen.finish();
            controller.pause().stop().destroy();
            // Time for the brand's plans to come.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals("[]", errors.toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** On a phone's screen the TV remote's number key opens the number panel with its title, all
     * twelve digit keys, each showing its digit or name, and cancel in view at once; a digit key
     * sends its code. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void numberPanelShowsEveryDigitKeyOnAPhone() {
        installIrEmitter();
        IRDeviceInfo tv = tvWithKeys("f", "1");
        TvMainActivity panel = Robolectric.buildActivity(TvMainActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", tv)).setup().visible().get();
        panel.mBtnNum.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = panel.getWindow().getDecorView();
        List<View> shown = new ArrayList<>(Arrays.asList(panel.mExtendTitle, panel.mExtendCancel));
        for (int i = 0; i < panel.mExtendGridView.getChildCount(); i++) {
            shown.add(panel.mExtendGridView.getChildAt(i).findViewById(R.id.btn_num));
        }
        assertEquals(2 + IrFunctionConstant.NUM_FUNCTION.length, shown.size());
        List<String> keys = new ArrayList<>();
        for (View key : shown.subList(2, shown.size())) {
            keys.add(((TextView) key).getText().toString());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9",
                BLMultiResourceFactory.text(R.string.common_function_dot), "0",
                BLMultiResourceFactory.text(R.string.common_function_playback)), keys);
        for (View view : shown) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.getWidth()
                    && at[1] + view.getHeight() <= screen.getHeight());
        }
        shown.get(2).performClick();
        assertEquals(1, ShadowIrEmitter.SENT.size());
    }

    /** A key pressed on a remote's panel sends that key's code through the phone's IR emitter. */
    @Test
    public void panelKeySendsItsCode() throws Exception {
        installIrEmitter();
        IRDeviceInfo tv = tvWithKeys("f", "power");
        TvMainActivity panel = Robolectric.buildActivity(TvMainActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", tv)).setup().get();
        panel.findViewById(R.id.btn_mute).performClick();
        assertTrue(ShadowIrEmitter.SENT.isEmpty());
        panel.findViewById(R.id.btn_power).performClick();
        assertEquals(1, ShadowIrEmitter.SENT.size());
        assertArrayEquals(new int[]{525, 1051, 525, 1051}, ShadowIrEmitter.SENT.get(0));
    }

    /** The power key of the set-top box, TV box, projector, speaker, DVD and common (lamp) panels sends
     * the remote's power code through the phone's IR emitter. */
    @Test
    public void otherPanelsSendTheirKeysCode() throws Exception {
        installIrEmitter();
        for (Class<? extends android.app.Activity> panel : Arrays.asList(StbMainActivity.class, TvBoxMainActivity.class,
                ProjectorMainActivity.class, SpeakerMainActivity.class, DvDOrAmplifierActivity.class, IrCommonPanelActivity.class)) {
            IRDeviceInfo device = tvWithKeys("f", "power");
            android.app.Activity screen = Robolectric.buildActivity(panel, new Intent().putExtra("INTENT_DEVICE_INFO", device)
                    .putExtra("INTENT_DEVICE_TYPE", panel == IrCommonPanelActivity.class ? 6 : 15)).setup().get();
            View power = screen instanceof IrCommonPanelActivity ? ((IrCommonPanelActivity) screen).mBtnOne
                    : screen.findViewById(R.id.btn_power);
            power.performClick();
            assertEquals(panel.getSimpleName(), 1, ShadowIrEmitter.SENT.size());
            ShadowIrEmitter.SENT.clear();
        }
    }

    /** The air conditioner's power key sends the frame its code file gives for the new state and keeps that state. */
    @Test
    public void airConditionerPowerSendsTheStateFrame() throws Exception {
        CloudServer.start(8443);
        installIrEmitter();
        IRDeviceInfo ac = tvWithKeys("f");
        ac.setType(3);
        ac.setCodeUrl(String.format(ConstantsIr.DOWNLOAD_AC_FILE_PATH, BLLet.getLicenseId(), "ac-daikin-1"));
        new DBIRCodeHelper().saveIrDevice(ac, new ArrayList<>(), new ArrayList<>());
        AirConditionMainActivity panel = Robolectric.buildActivity(AirConditionMainActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", ac)).setup().get();
        await(() -> panel.mIrAcInfo != null);
        assertFalse(panel.findViewById(R.id.tv_error).isShown());
        int before = panel.mIrAcInfo.getStatus();
        panel.mLlSwitch.performClick();
        assertEquals(1, ShadowIrEmitter.SENT.size());
        assertEquals(Integer.valueOf(1 - before), new BLIRCodeHelper().acStatusCacheInfo(ac.getId()).getStatus());
    }

    /** A channel is added with the number keys the remote has learned, listed, and given a new number;
     * both changes reach the family's data in the cloud. */
    @Test
    public void channelIsAddedListedAndRenumbered() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        IRDeviceInfo tv = tvWithKeys(familyId, "1", "0");
        AddChannelActivity add = Robolectric.buildActivity(AddChannelActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", tv)).setup().get();
        add.mETName.setText("BBC One");
        add.mETSerialnum.setText("102");
        add.mRightBtnContainerLayout.getChildAt(0).performClick();
        assertTrue(new DBIRCodeHelper().queryChannelInfoByDeviceId(tv.getId()).isEmpty());
        add.mETSerialnum.setText("101");
        add.mRightBtnContainerLayout.getChildAt(0).performClick();
        await(add::isFinishing);
        List<IRChannelInfo> channels = new DBIRCodeHelper().queryChannelInfoByDeviceId(tv.getId());
        assertEquals("101", channels.get(0).getSerialnum());

        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", tv)).setup().get();
        assertEquals(View.VISIBLE, list.mLLData.getVisibility());

        ChannelRenameActivity rename = Robolectric.buildActivity(ChannelRenameActivity.class,
                new Intent().putExtra("INTENT_CHANNEL_INFO", channels.get(0))).setup().get();
        rename.mETSerialnum.setText("10");
        rename.mRightBtnContainerLayout.getChildAt(0).performClick();
        await(rename::isFinishing);
        assertEquals("10", new DBIRCodeHelper().queryChannelInfoByDeviceId(tv.getId()).get(0).getSerialnum());
        String content = new BLAndroidIRDeviceManager().irDeviceList(familyId, false).blockingFirst()
                .getData().get(0).getContent();
        assertTrue(content, content.contains("BBC One") && content.contains("\"serialnum\":\"10\""));
    }

    /** What the brand screen hands on to the plan screens: the brand's match tree from the cloud. */
    private static Intent matchIntent(boolean lastOne) throws Exception {
        CloudServer.start(8443);
        IRBrandInfo brand = new IRBrandInfo();
        brand.setBrand("Samsung");
        return new Intent().putExtra("INTENT_DEVICE_TYPE", 1).putExtra("INTENT_BRAND_INFO", brand)
                .putExtra("INTENT_LAST_ONE", lastOne).putExtra("INTENT_IR_TREE", new BLIRCodeManager().getIrTree(1, 11).blockingFirst());
    }

    /** A plan the device does not answer sends the user back to the plan list, which then offers the next plan. */
    @Test
    public void hotSelectGoesOnToTheNextPlanWhenOneFails() throws Exception {
        IrTreeHotSelectActivity hot = Robolectric.buildActivity(IrTreeHotSelectActivity.class, matchIntent(false)).setup().get();
        hot.mBtnNext.performClick();
        Intent first = nextStarted(hot);
        TvMainActivity test = Robolectric.buildActivity(TvMainActivity.class, first).setup().get();
        test.mBtnNegative.performClick();
        assertTrue(test.isFinishing());
        shadowOf(hot).receiveResult(first, shadowOf(test).getResultCode(), null);
        idle(600);
        hot.mBtnNext.performClick();
        assertEquals("tv-samsung-2", ((CodeInfoResult) nextStarted(hot).getSerializableExtra("INTENT_CODE_RESULT")).getIrId());
    }

    /** With a single hot plan followed by key match, the first plan's test is not told it is the last one. */
    @Test
    public void aSingleHotPlanBeforeKeyMatchIsNotTheLast() throws Exception {
        Intent intent = matchIntent(false);
        IrTreeResult tree = (IrTreeResult) intent.getSerializableExtra("INTENT_IR_TREE");
        tree.getRespbody().getHotircode().setIrcodeid(new ArrayList<>(tree.getRespbody().getHotircode().getIrcodeid().subList(0, 1)));
        IrTreeHotSelectActivity hot = Robolectric.buildActivity(IrTreeHotSelectActivity.class, intent.putExtra("INTENT_IR_TREE", tree)).setup().get();
        hot.mBtnNext.performClick();
        assertFalse(nextStarted(hot).getBooleanExtra("INTENT_LAST_ONE", true));
    }

    /** A code set the device answers that holds neither a code id nor a further key ends the match
     * instead of stopping the app. */
    @Test
    public void anAnsweredCodeSetWithNothingBelowEndsTheMatch() throws Exception {
        Intent intent = matchIntent(false);
        IrTreeResult tree = (IrTreeResult) intent.getSerializableExtra("INTENT_IR_TREE");
        tree.getRespbody().getMatchtree().getCodeList().get(0).setIrcodeid(null);
        IrTreeKeyMatchActivity match = Robolectric.buildActivity(IrTreeKeyMatchActivity.class, intent.putExtra("INTENT_IR_TREE", tree)).setup().get();
        match.mBtnPositive.performClick();
        assertEquals(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_left), match.mBtnTest.getText().toString());
    }

    /** Key match: the user sends the key of each code set, answers no, goes on to the next set, answers
     * yes, and that set is downloaded and opened on the test panel. */
    @Test
    public void keyMatchGoesToTheNextCodeSetAndTakesTheOneAnswered() throws Exception {
        installIrEmitter();
        IrTreeKeyMatchActivity match = Robolectric.buildActivity(IrTreeKeyMatchActivity.class, matchIntent(false)).setup().get();
        match.mIVIcon.performClick();
        match.mBtnNegative.performClick();
        match.mBtnTest.performClick();
        assertEquals(BLMultiResourceFactory.text(R.string.common_ir_hot_number, 2), match.mTVSchemeNum.getText().toString());
        idle(600);
        match.mIVIcon.performClick();
        // The second plan's power key: a long leading mark (NEC) where the first plan's is short.
        assertEquals(8997, ShadowIrEmitter.SENT.get(ShadowIrEmitter.SENT.size() - 1)[0]);
        match.mBtnPositive.performClick();
        idle(600);
        match.mBtnTest.performClick();
        Intent panel = nextStarted(match);
        assertEquals(TvMainActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("tv-samsung-2", ((CodeInfoResult) panel.getSerializableExtra("INTENT_CODE_RESULT")).getIrId());
    }

    /** When no code set of the last plan works, the match fails and the user may send a wish for the
     * brand and model; the cloud takes it and the screen says so. */
    @Test
    public void failedMatchLeadsToAWish() throws Exception {
        SceneTestSupport.signInWithFamily();
        IrTreeKeyMatchActivity match = Robolectric.buildActivity(IrTreeKeyMatchActivity.class, matchIntent(true)).setup().get();
        match.mBtnNegative.performClick();
        match.mBtnTest.performClick();
        idle(600);
        match.mBtnNegative.performClick();
        Intent fail = shadowOf(match).getNextStartedActivity();
        assertEquals(IrMatchFailActivity.class.getName(), fail.getComponent().getClassName());

        IrMatchFailActivity failed = Robolectric.buildActivity(IrMatchFailActivity.class, fail).setup().get();
        failed.mBtnFeedback.performClick();
        IrAddWishActivity wish = Robolectric.buildActivity(IrAddWishActivity.class,
                shadowOf(failed).getNextStartedActivity()).setup().get();
        assertEquals("Samsung", wish.mETBrand.getText().toString());
        wish.mETModel.setText("UE40");
        wish.mBtnCommit.performClick();
        await(() -> wish.mLLSuccess.getVisibility() == View.VISIBLE);
    }

    /** A set-top box without channels asks for the area (country, region, city) and its TV provider;
     * the provider's channels come from the cloud, are kept with the box, and its channel list opens. */
    @Test
    public void setTopBoxTakesAreaAndProviderChannels() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        IRDeviceInfo stb = tvWithKeys(familyId, "power");
        stb.setType(2);
        new DBIRCodeHelper().saveIrDevice(stb, new ArrayList<>(), new ArrayList<>());
        StbMainActivity panel = Robolectric.buildActivity(StbMainActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", stb)).setup().get();
        panel.mBtnChannelList.performClick();
        SelectProviderActivity providers = Robolectric.buildActivity(SelectProviderActivity.class, nextStarted(panel)).setup().get();
        await(() -> providers.mLLEmpty.getVisibility() == View.VISIBLE);

        providers.mLLLocation.performClick();
        Intent pickArea = shadowOf(providers).getNextStartedActivity();
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, pickArea).setup().get();
        SelectCountryFragment countries = (SelectCountryFragment) area.getSupportFragmentManager().findFragmentById(R.id.body);
        await(() -> countries.mCacheAreaInfo != null);
        countries.mCountryListView.onSearch("United Kingdom");
        countries.onItemClick(countries.mCountryListView.lvContries, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SelectProvinceFragment regions = (SelectProvinceFragment) area.getSupportFragmentManager().findFragmentById(R.id.body);
        await(() -> regions.mLV.getAdapter() != null);
        regions.mLV.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SelectCityFragment cities = (SelectCityFragment) area.getSupportFragmentManager().findFragmentById(R.id.body);
        await(() -> cities.mLV.getAdapter() != null);
        cities.mLV.performItemClick(null, 0, 0);
        assertTrue(area.isFinishing());

        shadowOf(providers).receiveResult(pickArea, android.app.Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("United Kingdom England London", providers.mTVLocation.getText().toString());
        await(() -> providers.mProviderList.size() == 1);
        providers.mLVProvider.performItemClick(null, 0, 0);
        providers.mBtnConfirm.performClick();
        assertEquals(ChannelListActivity.class.getName(), nextStarted(providers).getComponent().getClassName());
        assertEquals("1001", new DBIRCodeHelper().getIrDeviceInfo(stb.getId()).getProviderId());
        assertEquals("BBC One", new DBIRCodeHelper().queryChannelInfoByDeviceId(stb.getId()).get(0).getName());
    }

    /** Area data that arrives after the user has gone back from the region or city list is dropped without an error. */
    @Test
    public void areaDataArrivingAfterTheListWasLeftIsDropped() throws Exception {
        CloudServer.start(8443);
        CountryInfo country = new CountryInfo();
        country.setCode("CN");
        ProvincesInfo province = new ProvincesInfo();
        province.setCode("44");
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // One io thread, so the area data comes back in the order it was asked for.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.single());
        try {
            SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
            SelectCountryFragment countries = (SelectCountryFragment) area.getSupportFragmentManager().findFragmentById(R.id.body);
            await(() -> countries.mCacheAreaInfo != null);
            area.toSelectProvinceFragment(country);
            area.getSupportFragmentManager().executePendingTransactions();
            area.back();
            area.getSupportFragmentManager().executePendingTransactions();
            area.toSelectCityFragment(country, province);
            area.getSupportFragmentManager().executePendingTransactions();
            area.back();
            area.getSupportFragmentManager().executePendingTransactions();
            AtomicBoolean loaded = new AtomicBoolean();
            AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
                @Override
                public void onStartLoadData() {
                }

                @Override
                public void onLoadSuccess(AreaDataCacheInfo data) {
                    loaded.set(true);
                }
            });
            await(loaded::get);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", errors.toString());
    }

    /** The last step of adding names the new remote and keeps it in the family in the cloud; from its
     * settings it is renamed, then deleted, both in the cloud and on the phone. */
    @Test
    public void remoteIsNamedRenamedAndDeletedFromItsSettings() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        IRDeviceInfo tv = new IRDeviceInfo();
        tv.setId(IRDeviceInfo.getNewDid());
        tv.setType(1);
        IRCodeFunctionInfo power = new IRCodeFunctionInfo();
        power.setFunction("power");
        power.setCode("2600040010201020");
        AddDeviceSetNameActivity naming = Robolectric.buildActivity(AddDeviceSetNameActivity.class, new Intent()
                .putExtra("INTENT_DEVICE_INFO", tv).putExtra("INTENT_CODE", new ArrayList<>(Arrays.asList(power)))
                .putExtra("INTENT_CHANNEL_INFO", new ArrayList<>())).setup().get();
        naming.mInputName.setText("Bedroom TV");
        naming.mSave.performClick();
        assertEquals(AddDeviceFinishActivity.class.getName(), nextStarted(naming).getComponent().getClassName());
        assertTrue(cloudRemotes(familyId).contains("Bedroom TV"));

        IrDeviceAttrActivity settings = Robolectric.buildActivity(IrDeviceAttrActivity.class,
                new Intent().putExtra("INTENT_DEVICE_INFO", new DBIRCodeHelper().getIrDeviceInfo(tv.getId()))).setup().get();
        settings.mSivDeviceName.performClick();
        AddDeviceSetNameActivity rename = Robolectric.buildActivity(AddDeviceSetNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        rename.mInputName.setText("Kitchen TV");
        rename.mSave.performClick();
        await(rename::isFinishing);
        assertTrue(cloudRemotes(familyId).contains("Kitchen TV"));

        settings.mSivDeviceDeleteDevice.performClick();
        SceneTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_ir_delete));
        await(() -> new DBIRCodeHelper().getIrDeviceInfo(tv.getId()) == null);
        assertEquals("[]", cloudRemotes(familyId));
    }

    /** The family's remotes as the cloud keeps them. */
    private static String cloudRemotes(String familyId) {
        List<String> contents = new ArrayList<>();
        for (DataPrivateDataInfo data : new BLAndroidIRDeviceManager().irDeviceList(familyId, false).blockingFirst().getData()) {
            contents.add(data.getContent());
        }
        return contents.toString();
    }

    /** A remote opened from the home goes through the device route to the panel of its type. */
    @Test
    public void homeOpensARemoteOnItsPanel() {
        IRDeviceInfo stb = tvWithKeys("f", "power");
        stb.setType(2);
        // The router keeps the application it first started with; this test's application takes its place.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        new IntoDeviceMainPageHelper(Robolectric.buildActivity(android.app.Activity.class).setup().get()).navigation(stb);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IrDeviceLinkActivity router = Robolectric.buildActivity(IrDeviceLinkActivity.class, link).setup().get();
        Intent panel = shadowOf(router).getNextStartedActivity();
        assertEquals(StbMainActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(stb.getId(), ((IRDeviceInfo) panel.getParcelableExtra("INTENT_DEVICE_INFO")).getId());
        assertTrue(router.isFinishing());
    }

    /** A remote of a type that has no panel here leaves the route without opening anything. */
    @Test
    public void routeOfARemoteWithoutAPanelClosesWithoutOpeningOne() {
        IRDeviceInfo remote = tvWithKeys("f", "power");
        remote.setType(4);
        IrDeviceLinkActivity router = Robolectric.buildActivity(IrDeviceLinkActivity.class,
                new Intent().putExtra("deviceInfo", remote)).setup().get();
        assertEquals(null, shadowOf(router).getNextStartedActivity());
        assertTrue(router.isFinishing());
    }

    /** Lets the clock run on, as between two taps of the user. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the screen started, waiting for it while its work runs. */
    private static Intent nextStarted(android.app.Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Backing up a remote keeps its brand, model and key codes in the cloud, under the user. */
    @Test
    public void backupKeepsTheRemoteWithItsKeys() throws Exception {
        signUp();
        IRDeviceInfo device = new IRDeviceInfo();
        device.setId(IRDeviceInfo.getNewDid());
        device.setName("Living room TV");
        device.setType(1);
        device.setFamilyId("family-1");
        IRCodeFunctionInfo power = new IRCodeFunctionInfo();
        power.setFunction("power");
        power.setCode("2600040010201020");
        new DBIRCodeHelper().saveIrDevice(device, Collections.singletonList(power), new ArrayList<>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrDeviceBackUpActivity.class)
                .putExtra("INTENT_DEVICE_INFO", device);
        IrDeviceBackUpActivity screen = Robolectric.buildActivity(IrDeviceBackUpActivity.class, intent).setup().get();
        // The form shows once the screen has looked for an earlier backup.
        await(() -> screen.mRLData.getVisibility() == View.VISIBLE);
        screen.mETBrand.setText("Samsung");
        screen.mETModel.setText("UE40");
        screen.mBtnCommit.performClick();
        // The backup's end: its success note.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_i_know) != null);

        List<UserBrandInfoResult.UserBrandInfo> backups = new BLIRCodeManager()
                .queryBackupCodeList(BLAccountCacheHelper.userInfo().getUserId(), 1).blockingFirst();
        assertEquals(1, backups.size());
        assertEquals("Samsung", backups.get(0).getBrand());
        assertEquals(device.getId(), backups.get(0).getModuleid());
        assertEquals("power", backups.get(0).getData().get(0).getFunction());
        assertArrayEquals(new byte[]{0x26, 0x00, 0x04, 0x00, 0x10, 0x20, 0x10, 0x20},
                backups.get(0).getData().get(0).getCodeList().get(0).getCode());
    }

    /** The last backup's time shows in the phone's own zone, here half an hour off the whole hours. */
    @Test
    public void lastBackupTimeIsShownInThePhonesZone() throws Exception {
        signUp();
        IRDeviceInfo device = tvWithKeys("f", "power");
        new BLIRCodeManager().backup(device, "Samsung", "UE40", new ArrayList<>(), null).blockingFirst();
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            String before = minute.format(new java.util.Date());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrDeviceBackUpActivity.class)
                    .putExtra("INTENT_DEVICE_INFO", device);
            IrDeviceBackUpActivity screen = Robolectric.buildActivity(IrDeviceBackUpActivity.class, intent).setup().get();
            await(() -> screen.mRLData.getVisibility() == View.VISIBLE);
            String shown = screen.mTVLastTime.getText().toString();
            String after = minute.format(new java.util.Date());
            assertTrue(shown, shown.contains(before) || shown.contains(after));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** Makes a new account with the code the cloud sent and keeps its login, as the sign-up screens do. */
    private static void signUp() throws Exception {
        CloudServer cloud = CloudServer.start(8443);
        String email = "ir" + System.nanoTime() + "@example.com";
        assertEquals(0, BLAccount.sendRegVCode(email).getStatus());
        BLRegistParam param = new BLRegistParam();
        param.setPhoneOrEmail(email);
        param.setNickname("ir user");
        param.setPassword("abc12345");
        param.setCode(cloud.lastCode(email));
        BLLoginResult login = BLAccount.regist(param, null);
        assertEquals(0, login.getStatus());
        BLAccountCacheHelper.userInfo().login(login.getUserid(), email, login.getNickname(), login.getIconpath(),
                null, null, login.getLoginsession(), 1, null);
    }
}
