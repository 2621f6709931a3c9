/*
 * Holds extra endpoint settings that BLEndpointInfo keeps as a JSON string in its extend column.
 * BLEndpointInfo reads this bean with getExtendInfo and writes it with setExtendInfo, and fastjson
 * maps its fields and accessors.
 */
package cn.com.broadlink.unify.libs.data_logic.device.db.data;

public class BLEndpointExtendInfo {


    public String categoryId;
    public long   createTime;

    public int order;

    /**
     * Defaults to true, so a new instance, or parsed JSON that has no lock key, reads as locked.
     */
    public boolean lock = true;

    public String sn;

    public String getCategoryId() { return categoryId; }

    public long getCreateTime() { return createTime; }

    public int getOrder() {
        return order;
    }

    public String getSn() { return sn; }

    public boolean isLock() { return lock; }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public void setLock(boolean lock) { this.lock = lock; }

    public void setOrder(int order) { this.order = order; }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
