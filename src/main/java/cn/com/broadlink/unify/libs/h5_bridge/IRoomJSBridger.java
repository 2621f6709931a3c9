/*
 * Returns room information as a string for the given room id.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

public interface IRoomJSBridger {
    String roomInfo(String roomId);
}
