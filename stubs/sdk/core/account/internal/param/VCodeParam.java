// Stand-in for the device maker's SDK verification-code request.
package sdk.core.account.internal.param;

/** Where a verification code goes: a phone (with its country code) or an e-mail address. */
public class VCodeParam {
    public final String phoneOrEmail;
    public final String countryCode;

    public VCodeParam(String phoneOrEmail) {
        this(phoneOrEmail, null);
    }

    public VCodeParam(String phoneOrEmail, String countryCode) {
        this.phoneOrEmail = phoneOrEmail;
        this.countryCode = countryCode;
    }
}
