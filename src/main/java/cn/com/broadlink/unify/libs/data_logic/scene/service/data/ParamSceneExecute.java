/*
 * Holds the scene id and licence of one run request. Its keys are the lowercase sceneid and
 * license, unlike sceneId in the other scene bodies.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

/**
 * Request body running a scene on the server.
 */
public class ParamSceneExecute {
    public String sceneid;
    public String license;

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

}
