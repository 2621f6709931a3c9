/*
 * Adds only the category list to BaseResult, which brings its shared reply fields. The list has no
 * initial value and stays null when the reply lacks it.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import java.util.List;

/**
 * Reply of the scene category query.
 */
public class SceneClassifyListResult extends BaseResult {
    public List<SceneClassifyInfo> sceneclassifylist;

    public List<SceneClassifyInfo> getSceneclassifylist() {
        return sceneclassifylist;
    }

    public void setSceneclassifylist(List<SceneClassifyInfo> sceneclassifylist) {
        this.sceneclassifylist = sceneclassifylist;
    }

}
