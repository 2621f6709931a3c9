package cn.com.broadlink.unify.libs.h5_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cloud.CloudServer;

import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.FileLibraryUploadFileHelper;
import cn.com.broadlink.unify.libs.h5_bridge.jsbridge.BLNativeBridge;
import cn.com.broadlink.unify.libs.h5_bridge.jsbridge.TaskJsBridgeCloudService;
import cn.com.broadlink.unify.libs.h5_bridge.jsbridge.TaskJsBridgeHttpRequest;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

/**
 * The device pages' calls into the app, answered through the bridgers the app registers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRulesTest {

    /** "getFamilyInfo" answers the current family from the app's store. */
    @Test
    public void familyInfoCallIsAnsweredWithTheCurrentFamily() throws Exception {
        RuntimeEnvironment.getApplication();
        BLFamilyInfo family = new BLFamilyInfo();
        family.setFamilyId("family-js");
        family.setName("Beach house");
        family.setCountryCode("GB");
        new DBFamilyHelper(AppDBHelper.class).createOrUpdateFamily(family);
        BLFamilyCacheHelper.setCurtFamilyID("family-js");

        final String[] answer = new String[1];
        CallbackContext bridge = answerInto(answer);
        new BLNativeBridge().execute("getFamilyInfo", new JSONArray(), bridge);

        JSONObject family1 = new JSONObject(answer[0]);
        assertEquals("Beach house", family1.getString("name"));
        assertEquals("GB", family1.getString("countryCode"));
    }

    /** A page's http request that the server refuses is answered with an error, not a success. */
    @Test
    public void aFailedHttpRequestIsAnsweredWithAnError() throws Exception {
        CloudServer.start(8443);
        final PluginResult[] answer = new PluginResult[1];
        CallbackContext bridge = answerInto(answer);
        TaskJsBridgeHttpRequest request = new TaskJsBridgeHttpRequest(bridge);
        request.onPostExecute(request.doInBackground("{\"method\":\"get\",\"url\":\"/appfront/v1/no-such-page\"}"));

        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());
    }

    /** A page's http request to a host that is not the app's server is refused, not sent with the session. */
    @Test
    public void anHttpRequestToAnotherHostIsRefused() throws Exception {
        CloudServer.start(8443);
        final PluginResult[] answer = new PluginResult[1];
        CallbackContext bridge = answerInto(answer);
        TaskJsBridgeHttpRequest request = new TaskJsBridgeHttpRequest(bridge);
        request.onPostExecute(request.doInBackground("{\"method\":\"get\",\"url\":\"https://127.0.0.1:8443/appfront/v1/locate/list\"}"));

        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());
    }

    /** A page's cloud service call to a host that is not the app's server is refused as well. */
    @Test
    public void aCloudServiceCallToAnotherHostIsRefused() throws Exception {
        CloudServer.start(8443);
        final PluginResult[] answer = new PluginResult[1];
        CallbackContext bridge = answerInto(answer);
        TaskJsBridgeCloudService call = new TaskJsBridgeCloudService(
                "{\"interfaceName\":\"https://127.0.0.1:8443/appfront/v1/locate/list\",\"httpBody\":\"{}\"}", bridge);
        call.onPostExecute(call.doInBackground());

        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());
    }

    /** The bridge answers the app's local pages and its server's pages, and no other site. */
    @Test
    public void onlyTheAppsOwnPagesReachTheBridge() {
        RuntimeEnvironment.getApplication();
        BLNativeBridge bridge = new BLNativeBridge();
        assertTrue(bridge.shouldAllowBridgeAccess(OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER)));
        assertTrue(bridge.shouldAllowBridgeAccess("file:///android_asset/www/index.html"));
        assertFalse(bridge.shouldAllowBridgeAccess("https://shop.example.com/index.html"));
    }

    /** A page's upload to the file library takes no file from outside the app's temp folder. */
    @Test
    public void anUploadTakesNoFileFromOutsideTheTempFolder() throws Exception {
        SceneTestSupport.signInWithFamily();
        File outside = new File(BLSettings.BASE_PATH, "notes.txt");
        BLFileIOUtils.writeFileFromString(outside.getPath(), "private notes");
        final String[] answer = new String[1];
        CallbackContext bridge = answerInto(answer);
        JSONObject upload = new JSONObject().put("filename", "notes").put("type", 3).put("path", outside.getPath());
        new BLNativeBridge().execute("fileLibraryUploadFile", new JSONArray().put(upload.toString()), bridge);
        SceneTestSupport.await(() -> answer[0] != null);

        String fileId = new JSONObject(answer[0]).getString("fileid");
        assertEquals("", new FileLibraryUploadFileHelper().downloadWebFile(fileId).blockingSingle());
    }

    /** A link the page opens without naming a platform opens in the app's own web page, not in another app. */
    @Test
    public void aLinkWithoutAPlatformOpensInTheAppsWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseCordovaActivity page = openWebPage();
        bridgeOf(page).execute("openUrl", new JSONArray().put("{\"url\":\"https://example.com/help.html\"}"), answerInto(new String[1]));
        SceneTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseCordovaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/help.html", opened.getStringExtra("url"));
    }

    /** A status bar text colour Android cannot read is passed over; a readable one still sets the bar. */
    @Test
    public void anUnreadableStatusBarColourIsPassedOver() throws Exception {
        BaseCordovaActivity page = openWebPage();
        bridgeOf(page).execute("setNavigationStatusBar", new JSONArray().put("{\"textColor\":\"rgb(0,0,0)\"}"), answerInto(new String[1]));
        bridgeOf(page).execute("setNavigationStatusBar", new JSONArray().put("{\"textColor\":\"#000000\"}"), answerInto(new String[1]));

        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** The app's web page, loaded. */
    private static BaseCordovaActivity openWebPage() throws Exception {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), BaseCordovaActivity.class).putExtra("url", "https://example.com/app.html#/");
        BaseCordovaActivity page = Robolectric.buildActivity(BaseCordovaActivity.class, web).setup().get();
        SceneTestSupport.await(() -> shadowOf(page.mBLWebView.mSystemWebView).getLastLoadedUrl() != null);
        return page;
    }

    /** The bridge plugin Cordova loaded for the page. */
    private static BLNativeBridge bridgeOf(BaseCordovaActivity page) {
        return (BLNativeBridge) page.mBLWebView.mCordovaWebView.getPluginManager().getPlugin("BLNativeBridge");
    }

    /** A bridge callback that keeps the last result it is sent. */
    private static CallbackContext answerInto(PluginResult[] answer) {
        return new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
            }
        };
    }

    /** A bridge callback that keeps the message of the last result it is sent. */
    private static CallbackContext answerInto(String[] answer) {
        return new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result.getStrMessage();
            }
        };
    }
}
