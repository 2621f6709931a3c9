/*
 * Builds the standard controls in code on top of the base player's video surface and sets their
 * visibility in the state hooks. Each hook calls the base hook first, so `state` is already
 * updated when the controls change. Two runnables share the view's message queue: one hides the
 * bars after a delay, and one refreshes both progress bars every 300 ms while playing.
 * onStatePlaying removes any pending copy of each runnable before posting it again. The seek bar
 * and both progress bars all work in percent of the duration, from 0 to 100.
 */
package cn.com.broadlink.uiwidget.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The standard player: a poster shown before playing, a start/pause button in the middle, a
 * loading spinner, a top bar with the title, a bottom bar with a seek bar, a thin progress line
 * at the bottom while the bars are hidden, and a retry area after an error. A tap on the video
 * shows or hides the bars; they hide by themselves a while after playing starts.
 */
public class VideoPlayerStd extends BaseVideoPlayer {

    /**
     * Milliseconds the bars stay up after playing starts, after a tap shows them, or after the
     * user lets go of the seek bar while playing.
     */
    private static final long CONTROL_HIDE_DELAY = 2500;
    /**
     * Milliseconds between progress bar updates while playing.
     */
    private static final long PROGRESS_INTERVAL  = 300;

    public final LinearLayout topContainer;
    public final TextView     titleTextView;
    public final LinearLayout bottomContainer;
    public final SeekBar      progressBar;
    public final ProgressBar  bottomProgressBar;
    public final ProgressBar  loadingProgressBar;
    public final ImageView    posterImageView;
    public final ImageView    startButton;
    public final LinearLayout mRetryLayout;
    /** The clarity choice popup, when one is open. */
    public PopupWindow        clarityPopWindow;

    /**
     * Posted with a delay to hide the bars, and removed whenever they must stay up, such as during
     * a seek-bar drag or on pause.
     */
    private final Runnable mDismissControlTask = this::dissmissControlView;
    /**
     * Each run posts itself again only while playing with a known duration, so a pause, an error
     * or the end stops the loop without removing it.
     */
    private final Runnable mProgressTask       = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            if (state == STATE_PLAYING && duration > 0) {
                // Uses long math so that 100 × position cannot overflow an int on long videos;
                // e.g. position 45,000 ms of 180,000 ms gives 25.
                int percent = (int) (100L * getCurrentPositionWhenPlaying() / duration);
                progressBar.setProgress(percent);
                bottomProgressBar.setProgress(percent);
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayerStd(Context context) {
        this(context, null);
    }

    public VideoPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        // Children are drawn in the order they are added, so the poster covers the base's video
        // surface and the later controls sit over the poster.
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topContainer = new LinearLayout(context);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topContainer.addView(titleTextView);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        progressBar = new SeekBar(context);
        // The 0–100 range matches the percent values written by the progress task.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. setProgress from the progress task reports fromUser
                // false, so updates never turn into seeks. E.g. progress 40 of a 200,000 ms video
                // seeks to 80,000 ms.
                if (fromUser && mMediaPlayer != null && getDuration() > 0) {
                    mMediaPlayer.seekTo((int) ((long) getDuration() * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bars up while the thumb is held.
                removeCallbacks(mDismissControlTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bars hide again only while playing; while paused they stay up.
                if (state == STATE_PLAYING) {
                    postDelayed(mDismissControlTask, CONTROL_HIDE_DELAY);
                }
            }
        });
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The thin line shown at the bottom in place of the bars while they are hidden; it uses
        // the same percent as the seek bar.
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> onClickStart());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRetryLayout = new LinearLayout(context);
        mRetryLayout.setGravity(Gravity.CENTER);
        ImageView retry = new ImageView(context);
        retry.setImageResource(android.R.drawable.ic_menu_rotate);
        mRetryLayout.addView(retry);
        // Prepares the same URL again; startVideo releases any media player left over first.
        mRetryLayout.setOnClickListener(v -> startVideo());
        // Added last and at full size, so when shown it lies over every other control and takes
        // the taps.
        addView(mRetryLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A tap anywhere else on the player toggles the bars.
        setOnClickListener(v -> onClickUiToggle());
        // The state already starts as STATE_NORMAL, so the normal layout is applied directly here
        // rather than through onStateNormal.
        changeUiToNormal();
    }

    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        // Runs after super.setUp, so the title is shown even when super returned early for the
        // same URL.
        titleTextView.setText(title);
    }

    /** The start button: starts, pauses, plays on, or starts again, depending on the state. */
    public void onClickStart() {
        // From an error or after the end, the video is started again; completion clears the saved
        // position, so a finished video plays from the start.
        if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            startVideo();
        } else if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSE) {
            resume();
        }
    }

    /** A tap on the video: shows the bars when hidden, hides them when shown. */
    public void onClickUiToggle() {
        // Taps while preparing change nothing, so only the spinner shows.
        if (state == STATE_PREPARING) {
            return;
        }
        // The bottom bar's visibility stands for whether the bars are shown.
        if (bottomContainer.getVisibility() == VISIBLE) {
            dissmissControlView();
        } else {
            // Shows both bars and the start button, hides the spinner, progress line and retry
            // area, and shows the poster only before playing or after the end.
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE,
                    (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE) ? VISIBLE : INVISIBLE,
                    INVISIBLE, INVISIBLE);
            updateStartImage();
            // Restarts the hide timer from now; when not playing, nothing is posted, so the bars
            // stay up.
            removeCallbacks(mDismissControlTask);
            if (state == STATE_PLAYING) {
                postDelayed(mDismissControlTask, CONTROL_HIDE_DELAY);
            }
        }
    }

    /** Hides the bars and the start button (not before playing, after the end or after an error). */
    public void dissmissControlView() {
        // In these three states the bars belong to the resting layout, so they stay up. The hiding
        // is posted, so it runs after work already queued on the view.
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            post(() -> {
                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                // In the tiny screen mode the thin progress line stays hidden.
                if (screen != SCREEN_TINY) {
                    bottomProgressBar.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Visibility (View.VISIBLE, INVISIBLE or GONE) of the top bar, bottom bar, start button,
     * loading spinner, poster, bottom progress line and retry area.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    private void updateStartImage() {
        // Shows the pause icon while playing and the play icon in every other state, so the button
        // shows what a tap will do.
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    public void changeUiToNormal() {
        // Top bar, start button and poster are shown; the bottom bar and spinner are hidden; the
        // retry area is removed from the layout.
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Stops progress updates and clears both bars, so a new video starts from an empty bar.
        removeCallbacks(mProgressTask);
        progressBar.setProgress(0);
        bottomProgressBar.setProgress(0);
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // Only the spinner shows, over the poster, while the media player prepares.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartImage();
        // Removing before posting keeps a single copy of each task queued when playing starts
        // again after a resume.
        removeCallbacks(mProgressTask);
        post(mProgressTask);
        removeCallbacks(mDismissControlTask);
        postDelayed(mDismissControlTask, CONTROL_HIDE_DELAY);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // The bars stay up while paused, and the progress task ends by itself because the state is
        // no longer playing.
        removeCallbacks(mDismissControlTask);
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    @Override
    public void onStateError() {
        // The base hook sets the state and releases the media player before the retry area takes
        // over the view.
        super.onStateError();
        removeCallbacks(mProgressTask);
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // After the end, the poster and start button come back so that a tap plays again; the last
        // progress value stays on the bars.
        removeCallbacks(mProgressTask);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }
}
