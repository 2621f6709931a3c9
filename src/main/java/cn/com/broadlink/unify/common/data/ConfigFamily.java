package cn.com.broadlink.unify.common.data;

/**
 * Family section of the app function config. The app reads no switch of it yet; the section is
 * parsed so the config file keeps its shape.
 */
public class ConfigFamily {
}
