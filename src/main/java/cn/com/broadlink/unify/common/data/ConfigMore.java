package cn.com.broadlink.unify.common.data;

/**
 * "More" section of the app function config: which extra entries the settings show (FAE
 * tools, event logging, official website, privacy terms).
 */
public class ConfigMore {
    public boolean fae;
    public boolean logEvent;
    public boolean officicalWebsite;
    public boolean privacyTerm;

    public boolean isFae() {
        return fae;
    }

    public void setFae(boolean fae) {
        this.fae = fae;
    }

    public boolean isLogEvent() {
        return logEvent;
    }

    public void setLogEvent(boolean logEvent) {
        this.logEvent = logEvent;
    }

    public boolean isOfficicalWebsite() {
        return officicalWebsite;
    }

    public void setOfficicalWebsite(boolean officicalWebsite) {
        this.officicalWebsite = officicalWebsite;
    }

    public boolean isPrivacyTerm() {
        return privacyTerm;
    }

    public void setPrivacyTerm(boolean privacyTerm) {
        this.privacyTerm = privacyTerm;
    }
}
