/*
 * Carries no fields or methods, so only its type distinguishes it from other event objects.
 */
package cn.com.broadlink.unify.app.nfc.event;

public class ScanNfcSuccessEvent {
}
