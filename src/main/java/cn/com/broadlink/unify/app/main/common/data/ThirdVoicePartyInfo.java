/*
 * Groups the string settings for one third-party voice entry: agent and client ids, redirect URI,
 * icon, name, intent path and URL, server support and skill stage. Every field is a public String
 * stored as given. The getters return the stored value, and the setters overwrite it without
 * parsing or checks, so an unset field reads as null.
 */
package cn.com.broadlink.unify.app.main.common.data;

public class ThirdVoicePartyInfo {
    public String agentId;
    public String clientId;
    public String icon;
    public String intentPath;
    public String intentUrl;
    public String name;
    public String redirectUri;
    /**
     * Kept as a raw string; nothing here parses or splits it, so callers must interpret it
     * themselves.
     */
    public String serverSupport;
    /**
     * Also held verbatim, with no range or value check.
     */
    public String skillStage;

    public String getAgentId() {
        return agentId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntentPath() {
        return intentPath;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public String getName() {
        return name;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getServerSupport() {
        return serverSupport;
    }

    public String getSkillStage() {
        return skillStage;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntentPath(String intentPath) {
        this.intentPath = intentPath;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setServerSupport(String serverSupport) {
        this.serverSupport = serverSupport;
    }

    public void setSkillStage(String skillStage) {
        this.skillStage = skillStage;
    }
}
