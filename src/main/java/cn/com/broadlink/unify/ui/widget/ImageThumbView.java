/*
 * Shows one image thumbnail with a close icon and reports taps on either to a single
 * OnThumbClickListener: a tap on the picture calls OnThumbClick, and a tap on the close icon calls
 * OnThumbDelete. The caller loads the image itself through getThumbImageView.
 */
package cn.com.broadlink.unify.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;

public class ImageThumbView extends FrameLayout {
    public ImageView mIvPic;
    public ImageView                mIvClose;

    public ImageThumbView.OnThumbClickListener mListener;

    /**
     * The shorter constructors delegate, so inflation and listener setup happen once, in the
     * three-argument constructor.
     */
    public ImageThumbView(Context context) {
        this(context, null);
    }

    public ImageThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_image_thumb, this, true);
        initView();
    }

    private void initView() {
        mIvPic =  findViewById(R.id.iv_pic);
        mIvClose =  findViewById(R.id.iv_close);

        // mListener is read at click time, so a listener set after construction still receives
        // clicks; with none set, taps do nothing.
        mIvPic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mListener != null) {
                    mListener.OnThumbClick();
                }
            }
        });

        mIvClose.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                if (mListener != null) {
                    mListener.OnThumbDelete();
                }
            }
        });
    }

    public ImageView getThumbImageView () {
        return mIvPic;
    }

    public void setOnThumbClickListener(OnThumbClickListener listener) {
        this.mListener = listener;
    }

    public interface OnThumbClickListener {
        void OnThumbClick();
        void OnThumbDelete();
    }
}
