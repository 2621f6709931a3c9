// Stands in for Huawei scan kit's RemoteView (the scan kit is not served); decodes camera frames with ZXing core.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview that decodes each frame and reports found codes to its {@link OnResultCallback}.
 * Built with {@link Builder}; the host forwards its lifecycle (onCreate ... onDestroy). The camera
 * runs between onResume and onPause. Without continuous scanning, scanning pauses after the first
 * result until {@link #resumeContinuouslyScan()}.
 */
public class RemoteView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "RemoteView";

    private final boolean mContinuouslyScan;
    private final int mScanType;
    private final SurfaceView mSurfaceView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mDecoder;

    private OnResultCallback mCallback;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private boolean mResumed;
    private volatile boolean mPaused;
    private volatile boolean mDecoding;

    private RemoteView(Builder builder) {
        super(builder.mContext);
        mContinuouslyScan = builder.mContinuouslyScan;
        mScanType = builder.mScanType;
        mSurfaceView = new SurfaceView(builder.mContext);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        mDecoder = Executors.newSingleThreadExecutor();
    }

    public void onStart() {
    }

    public void onResume() {
        mResumed = true;
        startCamera();
    }

    public void onPause() {
        mResumed = false;
        stopCamera();
    }

    public void onStop() {
    }

    public void onDestroy() {
        stopCamera();
        if (mDecoder != null) {
            mDecoder.shutdownNow();
            mDecoder = null;
        }
    }

    /** Stops reporting results until {@link #resumeContinuouslyScan()}. */
    public void pauseContinuouslyScan() {
        mPaused = true;
    }

    public void resumeContinuouslyScan() {
        mPaused = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        stopCamera();
    }

    private void startCamera() {
        if (mCamera != null || !mResumed || !mSurfaceReady) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // No camera, or no permission for it: the view stays blank.
            Log.w(TAG, "camera unavailable", e);
            stopCamera();
        }
    }

    private void stopCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.w(TAG, "stop preview", e);
        }
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPaused || mDecoding || mDecoder == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        final byte[] frame = data.clone();
        mDecoding = true;
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                final HmsScan[] result = ScanUtil.decode(
                        new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false), mScanType, false);
                mDecoding = false;
                if (result.length == 0) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPaused || mCallback == null) {
                            return;
                        }
                        if (!mContinuouslyScan) {
                            mPaused = true;
                        }
                        mCallback.onResult(result);
                    }
                });
            }
        });
    }

    public static class Builder {
        private Activity mContext;
        private boolean mContinuouslyScan = true;
        private int mScanType = HmsScanBase.ALL_SCAN_TYPE;

        public Builder setContext(Activity context) {
            mContext = context;
            return this;
        }

        /**
         * The scan area in screen pixels. The whole camera frame is decoded, which covers it.
         */
        public Builder setBoundingBox(Rect boundingBox) {
            // This stub ignores the box, so a code anywhere in the camera frame is reported.
            // Huawei's scan kit scans only inside the given box.
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            mContinuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int type, int... moreTypes) {
            // With one type, that type is kept. With any further types, this stub scans for every
            // type, where the scan kit scans only for the types given.
            mScanType = moreTypes.length == 0 ? type : HmsScanBase.ALL_SCAN_TYPE;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
