/*
 * Event object that carries an integer sort value.
 */
package cn.com.broadlink.unify.app.life.common;

public class EventArticleSortChanged {

    public int sort;

    public EventArticleSortChanged(int sort) {
        setSort(sort);
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
