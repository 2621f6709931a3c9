package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the file delete: the ids of the files to delete.
 */
public class ParamDeleteFile {

    public List<String> fileidlist = new ArrayList<>();

    public List<String> getFileidlist() {
        return fileidlist;
    }

    public void setFileidlist(List<String> fileidlist) {
        this.fileidlist = fileidlist;
    }
}
