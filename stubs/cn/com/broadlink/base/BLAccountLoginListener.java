// Stand-in for the device maker's SDK listener told of account logins.
package cn.com.broadlink.base;

/** Told by the account module each time a login is saved. */
public interface BLAccountLoginListener {
    void onLogin(BLLoginResult loginResult);
}
