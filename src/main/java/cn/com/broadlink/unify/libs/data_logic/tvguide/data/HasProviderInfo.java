/*
 * Response payload with a single exist flag, which defaults to false.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class HasProviderInfo {
    public boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
