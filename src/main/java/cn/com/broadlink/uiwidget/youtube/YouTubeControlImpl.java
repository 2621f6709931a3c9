/*
 * Declares the controls a YouTube player exposes, from cueing or loading a video by id through
 * seeking and reading its state.
 */
package cn.com.broadlink.uiwidget.youtube;

public interface YouTubeControlImpl {

    void onCueVideo(String videoId);

    void onLoadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void stop();

    void seekToMillis(double millis);

    YoutubePlayerView.STATE getPlayerState();

}
