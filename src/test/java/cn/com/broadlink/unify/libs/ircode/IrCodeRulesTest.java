package cn.com.broadlink.unify.libs.ircode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cloud.CloudServer;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The IR code rules the remote jobs rest on: finding and downloading a remote's code in the cloud
 * library, and turning a wave code into the marks and spaces the phone's IR emitter sends.
 */
@RunWith(RobolectricTestRunner.class)
public class IrCodeRulesTest {

    /** A brand's match tree names its codes; a downloaded code gives each key its wave bytes. */
    @Test
    public void brandTreeLeadsToADownloadedCode() throws Exception {
        CloudServer.start(8443);
        BLIRCodeManager manager = new BLIRCodeManager();
        IrTreeResult tree = manager.getIrTree(1, 11).blockingFirst();
        assertTrue(tree.isSuccess());
        String irId = tree.getRespbody().getHotircode().getIrcodeid().get(0);
        assertEquals("tv-samsung-1", irId);

        CodeInfoResult code = manager.downloadIrCode(irId).blockingFirst();
        assertTrue(code.isSuccess());
        byte[] power = code.getFunctionList().stream().filter(f -> "power".equals(f.getFunction())).findFirst().get().getCode();
        assertArrayEquals(new byte[]{0x26, 0x00, 0x46, 0x00}, java.util.Arrays.copyOf(power, 4));
        assertEquals(4 + 0x46, power.length);
    }

    /** Ticks become microseconds; a 0 byte takes the next two bytes as one long tick count. */
    @Test
    public void waveCodeBecomesMarksAndSpaces() {
        byte[] wave = {0x26, 0x00, 0x05, 0x00, 0x10, 0x20, 0x00, 0x01, 0x00};
        assertArrayEquals(new int[]{525, 1051, 8406}, BLIRCodeHelper.pattern(wave));
        assertNull(BLIRCodeHelper.pattern(new byte[]{0x01, 0x00, 0x01, 0x00, 0x10}));
    }

    /** An air conditioner never used starts at 25 degrees when its code file's range ends at 25. */
    @Test
    public void anUnusedAirConditionerStartsAt25WhenItsRangeEndsThere() throws Exception {
        IRDeviceInfo ac = new IRDeviceInfo();
        ac.setId(IRDeviceInfo.getNewDid());
        ac.setType(3);
        ac.setCodeUrl("ac-16-25");
        new DBIRCodeHelper().saveIrDevice(ac, null, null);
        Files.write(Paths.get(IRAcCodeFileManager.irCodePath(ac.getCodeUrl())),
                "{\"info\":{\"min_temperature\":16,\"max_temperature\":25}}".getBytes(StandardCharsets.UTF_8));

        assertEquals(25, new BLIRCodeHelper().acStatusCacheInfo(ac.getId()).getTem());
    }
}
