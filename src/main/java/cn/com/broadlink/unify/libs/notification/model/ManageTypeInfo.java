/*
 * Pairs an action string with the target of a push token, given as a user and a user type. The
 * class defines favor/quitfavor as action values and "app" as a user type.
 */
package cn.com.broadlink.unify.libs.notification.model;

public class ManageTypeInfo {

    /**
     * The two action values defined here. action is a plain String, so other values are not
     * rejected by this class.
     */
    public static final String ACTION_FAVOR      = "favor";
    public static final String ACTION_QUIT_FAVOR = "quitfavor";

    /**
     * Starts null; nothing here creates a TokenType automatically.
     */
    public TokenType tokentype;
    public String    action;

    public String getAction() {
        return action;
    }

    public TokenType getTokentype() {
        return tokentype;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTokentype(TokenType tokentype) {
        this.tokentype = tokentype;
    }

    public static class TokenType {

        public String touser;
        public String tousertype;

        public String getTouser() {
            return touser;
        }

        public String getTousertype() {
            return tousertype;
        }

        public void setTouser(String touser) {
            this.touser = touser;
        }

        public void setTousertype(String tousertype) {
            this.tousertype = tousertype;
        }

        /**
         * The only user-type constant defined; tousertype itself accepts any string.
         */
        public static final String TO_USER_TYPE_APP = "app";
    }


}
