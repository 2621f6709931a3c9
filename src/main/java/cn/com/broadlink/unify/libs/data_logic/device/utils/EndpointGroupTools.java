package cn.com.broadlink.unify.libs.data_logic.device.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;

/**
 * Reads and writes a device's vGroup, the JSON text {"vGroups":[group, ...]} that holds the
 * virtual devices made of the device's groups. A group is known by its params, compared as sets.
 */
public class EndpointGroupTools {

    private static final String KEY_GROUPS = "vGroups";

    /**
     * The groups of a vGroup text, in stored order; null when the text is empty or not a vGroup.
     */
    public static List<BLDevGroupInfo> parseGroupInfoList(String vGroup) {
        if (TextUtils.isEmpty(vGroup)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(vGroup);
            JSONArray groups = object == null ? null : object.getJSONArray(KEY_GROUPS);
            return groups == null ? null : groups.toJavaList(BLDevGroupInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The group whose params equal these (as sets), or null; a null list finds nothing. */
    public static BLDevGroupInfo queryGroupInfo(List<BLDevGroupInfo> groups, List<String> params) {
        if (groups == null || params == null) {
            return null;
        }
        for (BLDevGroupInfo group : groups) {
            List<String> own = group.getParams();
            if (own != null && own.containsAll(params) && params.containsAll(own)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The vGroup text with this group put in: it replaces the stored group with the same params,
     * or is appended when there is none.
     */
    public static String rePackageVGroup(String oldVGroup, BLDevGroupInfo groupInfo) {
        List<BLDevGroupInfo> groups = parseGroupInfoList(oldVGroup);
        if (groups == null) {
            groups = new ArrayList<>();
        }
        BLDevGroupInfo old = queryGroupInfo(groups, groupInfo.getParams());
        if (old != null) {
            groups.set(groups.indexOf(old), groupInfo);
        } else {
            groups.add(groupInfo);
        }
        JSONObject object = new JSONObject();
        object.put(KEY_GROUPS, groups);
        return object.toJSONString();
    }
}
