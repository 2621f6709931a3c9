/*
 * Carries no data; posted on the default EventBus each time the ad list is replaced.
 */
package cn.com.broadlink.unify.libs.data_logic.operation.data;

/**
 * 广告数据刷新事件
 */
public class EventAdvertRefresh {

    public EventAdvertRefresh() {
    }
}
