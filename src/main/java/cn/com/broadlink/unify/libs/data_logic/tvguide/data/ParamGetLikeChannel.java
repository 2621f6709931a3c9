/*
 * Request body naming the family whose liked channels are read.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamGetLikeChannel {
    public String familyid;
}
