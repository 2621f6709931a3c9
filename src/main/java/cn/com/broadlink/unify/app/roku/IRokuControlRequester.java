/*
 * Operations a Roku remote screen exposes: keys, text entry, and app and channel lists.
 */
package cn.com.broadlink.unify.app.roku;

public interface IRokuControlRequester {
    void controlButton(String button);

    void openInputTexts();

    void toAppListPage();

    void toChannelListPage();
}
