/*
 * Response for querying push switches: a language string plus recipient entries, each ToUserType
 * giving an appid, system, touser and tousertype. The entries can appear in two places, nested
 * under data.tousertypelist or in the top-level tousertypelist, and these are separate fields that
 * nothing here keeps in step.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

import java.util.List;

/**
 * 
*  查询推送开关
 */
public class QueryPushEnableResponse extends BaseResponse {

    public String language;

    public Data data;

    /**
     * Wrapper for a nested data object; it holds its own list of recipient entries, independent of
     * the top-level list.
     */
    public static class Data {
        public List<ToUserType> tousertypelist;

        public List<ToUserType> getTousertypelist() {
            return tousertypelist;
        }

        public void setTousertypelist(List<ToUserType> tousertypelist) {
            this.tousertypelist = tousertypelist;
        }
    }

    public static class ToUserType {

        public String appid;

        public String system;

        public String touser;

        public String tousertype;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getTouser() {
            return touser;
        }

        public void setTouser(String touser) {
            this.touser = touser;
        }

        public String getTousertype() {
            return tousertype;
        }

        public void setTousertype(String tousertype) {
            this.tousertype = tousertype;
        }
    }

    /**
     * Separate from Data.tousertypelist: reading one never returns entries set on the other, so a
     * caller must know which of the two a given response fills.
     */
    public List<ToUserType> tousertypelist;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<ToUserType> getTousertypelist() {
        return tousertypelist;
    }

    public void setTousertypelist(List<ToUserType> tousertypelist) {
        this.tousertypelist = tousertypelist;
    }
}
