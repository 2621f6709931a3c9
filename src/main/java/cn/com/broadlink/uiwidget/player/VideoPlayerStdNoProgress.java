/*
 * Shows video with the top bar, bottom bar and bottom progress bar kept hidden whenever the base
 * player resets, toggles or sets its controls, and turns off progress saving on construction.
 * Tapping the blank area is passed on to the start button. The player tells an optional listener
 * when playback enters the playing state.
 */
package cn.com.broadlink.uiwidget.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

public class VideoPlayerStdNoProgress extends VideoPlayerStd {
    public VideoPlayerStdNoProgress(Context context) {
        super(context);
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        // SAVE_PROGRESS is read through the class name, so it is static: creating one of these
        // players turns progress saving off for every BaseVideoPlayer, not just this one.
        BaseVideoPlayer.SAVE_PROGRESS = false;
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void dissmissControlView() {
        // In the normal, error and auto-complete states nothing is hidden, so the controls stay as
        // the base player left them.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            // post queues the changes on this view's message queue, so they run on the UI thread
            // after the current call returns.
            post(() -> {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                // The field is copied to a local so the null check and the dismiss act on the same
                // reference.
                PopupWindow popWindow = clarityPopWindow;
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                // In tiny-screen mode the bottom progress bar keeps its current visibility.
                if (screen != SCREEN_TINY) {
                    bottomProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }



    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("BaseVideoPlayer", "click blank");
        // performClick runs the start button's own click handler. The bars are then hidden again
        // in case super.onClickUiToggle showed them.
        startButton.performClick();
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnPlayStateChangedListener != null) {
            mOnPlayStateChangedListener.onPlaying();
        }
    }

    /**
     * The topCon, bottomCon and bottomPro arguments are ignored, so those three views stay GONE
     * whatever the base player asks for.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(thumbImg);
        mRetryLayout.setVisibility(retryLayout);
    }

    public OnPlayStateChangedListener mOnPlayStateChangedListener;

    public void setOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
        mOnPlayStateChangedListener = onPlayStateChangedListener;
    }

    public interface OnPlayStateChangedListener {
        void onPlaying();
    }

}
