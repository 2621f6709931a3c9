package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 * Body of the virtual-device request: the product id.
 */
public class ParamVTDeviceApply {
    public String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
