package cn.com.broadlink.unify.libs.ircode.data;

/**
 * A TV provider (cable or satellite operator) of an area, whose channel list a set-top box takes.
 */
public class ProviderInfo {

    private int providerid;

    private String providername;

    public int getProviderid() {
        return providerid;
    }

    public void setProviderid(int providerid) {
        this.providerid = providerid;
    }

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }
}
