/*
 * Request body with country, province and city codes, all plain strings.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamProgramProvider {
    public String countrycode; // 国家码

    public String provincecode; // 省级行政区域码

    public String citycode; // 地级市行政区域码
}
