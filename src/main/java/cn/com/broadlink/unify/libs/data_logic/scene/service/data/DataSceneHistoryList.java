/*
 * Holds one page of the scene history reply as public fields with bean getters and setters. The
 * count field is a total kept apart from scenelist, so the page size and the total need not match.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import java.util.List;

/**
 * Reply data of the scene history query: the total count and the page's task ids.
 */
public class DataSceneHistoryList {
    public int count;
    /**
     * Has no initial value, unlike the lists of the request bodies here, so a reply without it
     * leaves this null; check before iterating.
     */
    public List<HistoryBaseInfo> scenelist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HistoryBaseInfo> getScenelist() {
        return scenelist;
    }

    public void setScenelist(List<HistoryBaseInfo> scenelist) {
        this.scenelist = scenelist;
    }

    /**
     * One entry: a task id and a scene id as strings, both null until set.
     */
    public static class HistoryBaseInfo {
        public String taskid;
        public String sceneid;

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public String getSceneid() {
            return sceneid;
        }

        public void setSceneid(String sceneid) {
            this.sceneid = sceneid;
        }

    }

}
