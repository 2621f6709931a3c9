package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * A device event or condition: the device idev_did's property ikey compared with ref_value. The
 * names are the texts the device page gave for showing the rule.
 */
public class IFTEventDeviceInfo extends BaseEvent {

    public String ikey_name;
    public String ref_value_name;

    public IFTEventDeviceInfo() {
        type = 0;
    }

    public String getIkey_name() {
        return ikey_name;
    }

    public void setIkey_name(String ikey_name) {
        this.ikey_name = ikey_name;
    }

    public String getRef_value_name() {
        return ref_value_name;
    }

    public void setRef_value_name(String ref_value_name) {
        this.ref_value_name = ref_value_name;
    }
}
