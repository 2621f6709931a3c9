package cn.com.broadlink.unify.libs.multi_language.data;

/**
 * A language the server holds resources for: its tag ("en", "zh-CN") and display name.
 */
public class AppResLanguageInfo {

    private String language;

    private String name;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
