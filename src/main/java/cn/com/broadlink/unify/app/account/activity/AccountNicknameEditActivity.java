/*
 * Lets the user edit their account nickname. onCreate injects the account service, builds the
 * screen and registers the save button and input listener. onResume refills the input from the
 * cached user info. Saving trims the text, rejects emoji with a tip, ignores an empty name, and
 * otherwise calls the account service off the main thread behind a progress dialog. The screen
 * closes on success or shows the error message on failure.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountNicknameEditActivity extends TitleActivity {

    /**
     * The annotation gives the layout id of this input and the resource key of its hint text.
     */
    @BLViewInject(id = R.id.itv_nickname, hintKey = R.string.common_account_info_nickname)
    public BLInputTextView mITVNickName;

    /**
     * Set in setListener from the button addRightBtn returns, so the content listener can enable
     * it and recolour it; null until setListener has run.
     */
    public Button mSaveBtn;

    /**
     * Assigned by AccountNicknameEditActivity_MembersInjector when AndroidInjection.inject runs in
     * onCreate; it is read only when a save starts.
     */
    public BLAccountService mBLBlAccountService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection here comes after super.onCreate; that still works because the service is used
        // only once the user saves.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_account_nick_name_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_info_nickname));
        setBackBlackVisible();
        // Runs after setContentView and setTitle so the title bar and the input exist when the
        // button and listener are attached.
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any unsaved edit is replaced by the cached nickname when the
        // screen comes back to the foreground.
        initView();
    }

    private void initView() {
        mITVNickName.setText(BLAccountCacheHelper.userInfo().getUserNickName());
    }

    private void saveName() {
        // Trimming turns "  Ann " into "Ann", and makes an all-space entry empty, which is then
        // dropped without a message.
        String nickname = mITVNickName.getText().trim();
        // The emoji check comes first, so a name with emoji only shows the tip and never reaches
        // the service.
        if (BLRegexUtils.isEmoji(nickname)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
        } else {
            if (!TextUtils.isEmpty(nickname)) {
                saveNickName(mITVNickName.getText().trim());
            }
        }
    }

    private void saveNickName(String name) {
        // The request runs on the io scheduler and the callbacks on the main thread, because they
        // show and close the dialog and navigate back.
        mBLBlAccountService.modifyUserNickname(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    // One dialog per request; onSubscribe creates it before any onNext, onError or
                    // onComplete can use it.
                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = BLProgressDialog.createDialog(AccountNicknameEditActivity.this);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(BLBaseResult baseResult) {
                        // A null or failed result shows the server error and keeps the screen open
                        // so the user can retry; only a succeeded result leaves through back().
                        if (baseResult != null && baseResult.succeed()) {
                            back();
                        } else {
                            BLHttpErrCodeMsgUtils.errorMsgShow(baseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete, never both, so forwarding
                        // here is what dismisses the dialog on failure. The error display is shown
                        // the same way as for a null result.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // On success this runs after onNext has already called back(), and it
                        // closes the dialog that onSubscribe opened.
                        progressDialog.dismiss();
                    }
                });
    }

    private void setListener() {
        mSaveBtn = addRightBtn(R.string.common_general_button_save, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveName();
            }
        });

        mITVNickName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean arg) {
                // Enabled state follows the trimmed length: "   " gives 0 and disables Save in the
                // grey disabled colour, " a" gives 1 and enables it.
                boolean hasName = mITVNickName.getText().trim().length() > 0;
                mSaveBtn.setEnabled(hasName);
                mSaveBtn.setTextColor(getResources().getColor(hasName ? R.color.theme_normal : R.color.text_disable));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every regain of window focus, not only on first display, so the keyboard
            // reopens for the nickname field each time.
            BLKeyboardUtils.showSoftInput(mITVNickName.getEditText());
        }
    }
}
