package cn.com.broadlink.unify.libs.data_logic.operation.data;

/**
 * Body of the ads query: the device (did) whose ads are wanted.
 */
public class ParamAdInfo {

    public String did;

    public ParamAdInfo() {
    }

    public ParamAdInfo(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
