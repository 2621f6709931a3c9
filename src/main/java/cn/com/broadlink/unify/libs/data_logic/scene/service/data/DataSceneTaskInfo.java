package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

/**
 * A server-side scene run: the task id (sent back to cancel it) and the licence.
 */
public class DataSceneTaskInfo {
    public String taskid;
    public String license;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

}
