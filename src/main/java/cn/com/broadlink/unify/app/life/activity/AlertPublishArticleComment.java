/*
 * Shows a bottom-anchored comment dialog whose publish button is enabled only while the text has
 * non-whitespace content. Pressing publish hands the raw text and a PublishCallback to the
 * caller's listener. When the caller reports success, the text is cleared and the dialog closes
 * after 500 ms. Every dismissal saves the current text as a draft in private SharedPreferences,
 * keyed by the logged-in user's id. The constructor restores that draft into the editor.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AlertPublishArticleComment extends Dialog{

    public Context                  mContext;
    public EditText                 mEditTvComment;
    public Button                   mBtnPublish;
    public PublishButtonClickListener mPublishButtonClickListener;
    /**
     * Holds one draft per account, keyed by user id, so different users on the device never see
     * each other's unfinished comment.
     */
    public SharedPreferences             mHistorySP;

    /**
     * Returns the dialog itself so a caller can chain show(); if no listener is ever set, pressing
     * publish does nothing.
     */
    public Dialog setPublishButtonClickListener(PublishButtonClickListener publishButtonClickListener){
        mPublishButtonClickListener =  publishButtonClickListener;
        return this;
    }

    public AlertPublishArticleComment(Context context) {
        super(context, R.style.BLTheme_Dialog);
        mContext = context;
        // Must be opened before initDialog, because initView reads the saved draft from it.
        mHistorySP = context.getSharedPreferences("HistoryArticleComment", Context.MODE_PRIVATE);
        initDialog();
    }

    private void initDialog() {
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = BLSettings.P_WIDTH;
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {

        View  linearLayout = LinearLayout.inflate(mContext,R.layout.alert_article_comment_view, null);
        mEditTvComment = (EditText)linearLayout.findViewById(R.id.edtv_publish_comment);
        mBtnPublish = (Button)linearLayout.findViewById(R.id.btn_publish);
        setContentView(linearLayout);
        mEditTvComment.setHint(BLMultiResourceFactory.text(R.string.ilife_detail_tip_release_comment));
        // Whitespace-only text trims to length 0, so three spaces keep publish disabled while "a "
        // enables it.
        mEditTvComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnPublish.setEnabled(s.toString().trim().length() >0);
            }
        });
        mBtnPublish.setText(BLMultiResourceFactory.text(R.string.button_ilife_edit_release));
        mBtnPublish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The untrimmed text is sent. The dialog stays open until the listener calls
                // onSubmitSuccess, so a failed submit keeps the text.
                String commentText = mEditTvComment.getText().toString();
                if (mPublishButtonClickListener != null){
                    mPublishButtonClickListener.onClick(commentText, new PublishCallback() {
                        @Override
                        public void onSubmitSuccess() {
                            // Clearing first means the dismiss listener later caches an empty
                            // string, so a published comment is not restored as a draft next time.
                            mEditTvComment.setText(null);
                            // A Handler created with no looper argument binds to the calling
                            // thread's looper, so onSubmitSuccess has to run on a looper thread,
                            // normally the main one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 延迟500毫秒再关闭
                                    dismiss();
                                }
                            }, 500);

                        }
                    });
                }
            }
        });

        // Fires on every dismissal, whether from back, an outside touch or a successful publish.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭开关的时候给缓存下
                cacheComment();

            }
        });

        // Runs after the watcher is attached, so a restored draft also enables publish, and the
        // cursor is placed after the draft's last character.
        String history = mHistorySP.getString(BLAccountCacheHelper.userInfo().getUserId(), null);
        if (!TextUtils.isEmpty(history)){
            mEditTvComment.setText(history);
            mEditTvComment.setSelection(history.length());
        }

    }


    public interface PublishButtonClickListener{
        void onClick(String text, PublishCallback publishCallback);
    }

    public interface PublishCallback{
        void onSubmitSuccess();
    }


    @Override
    public void show() {
        // The keyboard request is made before super.show.
        BLKeyboardUtils.showSoftInput(mEditTvComment);
        super.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit text is still attached to
        // the window.
        BLKeyboardUtils.hideSoftInput(mEditTvComment);
        super.dismiss();
    }
    /**
     * 缓存评论
     */
    private void cacheComment(){
         // Writes even an empty string, which overwrites any earlier draft; apply() stores the
         // value asynchronously.
         String commentStr= mEditTvComment.getText().toString();
         SharedPreferences.Editor edit = mHistorySP.edit();
         edit.putString(BLAccountCacheHelper.userInfo().getUserId(), commentStr);
         edit.apply();
    }
}
