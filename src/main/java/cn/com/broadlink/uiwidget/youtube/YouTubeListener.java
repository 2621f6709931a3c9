/*
 * Declares the callbacks a YouTube player sends: readiness, state, quality, rate and API changes,
 * errors, current second, duration and log text.
 */
package cn.com.broadlink.uiwidget.youtube;

public interface YouTubeListener {

    public void onReady();
    public void onStateChange(YoutubePlayerView.STATE state);
    public void onPlaybackQualityChange(String arg);
    public void onPlaybackRateChange(String arg);
    public void onError(String arg);
    public void onApiChange(String arg);
    public void onCurrentSecond(double second);
    public void onDuration(double duration);
    public void logs(String log);

}
