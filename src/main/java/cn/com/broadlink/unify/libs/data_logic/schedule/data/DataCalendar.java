/*
 * Holds the month calendar response as a list of day strings, which starts as an empty list rather
 * than null.
 */
package cn.com.broadlink.unify.libs.data_logic.schedule.data;

import java.util.ArrayList;
import java.util.List;

public class DataCalendar {
    
    public List<String> counteddays = new ArrayList<>();
    
    public List<String> getCounteddays() {
        return counteddays;
    }
    
    public void setCounteddays(List<String> counteddays) {
        this.counteddays = counteddays;
    }
}
