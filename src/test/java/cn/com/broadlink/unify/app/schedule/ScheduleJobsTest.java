package cn.com.broadlink.unify.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.app.schedule.presenter.DeviceHistoryLoadPresenter;
import cn.com.broadlink.unify.app.schedule.view.IDeviceHistoryLoadMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;

/** The schedule's device history job: what a run did to a device shows in its history, and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @Test
    public void aDevicesHistoryShowsWhatARunDidAndCanBeDeleted() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        String plug = SceneTestSupport.addPlug(familyId);
        BLSceneDataManager scenes = new BLSceneDataManager();
        BLSceneInfo scene = new BLSceneInfo();
        scene.setFriendlyName("Plug on");
        SceneDevItemInfo item = new SceneDevItemInfo();
        item.setEndpointId(plug);
        item.setContent(SceneTestSupport.powerCommand(1));
        assertTrue(scenes.createOrUpdateScene(scene, new ArrayList<>(Collections.singletonList(item))).blockingFirst().isSuccess());
        scenes.executeSceneRemote(familyId, scene).blockingFirst();

        AtomicReference<DataDeviceHistory> loaded = new AtomicReference<>();
        boolean[] deleted = {false};
        DeviceHistoryLoadPresenter presenter = new DeviceHistoryLoadPresenter();
        presenter.attachView(new DeviceHistoryView() {
            public void onLoadCompleted(DataDeviceHistory data) {
                loaded.set(data);
            }

            public void onDeleteSuccess() {
                deleted[0] = true;
            }
        });
        String today = BLDateUtils.getCurrentDate("yyyy-MM-dd");
        SceneTestSupport.await(() -> {
            if (loaded.get() != null && loaded.get().getTotal() > 0) {
                return true;
            }
            presenter.loadMore(0, today, plug);
            return false;
        });
        DataDeviceHistory history = loaded.get();
        assertEquals(plug, history.getEndpointid());
        assertEquals(1, history.getTotal());
        assertEquals(1, history.getJSONArray("pwr").getJSONObject(0).getIntValue("value"));

        presenter.deleteHistory(Robolectric.buildActivity(android.app.Activity.class).setup().get(), history);
        SceneTestSupport.await(() -> deleted[0]);
        loaded.set(null);
        presenter.loadMore(0, today, plug);
        SceneTestSupport.await(() -> loaded.get() != null);
        assertNotNull(loaded.get());
        assertEquals(0, loaded.get().getTotal());
    }

    /** Presenters take a Fragment or an activity as their view. */
    abstract static class DeviceHistoryView extends Fragment implements IDeviceHistoryLoadMvpView {
    }
}
