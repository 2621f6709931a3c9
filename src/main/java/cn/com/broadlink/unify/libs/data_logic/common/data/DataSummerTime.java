package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * Reply data of the summer-time query: whether summer time is in force.
 */
public class DataSummerTime {
    public boolean isdst;

    public boolean isIsdst() {
        return isdst;
    }

    public void setIsdst(boolean isdst) {
        this.isdst = isdst;
    }

}
