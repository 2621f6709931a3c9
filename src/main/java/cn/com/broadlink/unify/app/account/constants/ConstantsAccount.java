/*
 * Shared keys and values for the account screens' intents and preferences.
 */
package cn.com.broadlink.unify.app.account.constants;

public class ConstantsAccount {

    /**
     * In the sign-up fragment, INTENT_DATA carries a CountryZipCodeInfo to and from the country
     * picker, and INTENT_ACCOUNT passes the typed email on to the login screen.
     */
    public static final String INTENT_ACCOUNT                   = "INTENT_ACCOUNT";
    public static final String INTENT_VALUE               = "INTENT_VALUE";
    public static final String INTENT_NAME               = "INTENT_NAME";
    public static final String INTENT_ID                 = "INTENT_ID";
    public static final String INTENT_CODE               = "INTENT_CODE";
    public static final String INTENT_DATA                      = "INTENT_DATA";
    public static final String INTENT_ACTION                   = "INTENT_ACTION";
    public static final String INTENT_PIVACY_TERAM_WITHDRAW     = "INTENT_PIVACY_TERAM_WITHDRAW";
    public static final String INTENT_ARRAY                     = "INTENT_ARRAY";

    /**
     * Holds the value 60; its unit is not set here.
     */
    public static final int MAX_DELAY_TIME_VCODE                = 60;

    public static final String WX_STATE                         = "broadlink_wx";

    public static final String PREFERENCE_EMAIL_MARKETING_STATUS = "preference_email_marketing_status";

}
