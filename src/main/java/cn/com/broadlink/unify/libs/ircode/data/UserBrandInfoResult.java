/*
 * Holds the reply that the share query and share search calls return: BaseResult's status plus a
 * list of backups. Each UserBrandInfo carries its own list of UserBrandCodeData entries, and an
 * entry's type decides how to read it: equal to TYPE_CHANNEL it is a channel described by name,
 * channelId and extend, otherwise a key whose codes sit in codeList. Both nested classes are
 * Serializable with fixed ids, so one backup or one entry can be passed on its own.
 */
package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Remotes that users backed up (shared) to the IR code service.
 */
public class UserBrandInfoResult extends BaseResult {

    /** Entry type of a TV channel; other types are keys. */
    public static final int TYPE_CHANNEL = 3;

    /**
     * Held and returned as given with no copy; callers must handle null as well as an empty list.
     */
    private List<UserBrandInfo> info;

    public List<UserBrandInfo> getInfo() {
        return info;
    }

    public void setInfo(List<UserBrandInfo> info) {
        this.info = info;
    }

    /**
     * One backed-up remote: the remote it was taken from (moduleid, its name and family), who shared it,
     * brand and model, when (sharetime, "yyyy-MM-dd HH:mm:ss" in UTC+8), pictures, its ratings and downloads,
     * extend (JSON, with "codeUrl" for air conditioners) and its keys and channels (data).
     */
    public static class UserBrandInfo implements Serializable {

        /**
         * Fixed at 1L so a serialized backup still reads back after compatible changes; an
         * incompatible field change needs this value raised.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Id of the backup itself, distinct from moduleid, the remote it was taken from.
         */
        private String irid;

        private String moduleid;

        private String moduleName;

        private String familyName;

        private String nickName;

        private int type;

        private String brand;

        private String model;

        /**
         * Kept as text: turning it into a time needs both the pattern and the UTC+8 zone named
         * above, or it shifts by the phone's own offset.
         */
        private String sharetime;

        private List<String> picfile;

        /**
         * Raw JSON text that nothing here parses; a reader parses it itself and must allow for
         * codeUrl being absent.
         */
        private String extend;

        private List<UserBrandCodeData> data;

        /**
         * A primitive float, so a missing score reads as 0 and cannot be told apart from a real
         * average of zero.
         */
        private float averscore;

        /**
         * Likewise 0 when absent.
         */
        private int downloadnum;

        public String getIrid() {
            return irid;
        }

        public void setIrid(String irid) {
            this.irid = irid;
        }

        public String getModuleid() {
            return moduleid;
        }

        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSharetime() {
            return sharetime;
        }

        public void setSharetime(String sharetime) {
            this.sharetime = sharetime;
        }

        public List<String> getPicfile() {
            return picfile;
        }

        public void setPicfile(List<String> picfile) {
            this.picfile = picfile;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public List<UserBrandCodeData> getData() {
            return data;
        }

        public void setData(List<UserBrandCodeData> data) {
            this.data = data;
        }

        public float getAverscore() {
            return averscore;
        }

        public void setAverscore(float averscore) {
            this.averscore = averscore;
        }

        public int getDownloadnum() {
            return downloadnum;
        }

        public void setDownloadnum(int downloadnum) {
            this.downloadnum = downloadnum;
        }

    }

    /**
     * One entry of a backup: a key with its codes, or (type 3) a TV channel with its name, id and
     * number to key in (extend).
     */
    public static class UserBrandCodeData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Compared with TYPE_CHANNEL (3); any other value marks a key. As an int it reads 0 when
         * unset, so an entry without a type is taken as a key, not a channel.
         */
        private int type;

        private String function;

        private List<CodeInfo> codeList;

        private String name;

        private String channelId;

        /**
         * Same name as UserBrandInfo.extend but different content: for a channel entry it is the
         * number to key in, not JSON.
         */
        private String extend;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public List<CodeInfo> getCodeList() {
            return codeList;
        }

        public void setCodeList(List<CodeInfo> codeList) {
            this.codeList = codeList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getExtend() {
            return extend;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

    }
}
