package app.backup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

/**
 * Texts and row builders of the backup report: each row is a list of cells, the first cell in the
 * left column and the second in the right one.
 */
public class ReportLabels {
    public String ownerLabel = "";
    public String deviceLabel = "";
    public String roomLabel = "";
    public String sceneLabel = "";
    public String memberLabel = "";
    /** Right cell of the scene row. */
    public String sceneValue = "";
    /** Row that closes a block (left blank). */
    public String cancelledLabel = "";
    /** Row between the sections. */
    public String separatorLabel = "--------------------------------";

    /** The owner row: the owner label with the account, then the nickname when there is one. */
    public List<String> ownerRow(String account, String nickname) {
        String left = ownerLabel + ": " + (account == null ? "" : account);
        return nickname == null ? Collections.singletonList(left) : Arrays.asList(left, nickname);
    }

    /** The device label row, then one row per device: its name and MAC (empty when it has none). */
    public List<List<String>> deviceRows(List<BLEndpointInfo> endpoints) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Collections.singletonList(deviceLabel));
        if (endpoints != null) {
            for (BLEndpointInfo info : endpoints) {
                rows.add(Arrays.asList(info.getFriendlyName(), info.getMac() == null ? "" : info.getMac()));
            }
        }
        return rows;
    }
}
