package cn.com.broadlink.unify.libs.data_logic.device.data;

/**
 * EventBus message: device control pages (UI scripts) were downloaded, so screens that show
 * device names or icons from them refresh.
 */
public class MessageEndpointUiResInfo {
}
