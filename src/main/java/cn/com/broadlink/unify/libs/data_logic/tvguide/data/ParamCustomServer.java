/*
 * Request body carrying url, did, comment and provider strings, all null by default.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamCustomServer {

    public String url;

    public String did;

    public String comment;

    public String provider;
}
