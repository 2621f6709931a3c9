// Stand-in for the device maker's SDK cloud API URL builders.
package cn.com.broadlink.base;

/**
 * Full URLs of the maker's cloud calls. The host comes from the settings the app gives the SDK:
 * the "http" entry of "DEVICE_CONNECTION_SERVER_HOST" in the {@link BLConfigParam} passed to
 * BLLet.init (a bare host gets "https://"). Each builder returns host + a path named after it; the
 * account paths carry the account service's version ("/account/v1/...").
 */
public final class BLApiUrls {
    private static String sBaseUrl = "";

    private BLApiUrls() {
    }

    /** Takes the cloud host from the SDK settings; a missing entry leaves the previous one. */
    public static void init(BLConfigParam config) {
        if (config == null || config.get("DEVICE_CONNECTION_SERVER_HOST") == null) {
            return;
        }
        try {
            String host = new org.json.JSONObject(config.get("DEVICE_CONNECTION_SERVER_HOST")).optString("http", null);
            if (host != null && !host.isEmpty()) {
                sBaseUrl = host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
                while (sBaseUrl.endsWith("/")) {
                    sBaseUrl = sBaseUrl.substring(0, sBaseUrl.length() - 1);
                }
            }
        } catch (org.json.JSONException e) {
            BLCommonTools.handleError(e);
        }
    }

    /** Base URL of the cloud, "" before init. */
    public static String baseUrl() {
        return sBaseUrl;
    }

    public static final class Account {
        public static String URL_SEND_REG_VCODE() {
            return sBaseUrl + "/account/v1/regcode";
        }

        public static String URL_SEND_MODIFY_VCODE() {
            return sBaseUrl + "/account/v1/modifycode";
        }

        public static String URL_MODIFY_PHONE_OR_EMAIL() {
            return sBaseUrl + "/account/v1/modify/phoneoremail";
        }

        public static String URL_CHECK_USER_PWD() {
            return sBaseUrl + "/account/v1/checkpwd";
        }

        public static String URL_DESTORY_ACCOUNT() {
            return sBaseUrl + "/account/v1/destroy";
        }

        public static String URL_DESTORY_CODE() {
            return sBaseUrl + "/account/v1/destroy/code";
        }

        public static String URL_DESTORY_THIRD_ACCOUNT() {
            return sBaseUrl + "/account/v1/destroy/thirdaccount";
        }

        public static String URL_FAST_LOGIN() {
            return sBaseUrl + "/account/v1/fastlogin";
        }

        public static String URL_FAST_LOGIN_MODIFY_PASSWORD() {
            return sBaseUrl + "/account/v1/fastlogin/setpwd";
        }

        public static String URL_FAST_LOGIN_MODIFY_VCODE() {
            return sBaseUrl + "/account/v1/fastlogin/pwdcode";
        }

        public static String URL_FAST_LOGIN_VCODE() {
            return sBaseUrl + "/account/v1/fastlogin/code";
        }

        public static String URL_GET_PHONE_AND_EMAIL() {
            return sBaseUrl + "/account/v1/phoneandemail";
        }

        public static String URL_GET_USERINFO() {
            return sBaseUrl + "/account/v1/userinfo";
        }

        public static String URL_LOGIN() {
            return sBaseUrl + "/account/v1/login";
        }

        public static String URL_MODIFY_GENDER() {
            return sBaseUrl + "/account/v1/modify/gender";
        }

        public static String URL_MODIFY_ICON() {
            return sBaseUrl + "/account/v1/modify/icon";
        }

        public static String URL_MODIFY_NICKNAME() {
            return sBaseUrl + "/account/v1/modify/nickname";
        }

        public static String URL_MODIFY_PASSWORD() {
            return sBaseUrl + "/account/v1/modify/password";
        }

        public static String URL_OAUTH_BIND() {
            return sBaseUrl + "/account/v1/oauth/bind";
        }

