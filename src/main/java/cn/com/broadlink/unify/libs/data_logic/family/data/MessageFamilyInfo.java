package cn.com.broadlink.unify.libs.data_logic.family.data;

/**
 * EventBus message telling that the family list or the current family changed.
 */
public class MessageFamilyInfo {
}
