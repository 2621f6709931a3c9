package cn.com.broadlink.unify.libs.private_data.data;

import java.util.List;

/**
 * Query of user private data by key; the app keys each user's record by the user id.
 */
public class ParamUserPrivateDataQuery {

    private List<String> datakeys;

    public List<String> getDatakeys() {
        return datakeys;
    }

    public void setDatakeys(List<String> datakeys) {
        this.datakeys = datakeys;
    }
}
