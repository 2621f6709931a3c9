// Stand-in for the device maker's SDK request changing an account's phone or e-mail.
package sdk.core.account.internal.param;

/** The new phone (with country code) or e-mail, its verification code and the passwords. */
public class ModifyAccountParam {
    public final String phoneOrEmail;
    public final String countryCode;
    public final String vcode;
    public final String password;
    public final String newPassword;

    public ModifyAccountParam(String email, String vcode, String password, String newPassword) {
        this(email, null, vcode, password, newPassword);
    }

    public ModifyAccountParam(String phone, String countryCode, String vcode, String password, String newPassword) {
        this.phoneOrEmail = phone;
        this.countryCode = countryCode;
        this.vcode = vcode;
        this.password = password;
        this.newPassword = newPassword;
    }
}
