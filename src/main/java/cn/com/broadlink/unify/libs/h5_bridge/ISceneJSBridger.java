/*
 * Returns the scene list as one string and takes no arguments.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

public interface ISceneJSBridger {
    String sceneList();
}
