package cn.com.broadlink.unify.app.scene.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of items (a room with its devices) for grouped lists.
 */
public class BLGroupList<T> {

    private String mName;
    private List<T> mList = new ArrayList<>();

    public BLGroupList() {
    }

    public BLGroupList(String name, List<T> list) {
        mName = name;
        setList(list);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /** Never null: an empty list when none was set. */
    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }
}
