package cn.com.broadlink.unify.libs.private_data.data;

/**
 * Body of the user private-data add and update calls: the record's key (the user id) and its
 * JSON text.
 */
public class ParamUserPrivateData {

    private String datakey;

    private String data;

    public String getDatakey() {
        return datakey;
    }

    public void setDatakey(String datakey) {
        this.datakey = datakey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
