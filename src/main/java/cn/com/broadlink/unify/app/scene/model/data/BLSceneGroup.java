/*
 * Groups scene categories under one shared name; SceneCatListPresenter.parseGroup builds one of
 * these for each distinct tag and appends every category that carries that tag.
 */
package cn.com.broadlink.unify.app.scene.model.data;

import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyInfo;

import java.util.ArrayList;
import java.util.List;

public class BLSceneGroup {
    public String name;
    /**
     * Starts as an empty list so parseGroup can append right after construction; setCategoryList
     * replaces the list rather than merging into it.
     */
    public List<SceneClassifyInfo> categoryList = new ArrayList<>();

    public List<SceneClassifyInfo> getCategoryList() {
        return categoryList;
    }

    public String getName() {
        return name;
    }

    public void setCategoryList(List<SceneClassifyInfo> categoryList) {
        this.categoryList = categoryList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
