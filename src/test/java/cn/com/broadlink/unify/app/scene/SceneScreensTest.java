package cn.com.broadlink.unify.app.scene;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;
import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectCatActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTimeActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** The one-key scene job and every scene screen opening, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SceneScreensTest {

    private final BLSceneDataManager mSceneDataManager = new BLSceneDataManager();
    private String mFamilyId;

    @Before
    public void signIn() throws Exception {
        mFamilyId = SceneTestSupport.signInWithFamily();
    }

    private BLSceneInfo createScene(String name, String... endpointIds) {
        return SceneTestSupport.createScene(mFamilyId, name, endpointIds);
    }

    @Test
    public void screensOpenWithWhatTheirCallersPassAndFindTheirViews() throws Exception {
        BLSceneInfo scene = mSceneDataManager.sceneInfo(createScene("Away", addPlugInRoom().getEndpointId()).getSceneId());
        SceneDescriptionInfo allOn = com.alibaba.fastjson.JSON.parseArray(cn.com.broadlink.tool.libs.common.tools.BLFileUtils.readAssetsFile(
                org.robolectric.RuntimeEnvironment.getApplication(), "config/scene_description_info"), SceneDescriptionInfo.class).get(1);
        Object[][] screens = {
                {SceneListActivity.class, new Intent()},
                {SceneListEditActivity.class, new Intent()},
                {SceneSelectTypeActivity.class, new Intent()},
                {SceneOneKeySelectDevActivity.class, new Intent().putExtra("INTENT_DATA", allOn)},
                {SceneEditActivity.class, new Intent()},
                {SceneEditActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneDevListActivity.class, new Intent().putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName())},
                {SceneEditNameActivity.class, new Intent().putExtra("INTENT_SCENE", scene).putExtra("INTENT_CALLBACK", SceneEditActivity.class.getName())},
                {SceneSelectCatActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneSelectTimeActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {ScenePropertyActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneInfoActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
                {SceneHistoryActivity.class, new Intent().putExtra("INTENT_SCENE", scene)},
        };
        for (Object[] screen : screens) {
            SceneTestSupport.assertOpens((Class<? extends Activity>) screen[0], (Intent) screen[1]);
        }
    }

    /**
     * Taps the row at the given position of a list: the laid-out row when the adapter reads the
     * row's position on click, else a row bound at that position (adapters that keep the bound one).
     */
    private static void tapRow(RecyclerView list, int position, int clickableId) {
        View row;
        if (list.getAdapter() instanceof cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            row = list.findViewHolderForAdapterPosition(position).itemView;
        } else {
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            row = holder.itemView;
        }
        (clickableId == 0 ? row : row.findViewById(clickableId)).performClick();
    }

    private List<DataSceneInfo> remoteScenes() {
        return mSceneDataManager.sceneList(mFamilyId, false).blockingFirst().dataInfo(DataSceneList.class).getScenes();
    }

    /** Adds a plug in a new room of the family and fetches its product's UI package, as the app does. */
    private BLEndpointInfo addPlugInRoom() throws Exception {
        BLRoomDataManager rooms = new BLRoomDataManager();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Living room");
        assertTrue(rooms.addRoom(mFamilyId, room).blockingFirst().isSuccess());
        BLEndpointInfo plug = new BLEndpointInfo();
        plug.setEndpointId("00000000000000000000" + Long.toHexString(System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Sofa lamp");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(mFamilyId);
        plug.setRoomId(rooms.roomCacheList(mFamilyId).get(0).getRoomid());
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(mFamilyId, plug).blockingFirst().isSuccess());
        Boolean[] fetched = {null};
        ProductUIScriptManager.getInstance().downLoadDevUiScript(plug.getProductId(), new ProductUIScriptManager.DownLoadProgressListener() {
            public void onCompleted(String pid, Boolean result) {
                fetched[0] = result;
            }

            public void onProgress(String s, float v) {
            }
        });
        SceneTestSupport.await(() -> fetched[0] != null);
        assertTrue(fetched[0]);
        return plug;
    }

    @Test
    public void aOneKeySceneSwitchesOnTheChosenDevicesOfARoom() throws Exception {
        BLEndpointInfo plug = addPlugInRoom();
        SceneSelectTypeActivity types = Robolectric.buildActivity(SceneSelectTypeActivity.class).setup().get();
        tapRow(types.mRecyclerView, 1, 0);
        SceneOneKeySelectDevActivity devices = next(types, SceneOneKeySelectDevActivity.class).get();
        assertEquals(2, devices.mDatas.size());
        assertFalse(devices.mBtnConfirm.isEnabled());
        tapRow(devices.mRvDevice, 1, R.id.item_layout);
        assertTrue(devices.mBtnConfirm.isEnabled());
        devices.mBtnConfirm.performClick();
        SceneTestSupport.await(devices::isFinishing);

        SceneEditActivity edit = next(devices, SceneEditActivity.class).get();
        assertEquals(1, edit.mSceneItemList.size());
        edit.mRightBtnContainerLayout.getChildAt(0).performClick();
        SceneTestSupport.await(edit::isFinishing);
        DataSceneInfo saved = remoteScenes().get(0);
        assertEquals(BLMultiResourceFactory.text(R.string.common_main_room_all_on), saved.getFriendlyName());
        assertTrue(saved.getIcon().startsWith("https://"));
        assertEquals(plug.getEndpointId(), saved.getScenedev().get(0).getEndpointId());
        assertTrue(saved.getScenedev().get(0).getContent().contains("\"val\":1"));
    }
}
