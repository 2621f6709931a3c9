/*
 * Plain request bean: every field is public with a matching getter and setter. Nothing here checks
 * that the scene fields and the device fields are kept apart in one body.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of a history page query: skip and step page through the records; scenes are
 * chosen by sceneidlist, device records by type, date, keys and endpointlist.
 */
public class ParamQueryHistory {
    public int skip;
    /**
     * Paging as an offset, step records at a time: the third page of 10 sends skip 20 and step 10.
     */
    public int step;
    /**
     * An int, so a body that never sets it sends 0.
     */
    public int type;
    public String date;
    public String timezone;
    public List<String> keys;
    public List<String> endpointlist;
    /**
     * Only this list starts empty; keys and endpointlist start null, so a caller must set a list
     * before adding to them.
     */
    public List<String> sceneidlist = new ArrayList<>();

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getEndpointlist() {
        return endpointlist;
    }

    public void setEndpointlist(List<String> endpointlist) {
        this.endpointlist = endpointlist;
    }

    public List<String> getSceneidlist() {
        return sceneidlist;
    }

    public void setSceneidlist(List<String> sceneidlist) {
        this.sceneidlist = sceneidlist;
    }

}
