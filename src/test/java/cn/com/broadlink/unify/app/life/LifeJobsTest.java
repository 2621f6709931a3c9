/*
 * Runs article and NFC-tag features end to end under Robolectric. Most tests sign in with a family
 * moved to Britain, open real activities, drive their views or call their result callbacks, and
 * use SceneTestSupport.await to wait for asynchronous work against the cloud server on
 * localhost:8443. NFC tags are simulated by MemoryTag, a dynamic proxy behind android.nfc.Tag that
 * keeps the last NDEF message written to it, so one screen can write a tag and a later step can
 * replay that tag through the system's NDEF intent. The article tests read activity fields to
 * check loading, paging, comments, publishing, cover cropping and editing, and some check the
 * cloud's state again through the service interface.
 */
package cn.com.broadlink.unify.app.life;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.nfc.NfcAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.uiwidget.dialog.TextInputDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.AlertPublishArticleComment;
import cn.com.broadlink.unify.app.life.activity.ArticleCategorySelectActivity;
import cn.com.broadlink.unify.app.life.activity.ArticleDetailInfoActivity;
import cn.com.broadlink.unify.app.life.activity.ArticleEditActivity;
import cn.com.broadlink.unify.app.life.activity.ArticleStyleActivity;
import cn.com.broadlink.unify.app.life.adapter.EditCoverAdapter;
import cn.com.broadlink.unify.app.life.fragment.ArticleListFragment;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcInductionActivity;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import com.yalantis.ucrop.UCropActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.life.ArticleEditZipper;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleStyleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCommentList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultPublishArticleList;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** Articles and NFC tags as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {

    /** Errors of streams nobody listens to any more are reported, not thrown on the thread that met them. */
    @org.junit.Before
    public void reportLateErrors() {
        // RxJava sends errors that it can no longer deliver to this global handler. Setting it
        // before each test covers every test in the class, whatever order JUnit runs them in.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(t -> t.printStackTrace(System.out));
    }

    /** Signs in with a new family in the United Kingdom and loads it as the home does. */
    private static String signInInBritain() throws Exception {
        // SceneTestSupport makes the signed-in account and its family, and the family's ID is then
        // used to load the stored family record.
        String familyId = SceneTestSupport.signInWithFamily();
        BLFamilyDataManager families = new BLFamilyDataManager();
        BLFamilyInfo family = families.getFamilyDBHelper().getFamily(familyId);
        // The country is changed on the stored record and sent to the cloud, because the life tab
        // lists the categories of the family's country.
        family.setCountryCode("GB");
        // blockingFirst waits for the cloud's answer, so the change is in place before the home
        // model loads the family.
        assertTrue(families.modifyFamily(family).blockingFirst().isSuccess());
        // Loads the British family into the home's shared singleton model, so screens opened later
        // start from the same family state.
        HomeFamilyDataModel.getInstance().initFamilyData();
        return familyId;
    }

    private static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        // setClass points the intent at clazz, so callers can pass a bare Intent that carries only
        // extras; setup() takes the activity through create, start and resume before get() returns
        // it.
        return Robolectric.buildActivity(clazz, intent.setClass(RuntimeEnvironment.getApplication(), clazz)).setup().get();
    }

    /** Ends the cover's shared-element animation that the detail screen waits for before it loads. */
    private static void endEnterTransition(Activity activity) throws Exception {
        android.transition.Transition transition = activity.getWindow().getSharedElementEnterTransition();
        // mListeners is private to Transition, so it is opened with setAccessible before it is
        // read.
        java.lang.reflect.Field listeners = android.transition.Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // The listeners are copied into a new list first, because a listener may remove itself
        // from mListeners during onTransitionEnd, and that would break iteration over the live
        // list.
        for (Object l : new ArrayList<>((List<?>) listeners.get(transition))) {
            ((android.transition.Transition.TransitionListener) l).onTransitionEnd(transition);
        }
    }

    /** A writable NDEF tag held in memory: what is written to it is read back from it. */
    private static final class MemoryTag implements java.lang.reflect.InvocationHandler {
        /**
         * The tag's whole NDEF content. It is null until the first write, each ndefWrite replaces
         * it and each ndefRead returns it, and a test may also set it before calling touch().
         */
        android.nfc.NdefMessage mMessage;

        /** The tag as the system hands it to the app when it touches the phone. */
        android.nfc.Tag touch() {
            // The proxy takes the place of the system's INfcTag service, so every call that the
            // Tag and its technology classes make through it lands in invoke below.
            android.nfc.INfcTag service = (android.nfc.INfcTag) java.lang.reflect.Proxy.newProxyInstance(
                    android.nfc.INfcTag.class.getClassLoader(), new Class<?>[]{android.nfc.INfcTag.class}, this);
            // The message is copied into the NDEF extras on each touch(), so a tag touched after a
            // write carries the written message.
            android.os.Bundle ndef = new android.os.Bundle();
            ndef.putParcelable("ndefmsg", mMessage);
            ndef.putInt("ndefmaxlength", 888);
            ndef.putInt("ndefcardstate", 2);
            ndef.putInt("ndeftype", 2);
            // A new Tag is built on each call, with this one set of NDEF extras and the proxy as
            // its service.
            android.nfc.Tag tag = new android.nfc.Tag(new byte[]{4, 1, 2, 3}, new int[]{6}, new android.os.Bundle[]{ndef}, 1, 0L, service);
            // Robolectric's connect() of a tag technology only raises a flag, while reading and
            // writing check the technology the tag itself holds as connected: the tag holds NDEF.
            tag.setConnectedTechnology(6);
            return tag;
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            // Calls are matched by method name only, and only ndefWrite reads its arguments.
            switch (method.getName()) {
                case "ndefRead":
                    return mMessage;
                case "ndefWrite":
                    // The new message is the second argument of ndefWrite; it is kept for later
                    // reads, and returning 0 lets the write finish without an error.
                    mMessage = (android.nfc.NdefMessage) args[1];
                    return 0;
                // These checks all answer true, so the tag always looks present, formatted for
                // NDEF, writable and current.
                case "isNdef":
                case "isPresent":
                case "ndefIsWritable":
                case "isTagUpToDate":
                    return true;
                default:
                    // Any other call gets a neutral value for its return type: 0 for int, false
                    // for boolean, otherwise null.
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
            }
        }
    }

    /**
     * The minimal article intro that the detail screen is opened with. The did picks the article
     * in the cloud: the tests load "a1" and expect "gone" to fail.
     */
    private static ArticleIntroduce article(String did, long productType) {
        ArticleIntroduce article = new ArticleIntroduce();
        article.setDid(did);
        article.setArticleid("");
        article.setProducttype(productType);
        return article;
    }

    /** Switches the phone's NFC on. */
    private static void enableNfc() {
        // The package manager reports the NFC feature and the shadow adapter reports that the
        // hardware exists before getDefaultAdapter is called; the last step then enables that
        // default adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Scans a new tag on the tag screen, waits until it is written, names it and saves. */
    private static MemoryTag writeAndSave(ActivityController<NfcExecuteActivity> controller, String tagName) throws Exception {
        NfcExecuteActivity activity = controller.get();
        // Clicking the scan group makes the screen wait for a tag. Idling the main looper runs
        // what the click posted, so the screen is waiting before the tag intent arrives.
        activity.mGroupScan.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MemoryTag tag = new MemoryTag();
        // newIntent delivers the discovered-tag intent to the running activity; the tag holds no
        // message yet, so the screen is writing to a blank tag.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.touch()));
        // Both conditions must hold: the screen has written its message to the tag, and a
        // TextInputDialog fragment is up to name it.
        SceneTestSupport.await(() -> tag.mMessage != null && activity.getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof TextInputDialog));
        TextInputDialog name = (TextInputDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TextInputDialog).findFirst().get();
        // The name is typed and confirmed in the dialog before Save is clicked, because Save is
        // clicked only once and the test then waits only for the activity to finish.
        name.mInputView.setText(tagName);
        name.mConfirmView.performClick();
        activity.mBtnSave.performClick();
        // The activity finishing is taken as the sign that saving is done.
        SceneTestSupport.await(activity::isFinishing);
        return tag;
    }

    /**
     * Touches the phone with the tag while the app runs: the system's NDEF intent for the tag's first
     * record goes to the activity that the manifest's filter names; returns the notifications that follow.
     */
    private static List<Notification> touch(MemoryTag tag) throws Exception {
        // The intent's data is the URI of the tag's first record, so NDEF filters that match on
        // data can pick the receiver; setPackage keeps resolution inside this app.
        Intent ndef = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setData(tag.mMessage.getRecords()[0].toUri())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(NfcAdapter.EXTRA_TAG, tag.touch());
        android.content.pm.ResolveInfo reader = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ndef, 0);
        // Fails if the manifest sends this record to any activity other than NfcInductionActivity.
        assertEquals(NfcInductionActivity.class.getName(), reader.activityInfo.name);
        // The resolved component is set on the same intent, so the activity gets exactly the data
        // and tag extra that the system would hand it.
        Robolectric.buildActivity(NfcInductionActivity.class, ndef.setClassName(reader.activityInfo.packageName, reader.activityInfo.name)).setup();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The result of touching the tag arrives as a notification, so the test waits until at
        // least one has been posted.
        SceneTestSupport.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(notifications).getAllNotifications();
    }

    /** The text of the first notification, in its own layout where it has one. */
    private static String text(List<Notification> notifications) {
        // Only the first notification is read. With a custom contentView, its RemoteViews are
        // inflated and the text is taken from tv_notify_content; otherwise the text comes from the
        // EXTRA_TEXT extra, and String.valueOf turns a missing text into "null", so the comparison
        // fails instead of throwing.
        Notification shown = notifications.get(0);
        return shown.contentView == null ? String.valueOf(shown.extras.get(Notification.EXTRA_TEXT)) : ((TextView) shown.contentView
                .apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tv_notify_content)).getText().toString();
    }

    /**
     * A scene's NFC tag is written and named, and touching the tag later runs the scene in the
     * cloud and tells the user so.
     */
    @Test
    public void aSceneTagIsWrittenAndRunsTheScene() throws Exception {
        String familyId = signInInBritain();
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName("Good night");
        scene.setFamilyId(familyId);
        // The scene is saved to the cloud with no actions; the same object then goes to the tag
        // screen, and its getSceneId() is what the tag's payload is checked against.
        assertTrue(new BLSceneDataManager().createOrUpdateScene(scene, new ArrayList<>()).blockingFirst().isSuccess());
        enableNfc();
        // The scene reaches the tag screen as the INTENT_SCENE extra; writeAndSave writes the tag,
        // names it Bedside and saves it.
        MemoryTag tag = writeAndSave(Robolectric.buildActivity(NfcExecuteActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NfcExecuteActivity.class).putExtra("INTENT_SCENE", scene)).setup(), "Bedside");
        // The first record's payload is three lines: unify, scene, and familyId/sceneId. For
        // family F and scene S it reads "unify\nscene\nF/S".
        assertEquals("unify\nscene\n" + familyId + "/" + scene.getSceneId(), new String(tag.mMessage.getRecords()[0].getPayload()));
        // Saving also records the tag locally for this family and scene under the nfc-scene key.
        assertTrue(NfcPrivateDataManager.getInstance().hasNfcTag(familyId, scene.getSceneId(), "nfc-scene"));

        // The expected text is the localised success string with the scene's name filled in.
        assertEquals(BLMultiResourceFactory.text(R.string.common_scene_execute_by_nfc_success, "Good night"), text(touch(tag)));
    }

    /**
     * A plug's tag is added from the plug's NFC list with the action chosen on the plug's page,
     * written and named; touching it later switches the plug on.
     */
    @Test
    public void aDeviceTagGetsItsActionAndSwitchesThePlug() throws Exception {
        String familyId = signInInBritain();
        // addPlug adds a plug to the family and returns its ID; the plug's name, Desk plug,
        // appears in the notification checked below.
        String plug = SceneTestSupport.addPlug(familyId);
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Hall");
        // addRoom answers with the rooms it added, and the first entry's roomid is the new Hall
        // room.
        String roomId = new BLRoomDataManager().addRoom(familyId, room).blockingFirst().dataInfo(DataEditRoom.class)
                .getAddroom().get(0).getRoomid();
        BLEndpointDataManager endpoints = new BLEndpointDataManager(new EndpointServiceAPI());
        // Moving the plug into Hall supplies the room name, the first value filled into the
        // success string below.
        assertTrue(endpoints.modifyEndpointRoom(plug, roomId).blockingFirst().isSuccess());
        enableNfc();
        // The plug's NFC list is opened with the plug's endpoint record, read after the room
        // change.
        NfcActionActivity list = open(NfcActionActivity.class, new Intent().putExtra("INTENT_DEVICE", endpoints.endpointInfo(plug)));
        list.mBtnAdd.performClick();
        // Clicking Add starts the tag screen, and SceneTestSupport.next builds that started
        // activity so the test can drive it through its controller.
        ActivityController<NfcExecuteActivity> controller = SceneTestSupport.next(list, NfcExecuteActivity.class);
        // Plays the part of the plug page's reply: the JSON names the action "Switch on" and holds
        // one command that sets pwr to 1. The screen shows the name, and the command reaches the
        // tag, as the power check below proves.
        controller.get().onActivityResult(NfcExecuteActivity.REQUEST_CODE_H5_ACTION, Activity.RESULT_OK, new Intent()
                .putExtra("INTENT_DATA", "{\"name\":\"Switch on\",\"cmds\":[{\"params\":[\"pwr\"],\"vals\":[1]}]}"));
        assertEquals("Switch on", controller.get().mTvAction.getText().toString());
        // The same controller is passed on, so writeAndSave works on the screen that already holds
        // the chosen action.
        MemoryTag tag = writeAndSave(controller, "Front door");
        assertTrue(NfcPrivateDataManager.getInstance().hasNfcTag(familyId, plug, "nfc-device"));

        // The values fill room, device and action in that order: Hall, Desk plug, Switch on.
        assertEquals(BLMultiResourceFactory.text(R.string.common_device_execute_by_nfc_success, "Hall", "Desk plug", "Switch on"),
                text(touch(tag)));
        // Reads pwr back from the plug through the SDK controller's get; touching the tag must
        // have set it to 1.
        String power = cn.com.broadlink.sdk.BLLet.Controller.dnaControl(plug, null,
                "{\"act\":\"get\",\"params\":[\"pwr\"],\"vals\":[]}", "dev_ctrl", null);
        // The reply is used as the assertion message, so a failure shows the whole answer.
        assertTrue(power, power.contains("\"val\":1"));
    }

    /** The life tab lists the categories of the family's country and the newest articles of the first one. */
    @Test
    public void articlesAreListedByCategory() throws Exception {
        signInInBritain();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity activity = controller.get();
        // Switching to the life tab starts loading the family's categories and the first
        // category's articles.
        activity.switchFragment("TAB_LIFE");
        View root = activity.getWindow().getDecorView();
        // One string is a category title and the other an article of the first category, so
        // waiting for both means the tabs and the first page have both loaded.
        SceneTestSupport.await(() -> shows(root, "Universal remote") && shows(root, "Your plug away from home"));
        assertTrue(shows(root, "Smart plug"));
        List<String> plugArticles = new ArrayList<>();
        // Reads the first page fragment's list directly, so the check covers exactly what the list
        // holds and in its order.
        for (ArticleIntroduce article : activity.mLifeFragment.mLifeViewPageAdapter.getFragment(0).mArticleIntroduceList) {
            plugArticles.add(article.getName());
        }
        assertEquals(java.util.Arrays.asList("Your plug away from home", "Save power with schedules"), plugArticles);
        // Takes the activity through the rest of its lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Adds articles to the remote category of the cloud's article list, as its publisher does, so
     * that the category holds more than a page of ten.
     */
    @SuppressWarnings("unchecked")
    private static void addRemoteArticles(int count) throws Exception {
        // The returned server's mState holds the data the cloud serves on port 8443, the port that
        // the URLs in these tests use.
        Object state = cloud.CloudServer.start(8443).mState;
        // The private article(String) method is called with null before mArticles is read, so the
        // map read below is the one that call leaves in place.
        java.lang.reflect.Method load = state.getClass().getDeclaredMethod("article", String.class);
        load.setAccessible(true);
        load.invoke(state, (Object) null);
        java.lang.reflect.Field field = state.getClass().getDeclaredField("mArticles");
        field.setAccessible(true);
        // The map is keyed by article did and is changed in place, so the new entries join the
        // served data without any call to the server.
        java.util.Map<String, com.alibaba.fastjson.JSONObject> articles = (java.util.Map<String, com.alibaba.fastjson.JSONObject>) field.get(state);
        for (int i = 1; i <= count; i++) {
            // Each copy is a clone of article a3, so it keeps a3's other fields, its category
            // among them; only did, name and addedtime differ.
            com.alibaba.fastjson.JSONObject article = (com.alibaba.fastjson.JSONObject) articles.get("a3").clone();
            article.put("did", "r" + i);
            article.put("name", "Remote tip " + i);
            // Timestamps fall by one per copy: r1 gets 1599999999 and r11 gets 1599999989, so
            // newest first puts r1 before r11 and r11 last.
            article.put("addedtime", 1600000000L - i);
            articles.put("r" + i, article);
        }
    }

    /**
     * A category lists its newest ten articles; dragging the list up to its end loads the next
     * page from the cloud under them.
     */
    @Test
    public void aDragUpToTheEndOfTheListLoadsTheNextArticles() throws Exception {
        signInInBritain();
        // With eleven copies the remote category holds twelve articles: ten on the first page and
        // two on the next, the oldest being Remote tip 11.
        addRemoteArticles(11);
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        activity.switchFragment("TAB_LIFE");
        View root = activity.getWindow().getDecorView();
        SceneTestSupport.await(() -> shows(root, "Universal remote"));
        // A swipe to the left moves on to the second category, the remote's.
        View pager = activity.mLifeFragment.mVPLift;
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The drag starts at 90% of the pager's width and ends one pager width left of its left
        // edge, both at half height: a leftward swipe long enough to pass a whole page.
        SceneTestSupport.drag(root, at[0] + pager.getWidth() * 0.9f, at[1] + pager.getHeight() / 2f, at[0] - pager.getWidth(), at[1] + pager.getHeight() / 2f);
        // getFragment(1) can be null until the pager has made that page, so it is checked before
        // its list, which must hold a first page of ten.
        SceneTestSupport.await(() -> activity.mLifeFragment.mLifeViewPageAdapter.getFragment(1) != null
                && activity.mLifeFragment.mLifeViewPageAdapter.getFragment(1).mArticleIntroduceList.size() == 10);
        ArticleListFragment remote = activity.mLifeFragment.mLifeViewPageAdapter.getFragment(1);
        ListView list = remote.mRcvArticleList;
        // Drags from 80% to 20% of the list's height along its centre line, at most 60 times, and
        // stops as soon as the list grows past ten.
        for (int i = 0; i < 60 && remote.mArticleIntroduceList.size() == 10; i++) {
            list.getLocationInWindow(at);
            SceneTestSupport.drag(root, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.8f, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.2f);
        }
        // 12 is the ten of the first page plus the two left for the second.
        SceneTestSupport.await(() -> remote.mArticleIntroduceList.size() == 12);
        // Index 11 is the last entry, and Remote tip 11 has the oldest timestamp, so it lists
        // last.
        assertEquals("Remote tip 11", remote.mArticleIntroduceList.get(11).getName());
    }

    /** An article opens with its text, and a comment written under it reaches the cloud. */
    @Test
    public void anArticleOpensAndTakesAComment() throws Exception {
        signInInBritain();
        // Built through the controller rather than open(), so the test can end the activity's
        // lifecycle at the end.
        ActivityController<ArticleDetailInfoActivity> controller = Robolectric.buildActivity(ArticleDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailInfoActivity.class)
                        .putExtra("INTENT_ARTICLE", article("a1", 1))).setup();
        ArticleDetailInfoActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The screen loads the article only after the enter transition ends, so the transition is
        // ended before the wait for the details.
        endEnterTransition(activity);
        // mArticleDetailInfo stays null until the cloud has answered the detail request.
        SceneTestSupport.await(() -> activity.mSmartLifeArticleDetailPresenter.mArticleDetailInfo != null);
        assertEquals("Save power with schedules", activity.mSmartLifeArticleDetailPresenter.mArticleDetailInfo.getName());
        // The article's content shows in place of the loading view.
        assertFalse(activity.mCLLoadingData.isShown());
        assertTrue(activity.mLLConnect.isShown());
        // The publish-comment layout opens the comment dialog, which is then fetched as the latest
        // dialog shown.
        activity.findViewById(R.id.layout_publish_comment).performClick();
        AlertPublishArticleComment dialog = (AlertPublishArticleComment) ShadowDialog.getLatestDialog();
        dialog.mEditTvComment.setText("Works for me");
        dialog.mBtnPublish.performClick();
        // The cloud's answer: the dialog lets go of the published text.
        SceneTestSupport.await(() -> dialog.mEditTvComment.getText().length() == 0);
        ParamQueryArticleCommentInfo query = new ParamQueryArticleCommentInfo();
        query.setDid("a1");
        // The comment list is read straight from the cloud service, not from the screen; only
        // index 0 is checked, the one comment written.
        ResultArticleCommentList comments = ISmartLifeService.Creater.newService().queryPublishCommentList(query).blockingFirst();
        assertEquals("Works for me", comments.getData().get(0).getContent());
        assertNotNull(root);
        controller.pause().stop().destroy();
    }

    /** An article that can't be loaded shows the failure and a retry button in place of the loading view. */
    @Test
    public void anArticleThatFailsToLoadOffersARetry() throws Exception {
        signInInBritain();
        // No article with the did "gone" exists in the cloud, so the detail request fails.
        ArticleDetailInfoActivity activity = open(ArticleDetailInfoActivity.class, new Intent().putExtra("INTENT_ARTICLE", article("gone", 1)));
        endEnterTransition(activity);
        // The failure view replaces the loading view, and its button reads the localised retry
        // text.
        SceneTestSupport.await(() -> activity.mCLLoadingFailed.isShown());
        assertFalse(activity.mCLLoadingData.isShown());
        assertEquals(BLMultiResourceFactory.text(R.string.common_language_button_retry), activity.mBtnLoading.getText().toString());
    }

    /** The back key hands the article back to the list it was opened from, which updates or drops its entry. */
    @Test
    public void theBackKeyHandsTheArticleBack() throws Exception {
        signInInBritain();
        ArticleDetailInfoActivity activity = open(ArticleDetailInfoActivity.class, new Intent().putExtra("INTENT_ARTICLE", article("a1", 1)));
        // Called right after opening, without waiting for details; the screen must still finish
        // with RESULT_OK and the article.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The article handed back under INTENT_ARTICLE is identified as the one opened by its did.
        ArticleIntroduce back = shadowOf(activity).getResultIntent().getParcelableExtra("INTENT_ARTICLE");
        assertEquals("a1", back.getDid());
    }

    /** A new article gets a category, a style, a picture and a paragraph, and is published as the user's own. */
    @Test
    public void anArticleIsWrittenAndPublished() throws Exception {
        signInInBritain();
        // The screen gets a single category, product type 1, named Smart plug.
        ArticleCategory plugs = new ArticleCategory();
        plugs.setProducttype(1);
        plugs.setName("Smart plug");
        ArrayList<ArticleCategory> categories = new ArrayList<>();
        categories.add(plugs);
        ArticleEditActivity activity = open(ArticleEditActivity.class,
                new Intent().putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST", categories));
        // Publish starts disabled because nothing has been picked or written yet.
        assertTrue(!activity.mPublishBtn.isEnabled());
        // The result callbacks are called directly instead of opening the category, style and text
        // screens, each with the extra that screen would return.
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_CATEGORY, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_CATEGORY_SELECT_RESULT", plugs));
        File picture = File.createTempFile("cover", ".png");
        // The file holds only the start of a PNG header; the upload needs a file that exists and
        // names a picture, not a full image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The flag is set before uploadFile so that the uploaded picture is added to the article's
        // content, which is what the wait below looks for.
        activity.mInsertPictureFlag = true;
        activity.mPresenter.uploadFile(picture.getPath());
        SceneTestSupport.await(() -> activity.mEditInfoParam.getContent().stream().anyMatch(c -> c.getImage() != null));
        // The first content entry is the uploaded picture, and its cloud URL becomes the cover in
        // the style below.
        String pictureUrl = activity.mEditInfoParam.getContent().get(0).getImage();
        ArticleStyleInfo style = new ArticleStyleInfo();
        style.setMainTitle("My plug at night");
        style.setSubtitle("Off at eleven");
        style.setCoverDisplayStyle(1);
        style.setArticleCover(pictureUrl);
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_STYLE, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_ARTICLE_STYLE_INFO", style));
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_ADD_TEXT, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_ARTICLE_EDIT_TEXT", "It switches off by itself."));
        // Category, style and a paragraph are now set, which enables Publish.
        assertTrue(activity.mPublishBtn.isEnabled());
        activity.mPublishBtn.performClick();
        // The cloud's answer: the screen says the article is out.
        String published = BLMultiResourceFactory.text(R.string.window_ilife_release_des);
        SceneTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), published));
        ParamQueryPubArticleList query = new ParamQueryPubArticleList();
        // A page of ten is enough, because the new article is read as the first entry of the
        // user's published list.
        query.setPagesize(10);
        ResultPublishArticleList mine = ISmartLifeService.Creater.newService().queryPubArticleList(query).blockingFirst();
        assertEquals("My plug at night", mine.getData().get(0).getName());
        // Product type 1 is the category picked above, so the category reached the cloud with the
        // article.
        assertEquals(1, mine.getData().get(0).getProducttype());
    }

    /** The cover preview rebound after its subtitle was cleared and then written again shows it above the title. */
    @Test
    public void theCoverPreviewShowsASubtitleWrittenAgainAfterItWasCleared() {
        // A bare Activity hosts the list; no sign-in is needed, since only the adapter's binding
        // is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ParamUpsertArticle article = new ParamUpsertArticle();
        article.setName("My plug at night");
        article.setCoverdisplaystyle(1);
        EditCoverAdapter adapter = new EditCoverAdapter(article);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The subtitle is first cleared and then set again, and changeStyle gets the same article
        // object each time; the wait lets each change finish laying out before the next one.
        for (String subtitle : new String[]{"", "Off at eleven"}) {
            article.setSubtitle(subtitle);
            adapter.changeStyle(article);
            SceneTestSupport.await(() -> !list.isLayoutRequested());
        }
        TextView shown = list.findViewById(R.id.tv_sub_title);
        assertEquals("Off at eleven", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        TextView title = list.findViewById(R.id.tv_main_title);
        // topToBottom naming tv_sub_title places the main title directly below the subtitle view.
        assertEquals(R.id.tv_sub_title, ((ConstraintLayout.LayoutParams) title.getLayoutParams()).topToBottom);
    }

    /** Each video of an article being edited shows its first frame as its poster. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp")
    public void eachVideoOfAnEditedArticleShowsItsFirstFrame() throws Exception {
        // The h1200dp height gives the editor room to lay out both video rows at once, so both
        // rows are children of the RecyclerView.
        signInInBritain();
        List<ArticleInfo> content = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            String url = "https://localhost:8443/filestore/" + name;
            // Robolectric's media retriever shadow returns a 4x4 bitmap as the frame of this URL
            // at time 1, so the poster has something to load.
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(url, new java.util.HashMap<>(), 1,
                    android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
            ArticleInfo video = new ArticleInfo();
            video.setVideo(url);
            content.add(video);
        }
        ParamUpsertArticle article = new ParamUpsertArticle();
        article.setContent(content);
        ArticleEditActivity activity = open(ArticleEditActivity.class, new Intent().putExtra("INTENT_ARTICLE_EDIT_PARAM", article)
                .putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST", new ArrayList<ArticleCategory>()));
        List<cn.com.broadlink.uiwidget.player.VideoPlayerStd> players = new ArrayList<>();
        // Only rows that hold ll_video_group are video rows, and each group's first child is its
        // player.
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            ViewGroup group = activity.mRecyclerView.getChildAt(i).findViewById(R.id.ll_video_group);
            if (group != null) {
                players.add((cn.com.broadlink.uiwidget.player.VideoPlayerStd) group.getChildAt(0));
            }
        }
        // Both videos must have rows laid out, one player each.
        assertEquals(2, players.size());
        // Posters load in the background, so the wait ends when every player shows a drawable.
        SceneTestSupport.await(() -> players.stream().allMatch(p -> p.posterImageView.getDrawable() != null));
    }

    /** A picture added after an article's paragraph joins it, and stays there once when the paragraph is edited. */
    @Test
    public void aPictureAddedAfterAParagraphIsKeptOnceWhenTheParagraphIsEdited() {
        ArticleInfo paragraph = new ArticleInfo();
        paragraph.setContent("It switches off by itself.");
        // The zipper starts from the single paragraph; adding the picture after it joins it to
        // that entry, as the size of 1 below shows.
        ArticleEditZipper zipper = new ArticleEditZipper(Collections.singletonList(paragraph));
        ArticleInfo picture = new ArticleInfo();
        picture.setImage("https://localhost:8443/filestore?id=1");
        assertTrue(zipper.addContent(picture));
        ArticleInfo edited = new ArticleInfo();
        edited.setContent("It switches off at eleven.");
        // reAddContent puts the edited paragraph at entry 0; the picture added earlier must stay
        // on that entry, and only once.
        zipper.reAddContent(edited, 0);
        assertEquals(1, zipper.getZipList().size());
        assertEquals("It switches off at eleven.", zipper.getZipList().get(0).getContent());
        assertEquals("https://localhost:8443/filestore?id=1", zipper.getZipList().get(0).getImage());
    }

    /** Loaded anew, the list of the user's own articles drops one the user deleted. */
    @Test
    public void aDeletedArticleLeavesTheReloadedListOfMine() throws Exception {
        signInInBritain();
        ParamUpsertArticle article = new ParamUpsertArticle();
        article.setName("My plug at night");
        // Upserted with state 1, the article is listed as the user's; upserted again below with
        // state 2, it must leave that list.
        article.setState(1);
        assertTrue(ISmartLifeService.Creater.newService().upsertPubArticle(article).blockingGet().isSuccess());
        SmartLifeServiceManager manager = new SmartLifeServiceManager();
        ParamQueryPubArticleList query = new ParamQueryPubArticleList();
        query.setPagesize(10);
        // The ID the cloud gave is read back from the reloaded list, so the second upsert changes
        // the same article instead of adding another.
        article.setArticleid(manager.queryPublishArticleIntroduceList(query, true).blockingFirst().getData().get(0).getArticleid());
        // The reload also fills the local store, which now holds the one article.
        assertEquals(1, manager.getDBLifeHelper().queryPublishIntroduceListByState(0, 10).size());
        article.setState(2);
        assertTrue(ISmartLifeService.Creater.newService().upsertPubArticle(article).blockingGet().isSuccess());
        assertTrue(manager.queryPublishArticleIntroduceList(query, true).blockingFirst().getData().isEmpty());
        // The second reload must clear the local copy as well, not only the cloud's answer.
        assertTrue(manager.getDBLifeHelper().queryPublishIntroduceListByState(0, 10).isEmpty());
    }

    /** Opened without any category, the category screen closes on confirm and picks none. */
    @Test
    public void theCategoryScreenWithoutCategoriesClosesOnConfirm() throws Exception {
        signInInBritain();
        ArticleCategorySelectActivity screen = open(ArticleCategorySelectActivity.class, new Intent());
        // clickText finds the confirm button by its localised text and returns whether it clicked
        // one.
        assertTrue(SceneTestSupport.clickText(screen.getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm)));
        assertTrue(screen.isFinishing());
        // With no categories nothing is picked, so the screen finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * A cover picked from the gallery is cropped (the crop screen writes the picture to the file
     * the picker gave it), shown, uploaded on confirm and handed back as the cloud's address.
     */
    @Test
    public void aCoverPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        signInInBritain();
        // Storage permissions are granted first so that the screen's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArticleStyleInfo style = new ArticleStyleInfo();
        style.setMainTitle("My plug at night");
        style.setCoverDisplayStyle(1);
        ArticleStyleActivity screen = open(ArticleStyleActivity.class, new Intent().putExtra("INTENT_ARTICLE_STYLE_INFO", style));
        screen.mGroupAdd.performClick();
        // The add button shows a choice dialog; item 1 opens the gallery picker, as the
        // ACTION_OPEN_DOCUMENT check shows.
        android.widget.ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        shadowOf(items).performItemClick(1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen).getNextStartedActivity().getAction());

        File picture = File.createTempFile("cover", ".png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            // A real 200x100 PNG is written, so the crop screen has an image it can decode.
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result comes back under PHOTOZOOM, and the screen answers by starting the
        // crop screen with that picture.
        screen.onActivityResult(PictureSelectHelper.PHOTOZOOM, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // The started crop intent is run as a real UCropActivity, which writes the cropped picture
        // and sets its result during setup.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // 69 is uCrop's own request code for its crop screen (UCrop.REQUEST_CROP), and the crop's
        // result intent is passed straight back.
        screen.onActivityResult(69, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // mLocalImagePath names the cropped file, which must hold data before Confirm can upload
        // it.
        assertTrue(new File(screen.mLocalImagePath).length() > 0);
        assertTrue(screen.mConfirmBtn.isEnabled());

        screen.mConfirmBtn.performClick();
        // Confirm uploads the picture first, and the screen finishes once the cloud has returned
        // its address.
        SceneTestSupport.await(screen::isFinishing);
        ArticleStyleInfo back = shadowOf(screen).getResultIntent().getParcelableExtra("INTENT_ARTICLE_STYLE_INFO");
        // The cover is now the cloud's http(s) address rather than a local path.
        assertTrue(back.getArticleCover().startsWith("http"));
    }

    /**
     * The add-device screen scans a tag whose text record holds a device's serial number, looks the
     * serial number up in the cloud and opens the product's page for that device.
     */
    @Test
    public void aTagsSerialNumberOpensItsProduct() throws Exception {
        String familyId = signInInBritain();
        // The home makes the family current (its country goes with the lookup) before devices are added.
        BLFamilySwitchHelper.switchFamilyID(new BLFamilyDataManager().getFamilyDBHelper().getFamily(familyId));
        enableNfc();
        ActivityController<AddNfcActivity> controller = Robolectric.buildActivity(AddNfcActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNfcActivity.class)).setup();
        AddNfcActivity activity = controller.get();
        activity.mTvScan.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MemoryTag tag = new MemoryTag();
        // The tag holds one text record with the serial number in upper case.
        tag.mMessage = new android.nfc.NdefMessage(android.nfc.NdefRecord.createTextRecord("en", "34EA34B43B5A"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.touch()));
        // peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
        SceneTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("00000000000000000000000049750000", product.getStringExtra("INTENT_PID"));
        // The did is the serial number in lower case with zeros added on the left up to 32
        // characters: twenty zeros, then the twelve characters of 34ea34b43b5a.
        assertEquals("0000000000000000000034ea34b43b5a", product.getStringExtra("INTENT_DID"));
        // The serial-number extra is the tag's text in lower case only, without padding.
        assertEquals("34ea34b43b5a", product.getStringExtra("INTENT_SN_CODE"));
    }

    /** A tag read on the add-device screen, the screen left within the second its result stays up
     * on the scan sheet: the sheet still closes itself, without crashing the app. */
    @Test
    public void aScanResultShownAsTheScreenIsLeftClosesTheSheet() throws Exception {
        SceneTestSupport.signInWithFamily();
        enableNfc();
        ActivityController<AddNfcActivity> controller = Robolectric.buildActivity(AddNfcActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNfcActivity.class)).setup();
        AddNfcActivity activity = controller.get();
        activity.mTvScan.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MemoryTag tag = new MemoryTag();
        tag.mMessage = new android.nfc.NdefMessage(android.nfc.NdefRecord.createTextRecord("en", "34EA34B43B5A"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.touch()));
        // mGroupResult turns visible when the scan sheet shows the tag's result, and the screen is
        // left at that moment.
        SceneTestSupport.await(() -> activity.mScanDialog.mGroupResult.getVisibility() == View.VISIBLE);
        // Pausing and stopping leaves the screen while the sheet's close, due one second after the
        // result, is still pending.
        controller.pause().stop();
        // Running the main looper 1100 ms ahead passes that second, so the sheet's delayed close
        // runs after the activity has stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // isAdded being false means that the sheet was dismissed and removed from its fragment
        // manager.
        assertFalse(activity.mScanDialog.isAdded());
    }
}
