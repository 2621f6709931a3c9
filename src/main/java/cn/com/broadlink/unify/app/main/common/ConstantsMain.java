package cn.com.broadlink.unify.app.main.common;

import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;

/**
 * Constants of the homepage.
 */
public class ConstantsMain {

    /**
     * Device categories (the last part of a product's first service) that count as lamps for the
     * one-key lamp entries.
     */
    public static final String[] LAMPSRVS = {EndpointProfileTools.Category.RM_CLOUD_LAMP};
}
