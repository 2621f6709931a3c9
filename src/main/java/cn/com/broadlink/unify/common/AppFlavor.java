/*
 * Fixes the build flavor checks: isChina always returns true and isGlobal always returns false.
 */
package cn.com.broadlink.unify.common;

/**
 * 该类用于标识app版本的特殊设置
 */
public class AppFlavor {

    public final static String FLAVOR_CHINA  = "china";
    public final static String FLAVOR_GLOBAL = "global";

    public static boolean isChina() {
        return true;
    }

    public static boolean isGlobal() {
        return false;
    }

}
