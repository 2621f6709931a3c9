/*
 * Receives the player page's JavaScript calls, which arrive off the main thread. It converts their
 * string arguments (state codes to states, seconds to doubles) and posts each event to the main
 * thread. There the event goes to a snapshot of the listener list. Listeners are kept once each,
 * in the order they were added, and add and remove change the list that the posted runnables copy.
 */
package cn.com.broadlink.uiwidget.youtube;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The object the player page calls (as "YTBridge") with the YouTube player's events. Each event
 * is handed on the main thread to every listener added.
 */
public class YTBridge {

    private final List<YouTubeListener> mListeners = new ArrayList<>();
    private final Handler               mHandler   = new Handler(Looper.getMainLooper());

    public void addListener(YouTubeListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets every event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(YouTubeListener listener) {
        mListeners.remove(listener);
    }

    private interface Event {
        void send(YouTubeListener listener);
    }

    private void post(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener may add or remove listeners during its
                // callback without a ConcurrentModificationException.
                for (YouTubeListener listener : new ArrayList<>(mListeners)) {
                    event.send(listener);
                }
            }
        });
    }

    /**
     * Maps the player's state code (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering,
     * 5 cued) or name to a state.
     */
    static YoutubePlayerView.STATE toState(String state) {
        if (state == null) {
            return YoutubePlayerView.STATE.NONE;
        }
        // Trimming and upper-casing let " playing " or "Playing" match. For example, "2" and
        // "paused" both give PAUSED, while "4" or unknown text gives NONE.
        switch (state.trim().toUpperCase()) {
            case "-1":
            case "UNSTARTED":
                return YoutubePlayerView.STATE.UNSTARTED;
            case "0":
            case "ENDED":
                return YoutubePlayerView.STATE.ENDED;
            case "1":
            case "PLAYING":
                return YoutubePlayerView.STATE.PLAYING;
            case "2":
            case "PAUSED":
                return YoutubePlayerView.STATE.PAUSED;
            case "3":
            case "BUFFERING":
                return YoutubePlayerView.STATE.BUFFERING;
            case "5":
            case "CUED":
                return YoutubePlayerView.STATE.CUED;
            default:
                return YoutubePlayerView.STATE.NONE;
        }
    }

    @JavascriptInterface
    public void onReady(String arg) {
        // The argument is not used, and listeners only learn that the player is ready.
        post(YouTubeListener::onReady);
    }

    @JavascriptInterface
    public void onStateChange(final String state) {
        // The state is converted here on the calling thread, and only the result is posted.
        final YoutubePlayerView.STATE value = toState(state);
        post(listener -> listener.onStateChange(value));
    }

    @JavascriptInterface
    public void onPlaybackQualityChange(final String arg) {
        post(listener -> listener.onPlaybackQualityChange(arg));
    }

    @JavascriptInterface
    public void onPlaybackRateChange(final String arg) {
        post(listener -> listener.onPlaybackRateChange(arg));
    }

    @JavascriptInterface
    public void onError(final String arg) {
        post(listener -> listener.onError(arg));
    }

    @JavascriptInterface
    public void onApiChange(final String arg) {
        post(listener -> listener.onApiChange(arg));
    }

    @JavascriptInterface
    public void currentSeconds(final String seconds) {
        // For example, "12.5" gives 12.5, while null or text that is not a number gives 0.
        final double value = parse(seconds);
        post(listener -> listener.onCurrentSecond(value));
    }

    @JavascriptInterface
    public void duration(final String seconds) {
        final double value = parse(seconds);
        post(listener -> listener.onDuration(value));
    }

    @JavascriptInterface
    public void logs(final String log) {
        post(listener -> listener.logs(log));
    }

    private static double parse(String value) {
        try {
            // NumberFormatException for bad text and NullPointerException for null are both
            // RuntimeExceptions, so both end as 0.
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
