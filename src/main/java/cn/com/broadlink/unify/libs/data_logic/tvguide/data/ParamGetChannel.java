/*
 * Request body for getChannelList, carrying only a country code.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamGetChannel {
    public String countrycode;
}
