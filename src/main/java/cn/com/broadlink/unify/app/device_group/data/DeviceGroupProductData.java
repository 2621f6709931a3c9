/*
 * Plain mutable holder with public fields, matching getters and setters, and no other logic.
 * Nothing is validated or copied: each setter stores the reference it is given, so the caller and
 * this object share any list or map passed in.
 */
package cn.com.broadlink.unify.app.device_group.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分组界面商品数据
 */
public class DeviceGroupProductData {

    /**
     * Sets nothing, so the strings, lists and map start as null, isExpand as false and rank as 0
     * until the setters run.
     */
    public DeviceGroupProductData(){

    }

    public String categoryId;
    public boolean isExpand;
    public String link;
    public String name;
    public ArrayList<BLProductInfo> productInfoList;
    /**
     * Maps String keys to lists of endpoints. The getter returns this same map, so edits made
     * through it change this object.
     */
    public Map<String, List<BLEndpointInfo>> productMatchMap;
    public String productState;
    public int rank;
    public ArrayList<String> supportProducts;

    public String getCategoryId() {
        return categoryId;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public ArrayList<BLProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public Map<String, List<BLEndpointInfo>> getProductMatchMap() {
        return productMatchMap;
    }

    public String getProductState() {
        return productState;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList<String> getSupportProducts() {
        return supportProducts;
    }

    /**
     * The boolean field isExpand is read through isExpand() and written through setExpand(), so
     * the accessor names differ from each other.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list itself, so later additions or removals by the caller show through
     * getProductInfoList.
     */
    public void setProductInfoList(ArrayList<BLProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public void setProductMatchMap(Map<String, List<BLEndpointInfo>> productMatchMap) {
        this.productMatchMap = productMatchMap;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSupportProducts(ArrayList<String> supportProducts) {
        this.supportProducts = supportProducts;
    }
}
