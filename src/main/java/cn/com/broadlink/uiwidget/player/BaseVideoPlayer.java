package cn.com.broadlink.uiwidget.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A video player view on the system MediaPlayer, drawing into a TextureView. Only one player
 * plays at a time: starting one releases the one playing before. The state goes
 * {@link #STATE_NORMAL} → {@link #STATE_PREPARING} → {@link #STATE_PLAYING} ⇄ {@link #STATE_PAUSE}
 * → {@link #STATE_AUTO_COMPLETE}, or {@link #STATE_ERROR}; each change calls its onStateXxx hook,
 * which subclasses use to update their controls.
 */
public class BaseVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL        = 0;
    public static final int STATE_PREPARING     = 1;
    public static final int STATE_PLAYING       = 5;
    public static final int STATE_PAUSE         = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR         = 8;

    public static final int SCREEN_NORMAL     = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY       = 2;

    /**
     * When true, a player stopped before the end starts again where it stopped (per URL, for as
     * long as the app runs).
     */
    public static boolean SAVE_PROGRESS = true;

    private static final Map<String, Integer> PROGRESS = new HashMap<>();

    /** The player that owns the media player now, if any. */
    private static BaseVideoPlayer sCurrentPlayer;
    /** Whether {@link #goOnPlayOnPause()} paused the current player (so resume plays it again). */
    private static boolean         sPausedByLifecycle;

    public int    state  = STATE_NORMAL;
    public int    screen = SCREEN_NORMAL;
    public String mUrl;
    public String mTitle;

    public final TextureView mTextureView;
    public MediaPlayer       mMediaPlayer;
    private Surface          mSurface;

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** Sets the video to play and puts the player back to its start state. */
    public void setUp(String url, String title) {
        if (url != null && url.equals(mUrl) && state != STATE_NORMAL && state != STATE_ERROR) {
            return;
        }
        if (sCurrentPlayer == this) {
            releaseMediaPlayer();
        }
        mUrl = url;
        mTitle = title;
        onStateNormal();
    }

    /** Prepares and plays the video set with {@link #setUp(String, String)}. */
    public void startVideo() {
        if (mUrl == null) {
            return;
        }
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            sCurrentPlayer.reset();
        }
        releaseMediaPlayer();
        sCurrentPlayer = this;
        sPausedByLifecycle = false;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            mMediaPlayer.setDataSource(mUrl);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) {
                    return;
                }
                Integer position = SAVE_PROGRESS ? PROGRESS.get(mUrl) : null;
                if (position != null && position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
                onStatePlaying();
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                PROGRESS.remove(mUrl);
                onStateAutoComplete();
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                onStateError();
                return true;
            });
            onStatePreparing();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            onStateError();
        }
    }

    /** Pauses a playing video. */
    public void pause() {
        if (state == STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            saveProgress();
            onStatePause();
        }
    }

    /** Plays a paused video again. */
    public void resume() {
        if (state == STATE_PAUSE && mMediaPlayer != null) {
            mMediaPlayer.start();
            onStatePlaying();
        }
    }

    /** Stops and releases the video, keeping the URL; the player is back to its start state. */
    public void reset() {
        if (sCurrentPlayer == this) {
            saveProgress();
            releaseMediaPlayer();
            sCurrentPlayer = null;
        }
        onStateNormal();
    }

    /** Position played, in ms (0 when nothing plays). */
    public int getCurrentPositionWhenPlaying() {
        if (mMediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /** Length of the video in ms (0 before it is prepared). */
    public int getDuration() {
        if (mMediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    private void saveProgress() {
        if (SAVE_PROGRESS && mUrl != null && mMediaPlayer != null
                && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            PROGRESS.put(mUrl, mMediaPlayer.getCurrentPosition());
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.release();
        }
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
    }

    public void onStatePause() {
        state = STATE_PAUSE;
    }

    public void onStateError() {
        state = STATE_ERROR;
        releaseMediaPlayer();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
    }

    /** Pauses the video playing now (e.g. when the screen goes to the background). */
    public static void goOnPlayOnPause() {
        if (sCurrentPlayer != null && sCurrentPlayer.state == STATE_PLAYING) {
            sCurrentPlayer.pause();
            sPausedByLifecycle = true;
        }
    }

    /** Plays again the video that {@link #goOnPlayOnPause()} paused. */
    public static void goOnPlayOnResume() {
        if (sCurrentPlayer != null && sPausedByLifecycle && sCurrentPlayer.state == STATE_PAUSE) {
            sCurrentPlayer.resume();
        }
        sPausedByLifecycle = false;
    }

    /** Stops and releases the video playing now (e.g. when the screen is closed). */
    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.reset();
        }
        sPausedByLifecycle = false;
    }
}
