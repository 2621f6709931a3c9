/*
 * Request body for creating a scene from a template. It carries the rule name, family, linked
 * device IDs, scene content, enable flag, source, location, rule type, characteristic info, an
 * optional rule ID and one nested LinkageDevice. The lowercase field names serve as JSON keys,
 * except moduleIds, which fastjson writes under "moduleid". The constants supply values for
 * ruletype, enable and linkagetype, and getFormatSource builds the source string. The class
 * validates nothing and sets no defaults, so any field the caller leaves unset stays null.
 */
package cn.com.broadlink.unify.libs.notification.model.requests;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * <b>功能</b>【根据模板生成场景】
 */
public class InitialTemplateRequest {
    /**
     * A value for ruletype. It is not applied automatically, so the caller must set it explicitly.
     */
    public static final int  DEFAULT_RULE_TYPE = 1;

    /**
     * A value for the enable field. Like DEFAULT_RULE_TYPE, it takes effect only when passed to
     * setEnable.
     */
    public static final int  ENABLE_ON         = 1;

    /**
     * 场景名称
     */
    public String           rulename;

    /**
     * 群组ID
     */
    public String           familyid;

    /**
     * 联动设备ID列表
     */
    @JSONField(name = "moduleid")
    public List<String>     moduleIds;

    /**
     * 场景内容
     */
    public String           modulecontent;

    /**
     * 场景开关
     */
    public Integer          enable;

    /**
     * 信息来源
     */
    public String           source;

    /**
     * 场景创建位置
     */
    public String           locationinfo;

    /**
     * 场景类型
     */
    public Integer          ruletype;

    /**
     * 场景特征
     */
    public String           characteristicinfo;

    /**
     * This field has no setter-side checks, and it stays null unless setRuleid is called.
     */
    public String           ruleid;

    /**
     * This field holds a single LinkageDevice, not a list, despite its plural name.
     */
    public LinkageDevice    linkagedevices;

    public void setRulename(
            String rulename){
        this.rulename = rulename;
    }

    public String getFamilyid(){
        return familyid;
    }

    public void setFamilyid(
            String familyid){
        this.familyid = familyid;
    }

    public List<String> getModuleIds(){
        return moduleIds;
    }

    public void setModuleIds(
            List<String> moduleIds){
        this.moduleIds = moduleIds;
    }


    public String getModulecontent(){
        return modulecontent;
    }

    public void setModulecontent(
            String modulecontent){
        this.modulecontent = modulecontent;
    }

    public Integer getEnable(){
        return enable;
    }

    public void setEnable(
            Integer enable){
        this.enable = enable;
    }

    public String getSource(){
        return source;
    }

    public void setSource(
            String source){
        this.source = source;
    }

    public String getLocationinfo(){
        return locationinfo;
    }

    public void setLocationinfo(
            String locationinfo){
        this.locationinfo = locationinfo;
    }

    public Integer getRuletype(){
        return ruletype;
    }

    public void setRuletype(
            Integer ruletype){
        this.ruletype = ruletype;
    }

    public String getCharacteristicinfo(){
        return characteristicinfo;
    }

    public void setCharacteristicinfo(
            String characteristicinfo){
        this.characteristicinfo = characteristicinfo;
    }

    public String getRulename(){
        return rulename;
    }

    public String getRuleid(){
        return ruleid;
    }

    public void setRuleid(
            String ruleid){
        this.ruleid = ruleid;
    }

    public LinkageDevice getLinkagedevices(){
        return linkagedevices;
    }

    public void setLinkagedevices(
            LinkageDevice linkagedevices){
        this.linkagedevices = linkagedevices;
    }

    public static class LinkageDevice {
        /**
         * A value for LinkageDevice.linkagetype.
         */
        public static final String LINKAGE_TYPE_NOTIFY = "notify";

        public String             moduleid;

        public String             linkagetype;

        public String             name;

        public String             extern;

        public String getExtern(){
            return extern;
        }

        public String getLinkagetype(){
            return linkagetype;
        }

        public String getModuleid(){
            return moduleid;
        }

        public String getName(){
            return name;
        }

        public void setExtern(
                String extern){
            this.extern = extern;
        }

        public void setLinkagetype(
                String linkagetype){
            this.linkagetype = linkagetype;
        }

        public void setModuleid(
                String moduleid){
            this.moduleid = moduleid;
        }

        public void setName(
                String name){
            this.name = name;
        }

    }

    /**
     * Prefixes the pid with "notify_", so a pid of "a1" gives "notify_a1". String.format turns a
     * null pid into "notify_null".
     */
    public static String getFormatSource(
            String pid){
        return String.format("notify_%s", pid);
    }
}
