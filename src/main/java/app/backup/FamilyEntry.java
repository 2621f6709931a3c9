package app.backup;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * One family in a backup report, with its devices (empty when it has none).
 */
public class FamilyEntry {
    public BLFamilyInfo family;
    public List<BLEndpointInfo> endpoints = new ArrayList<>();
}
