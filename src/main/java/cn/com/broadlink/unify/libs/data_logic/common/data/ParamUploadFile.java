package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * Body part of a file upload: the tag of the file kind.
 */
public class ParamUploadFile {
    public String mtag;

    public String getMtag() {
        return mtag;
    }

    public void setMtag(String mtag) {
        this.mtag = mtag;
    }

}
