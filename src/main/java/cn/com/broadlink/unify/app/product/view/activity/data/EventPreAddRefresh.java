/*
 * Holds no data, so an instance conveys meaning only through its type.
 */
package cn.com.broadlink.unify.app.product.view.activity.data;

public class EventPreAddRefresh {
    public EventPreAddRefresh() {
    }
}
