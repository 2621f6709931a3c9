/*
 * Request body for getFamilyChannels: family ids plus a share flag that defaults to false.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import java.util.List;

public class ParamGetChannelList {
    public List<String> familyids;
    public boolean querysharefamily;

}
