// Stand-in for the device maker's SDK standard control data.
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * Standard control data: parameter names in "params" and, at the same index in "vals", the list
 * of values of that parameter. "act" is "get" or "set" where it is a request.
 */
public class BLStdData implements Parcelable {
    private String act;
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<Value>> vals = new ArrayList<>();

    public BLStdData() {
    }

    public String getAct() { return act; }
    public void setAct(String act) { this.act = act; }
    public ArrayList<String> getParams() { return params; }
    public void setParams(ArrayList<String> params) { this.params = params; }
    public ArrayList<ArrayList<Value>> getVals() { return vals; }
    public void setVals(ArrayList<ArrayList<Value>> vals) { this.vals = vals; }

    /** One value of a parameter: "val" and its index "idx". */
    public static class Value<T> {
        private T val;
        private int idx;

        public Value() {
        }

        public Value(T val, int idx) {
            this.val = val;
            this.idx = idx;
        }

        public T getVal() { return val; }
        public void setVal(T val) { this.val = val; }
        public int getIdx() { return idx; }
        public void setIdx(int idx) { this.idx = idx; }
    }

    protected BLStdData(Parcel in) {
        BLStdData d = JSON.parseObject(in.readString(), BLStdData.class);
        if (d != null) {
            act = d.act;
            params = d.params;
            vals = d.vals;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLStdData> CREATOR = new Creator<BLStdData>() {
        @Override
        public BLStdData createFromParcel(Parcel in) {
            return new BLStdData(in);
        }

        @Override
        public BLStdData[] newArray(int size) {
            return new BLStdData[size];
        }
    };
}
