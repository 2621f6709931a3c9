/*
 * Describes a product-service request as three parts: a pid, an operation name in ope, and a Data
 * payload of optional fields. Each nested builder creates one instance and presets ope, plus pid
 * for the guide and product builders, and an empty Data. The caller then fills part of Data
 * through the builder's setters. build() returns that same instance, so setters called after
 * build() still change the returned object. Fields a builder never sets stay null.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 *  获取产品信息
 *
 */

public class ParamInstallGuide {

    /**
     * Fixed pid that ProductParamBuilder sends with the queryproduct operation.
     */
    public static final String PID_VALUE_PRODUCT           = "0000000000000000000000000d890100";

    /**
     * 获取产品配网pid
     */
    public static final String PID_VALUE_GUIDE           = "0000000000000000000000000e890100";

    /**
     * Operation names; each builder presets exactly one of them in ope.
     */
    public static final String OPE_VALUE_PRODUCT           = "queryproduct";

    public static final String OPE_VALUE_GUIDE           = "queryinstallguide";

    /**
     * Used only by SNParamBuilder, which never sets pid, so that request carries a null pid.
     */
    public static final String OPE_VALUE_SN           = "getpidbysn";

    public String pid;
    public String ope;
    public Data   data;

    /**
     * Builds a serial-number lookup request whose Data carries only host and sn.
     */
    public static class SNParamBuilder{
        public final ParamInstallGuide mProductParam = new ParamInstallGuide();

        public SNParamBuilder(){
            mProductParam.setOpe(ParamInstallGuide.OPE_VALUE_SN);
            // Data must exist before the setters below run, because they write through getData()
            // with no null check.
            mProductParam.setData(new Data());
        }

        public ParamInstallGuide build(){
            return mProductParam;
        }

        public SNParamBuilder setHost(String host){
            mProductParam.getData().setHost(host);
            return this;
        }

        public SNParamBuilder setSN(String sn){
            mProductParam.getData().setSn(sn);
            return this;
        }

    }


    /**
     * Builds an install-guide query: language, country and devpid go into Data, while host and sn
     * stay null.
     */
    public static class GuideParamBuilder{
        public final ParamInstallGuide mProductParam = new ParamInstallGuide();

        public GuideParamBuilder(){
            mProductParam.setPid(ParamInstallGuide.PID_VALUE_GUIDE);
            mProductParam.setOpe(ParamInstallGuide.OPE_VALUE_GUIDE);
            mProductParam.setData(new Data());
        }

        public ParamInstallGuide build(){
            return mProductParam;
        }

        public GuideParamBuilder setLanguage(String language){
            mProductParam.getData().setLanguage(language);
            return this;

        }
        public GuideParamBuilder setCountry(String country){
            mProductParam.getData().setCountry(country);
            return this;

        }
        public GuideParamBuilder setDevicePid(String devicePid){
            mProductParam.getData().setDevpid(devicePid);
            return this;

        }


    }

    /**
     * Builds a product query whose only Data field is language.
     */
    public static class ProductParamBuilder{
        public final ParamInstallGuide mProductParam = new ParamInstallGuide();

        public ProductParamBuilder(){
            mProductParam.setPid(ParamInstallGuide.PID_VALUE_PRODUCT);
            mProductParam.setOpe(ParamInstallGuide.OPE_VALUE_PRODUCT);
            mProductParam.setData(new Data());
        }

        public ParamInstallGuide build(){
            return mProductParam;
        }

        public ProductParamBuilder setLanguage(String language){
            mProductParam.getData().setLanguage(language);
            return this;

        }

    }

    public void setOpe(String ope) {
        this.ope = ope;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Data getData() {
        return data;
    }

    public String getOpe() {
        return ope;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Payload shared by all three request kinds; only the fields the chosen builder sets are
     * filled.
     */
    public static class Data{

        public String language;
        public String country;
        public String devpid;
        public String sn;
        public String host;

        public String getCountry() {
            return country;
        }

        public String getDevpid() {
            return devpid;
        }

        public String getHost() {
            return host;
        }

        public String getLanguage() {
            return language;
        }

        public String getSn() {
            return sn;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDevpid(String devpid) {
            this.devpid = devpid;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }

}
