/*
 * Request body that carries a single did string, null until set.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamPostReading {

    public String did;
}
