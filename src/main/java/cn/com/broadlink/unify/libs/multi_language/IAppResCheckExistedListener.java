package cn.com.broadlink.unify.libs.multi_language;

/**
 * Answer of the check whether the server holds resources for a language.
 */
public interface IAppResCheckExistedListener {

    /**
     * True when it does, false when it does not, null when the server gave no answer.
     */
    void onCompleted(Boolean existed);
}
