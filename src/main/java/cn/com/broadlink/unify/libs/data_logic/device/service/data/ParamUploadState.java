/*
 * Request body for uploadUpgradeState, sending pid, version and state as plain strings. No fixed
 * set of states is enforced here.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

public class ParamUploadState {

    public String pid;

    public String version;

    public String state;

}
