/*
 * Request body for addLikeChanelList: a family id and its channels, which start empty.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import java.util.ArrayList;
import java.util.List;

public class ParamUpdateLikeChannel {
    public List<TVChannelInfo> channels = new ArrayList<>();
    public String familyid;

}
