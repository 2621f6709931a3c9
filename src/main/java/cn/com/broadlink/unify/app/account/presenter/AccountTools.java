package cn.com.broadlink.unify.app.account.presenter;

/**
 * Local checks of what the user types on the account screens, made before anything is sent to the cloud.
 */
public class AccountTools {

    private AccountTools() {
    }

    /**
     * The password rule: it holds at least one letter and at least one digit. Null or empty fails.
     */
    public static boolean isPassword(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            }
        }
        return letter && digit;
    }
}
