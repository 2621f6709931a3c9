/*
 * Gives empty bodies for every YouTubeListener callback except onStateChange. A subclass must
 * therefore implement only state changes and may override whichever other callbacks it needs.
 */
package cn.com.broadlink.uiwidget.youtube;

public abstract class YouTubeStateListener implements YouTubeListener {

    @Override
    public void onReady() {

    }

    @Override
    public void onPlaybackQualityChange(String arg) {

    }

    @Override
    public void onPlaybackRateChange(String arg) {

    }

    @Override
    public void onError(String arg) {

    }

    @Override
    public void onApiChange(String arg) {

    }

    @Override
    public void onCurrentSecond(double second) {

    }

    @Override
    public void onDuration(double duration) {

    }

    @Override
    public void logs(String log) {

    }


}
