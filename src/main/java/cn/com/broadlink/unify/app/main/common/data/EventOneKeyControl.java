package cn.com.broadlink.unify.app.main.common.data;

/**
 * 一键控制事件
 */
public class EventOneKeyControl {
}
