/*
 * Fieldless event; FileSelectListAdapter posts one after each selection toggle.
 */
package cn.com.broadlink.unify.app.file_lib.data;

public class EventBusFileSelectChanged {
}
