package cn.com.broadlink.unify.libs.ircode.db.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A brand of the IR code service for one device type ("devtypeid"), cached locally so the brand
 * list can be grouped by initial: the server's brand id and name, the name's pinyin used for
 * sorting and grouping, whether it is a popular brand, and a version tag (brand lists built from
 * products keep the product id there).
 */
@DatabaseTable(tableName = "IRBrandInfo")
public class IRBrandInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private int brandid;

    @DatabaseField
    private String brand;

    @DatabaseField
    private String pinyin;

    @DatabaseField(index = true)
    @JSONField(name = "devtypeid")
    private int type;

    @DatabaseField
    @JSONField(name = "famous")
    private boolean hot;

    @DatabaseField
    private String version;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * The name shown in lists; the brand name.
     */
    @JSONField(serialize = false)
    public String getName() {
        return brand;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
