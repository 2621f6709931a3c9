/*
 * Signs in with a family and adds one room and one device to it through the data managers. It then
 * opens the device selection screen, checks that the list holds exactly that device, presses next,
 * and checks that the account link screen is launched with the device list and family as
 * parcelable extras.
 */
package cn.com.broadlink.unify.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkAccountActivity;
import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkSelectDeviceActivity;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

/**
 * The merchant link starts on the device screen, which lists the current family's devices and passes them on.
 */
@RunWith(RobolectricTestRunner.class)
public class BwpLinkTest {

    @Test
    public void deviceScreenPassesTheFamilyDevicesOn() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLRoomInfo room = new BLRoomInfo();
        room.setName("Living room");
        assertTrue(new BLRoomDataManager().addRoom(familyId, room).blockingFirst().isSuccess());
        // The test builds the room without an id, so the id is read back from the first cached
        // room of the family.
        String roomId = new BLRoomDataManager().roomCacheList(familyId).get(0).getRoomid();

        BLEndpointInfo plug = new BLEndpointInfo();
        // The id is 20 zeros followed by 12 hex digits from the low 48 bits of `nanoTime`; e.g.
        // 0x1a2b3c4d5e6f7 masks to a2b3c4d5e6f7, giving 32 characters, with `%012x` zero-padding
        // shorter values.
        plug.setEndpointId("00000000000000000000" + String.format("%012x", System.nanoTime() & 0xffffffffffffL));
        plug.setFriendlyName("Desk plug");
        plug.setProductId("00000000000000000000000049750000");
        plug.setFamilyId(familyId);
        plug.setRoomId(roomId);
        assertTrue(new BLEndpointDataManager(new EndpointServiceAPI()).addEndpoint(familyId, plug).blockingFirst().isSuccess());

        BwpLinkSelectDeviceActivity screen = Robolectric.buildActivity(BwpLinkSelectDeviceActivity.class).setup().get();
        // One row means the screen loaded exactly the device added above for this family.
        assertEquals(1, screen.mRcvDeviceList.getAdapter().getItemCount());
        screen.mBtnNext.performClick();

        // The intent is read straight after the click, with no wait.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BwpLinkAccountActivity.class.getName(), next.getComponent().getClassName());
        // The keys "INTENT_ARRAY" and "INTENT_FAMILY" must match the ones the selection screen
        // writes, or the extras come back null.
        ArrayList<BLEndpointInfo> devices = next.getParcelableArrayListExtra("INTENT_ARRAY");
        assertEquals(plug.getEndpointId(), devices.get(0).getEndpointId());
        // The explicit type argument tells `getParcelableExtra` to return the family info type, so
        // `getFamilyId` can be called on it.
        assertEquals(familyId, next.<cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo>getParcelableExtra("INTENT_FAMILY").getFamilyId());
    }
}
