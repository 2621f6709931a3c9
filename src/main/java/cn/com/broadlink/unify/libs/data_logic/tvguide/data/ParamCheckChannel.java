/*
 * Request body for checkChannels: a country code and channel strings.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import java.util.List;

public class ParamCheckChannel {
    public String       countrycode;

    public List<String> channels;
}
