/*
 * Holds product ids that need special routing: isCamera checks three camera ids and isIBG checks
 * one other id.
 */
package cn.com.broadlink.unify.app.main.common;

public class PidConstants {

    public static final String PID_CAMERA_BL = "00000000000000000000000021270000";
    public static final String PID_CAMERA_EZ = "0000000000000000000000008d270000";
    public static final String PID_CAMERA_EZ2 = "0000000000000000000000008ca60000";

    /**
     * Calls equals on the constants, so a null pid gives false.
     */
    public static boolean isCamera(String pid){
        return PID_CAMERA_BL.equals(pid) || PID_CAMERA_EZ.equals(pid) || PID_CAMERA_EZ2.equals(pid);
    }

    public static boolean isIBG(String pid){
        return pid.equals("000000000000000000000000aaa50000");
    }
}
