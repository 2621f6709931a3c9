package cn.com.broadlink.unify.app.android_ir.constants;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;

/**
 * Addresses on the IR code service, each a format taking the license id first. They are built
 * from the server in use when the class is first loaded.
 */
public class ConstantsIr {

    /** An air conditioner's code file: license id, code id (the last path segment). */
    public static String DOWNLOAD_AC_FILE_PATH = AppServiceFactory.BASE_URL + "/publicircode/v3/ac/file/%s/%s";

    /** A TV channel's logo: license id, channel id. */
    public static String CHANNEL_ICON_PATH = AppServiceFactory.BASE_URL + "/publicircode/v3/channel/icon/%s/%s.png";

    /** A backup picture: license id, the name the upload gave it. */
    public static String UPLOAD_FILE_PATH = AppServiceFactory.BASE_URL + "/filestore?lid=%s&id=%s";
}
