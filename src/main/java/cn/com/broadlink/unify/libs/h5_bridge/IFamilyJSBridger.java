/*
 * Returns family information as a string for the given family id.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

public interface IFamilyJSBridger {
    String familyInfo(String familyId);
}
