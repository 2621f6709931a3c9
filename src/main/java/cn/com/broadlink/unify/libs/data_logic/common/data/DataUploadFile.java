package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * Reply data of a file upload: the stored file's address.
 */
public class DataUploadFile {
    public String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

}