        public static String URL_OAUTH_BIND_INFO() {
            return sBaseUrl + "/account/v1/oauth/bindinfo";
        }

        public static String URL_OAUTH_LOGIN() {
            return sBaseUrl + "/account/v1/oauth/login";
        }

        public static String URL_OAUTH_UNBIND() {
            return sBaseUrl + "/account/v1/oauth/unbind";
        }

        public static String URL_REGIST() {
            return sBaseUrl + "/account/v1/regist";
        }

        public static String URL_RETRIEVE_PWD() {
            return sBaseUrl + "/account/v1/retrieve/pwd";
        }

        public static String URL_SEND_RETRIEVE_PWD_VCODE() {
            return sBaseUrl + "/account/v1/retrieve/code";
        }

        public static String URL_THIRD_AUTH() {
            return sBaseUrl + "/account/v1/thirdauth";
        }
    }

    public static final class IRCode {
        /** A path (with or without leading "/") joined to the cloud base URL. */
        public static String getIRCodeCommonUrl(String path) {
            return sBaseUrl + (path.startsWith("/") ? path : "/" + path);
        }

        public static String URL_IRCODE_CAPTCHA_V3() {
            return sBaseUrl + "/publicircode/v3/captcha";
        }

        public static String URL_IRCODE_DOWNLOAD_BY_FILETYPE_V3() {
            return sBaseUrl + "/publicircode/v3/download/by/filetype";
        }

        public static String URL_IRCODE_FREELIMIT_V3() {
            return sBaseUrl + "/publicircode/v3/freelimit";
        }

        public static String URL_IRCODE_GET_MATCH_TREE_V3() {
            return sBaseUrl + "/publicircode/v3/get/match/tree";
        }

        public static String URL_IRCODE_QUERY_BRAND() {
            return sBaseUrl + "/publicircode/query/brand";
        }

        public static String URL_IRCODE_QUERY_TYPE() {
            return sBaseUrl + "/publicircode/query/type";
        }

        public static String URL_IRCODE_RECOGNIZE_V3() {
            return sBaseUrl + "/publicircode/v3/recognize";
        }

        public static String URL_IRCODE_SCRIPT_GET_URL_V3() {
            return sBaseUrl + "/publicircode/v3/script/get/url";
        }

        public static String URL_IRCODE_STB_CHANNEL_LIST() {
            return sBaseUrl + "/publicircode/stb/channel/list";
        }

        public static String URL_IRCODE_STB_CHANNEL_LIST_V3() {
            return sBaseUrl + "/publicircode/v3/stb/channel/list";
        }

        public static String URL_IRCODE_STB_QUERY() {
            return sBaseUrl + "/publicircode/stb/query";
        }

        public static String URL_IRCODE_STB_QUERY_BRAND() {
            return sBaseUrl + "/publicircode/stb/query/brand";
        }

        public static String URL_IRCODE_STB_QUERY_PROVIDER_BRAND() {
            return sBaseUrl + "/publicircode/stb/query/provider/brand";
        }

        public static String URL_IRCODE_STB_QUERY_V3() {
            return sBaseUrl + "/publicircode/v3/stb/query";
        }

        public static String URL_IRCODE_STB_SCRIPT_GET_URL() {
            return sBaseUrl + "/publicircode/stb/script/get/url";
        }

        public static String URL_IRCODE_SUBAREAGET() {
            return sBaseUrl + "/publicircode/subareaget";
        }
    }

    public static final class Oauth {
        public static String URL_OAUTH_LOGIN_DATA() {
            return sBaseUrl + "/oauth/login/data";
        }

        public static String URL_OAUTH_LOGIN_INFO() {
            return sBaseUrl + "/oauth/login/info";
        }

        public static String URL_OAUTH_TOKEN() {
            return sBaseUrl + "/oauth/token";
        }
    }

    public static final class APPManager {
        public static String URL_GET_LOCATE_LIST() {
            return sBaseUrl + "/appmanager/get/locate/list";
        }
    }
}
