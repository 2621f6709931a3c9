/*
 * Edits the text of a push-notification action. An existing IFTActionData from "INTENT_ACTION"
 * prefills the content, and every edit is checked for emoji. Confirm is enabled only for
 * non-empty, emoji-free text. Confirming builds an IFTNoticationActionData for the member role
 * with a localized title, stores it as JSON in the action, creating a "notify" action if none was
 * passed, and starts LinkageEditActivity with it.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTNoticationActionData;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

/**
 * @描述: 推送通知编辑
 */
public class LinkageNotificationEditActivity extends TitleActivity {

    @BLViewInject(id = R.id.et_content, hintKey = R.string.common_automation_action_select_notification_content)
    public EditText mETContent;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_username_sticker_tips)
    public TextView mTvErrorHit;

    public IFTActionData mNotificationAction;

    public Button         mBtnConfirm;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_notification_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_automation_action_select_notification_title));
        setBackBlackVisible();
        // Null means a new notification action.
        mNotificationAction = getIntent().getParcelableExtra("INTENT_ACTION");
        // The watcher must be attached before initView sets text, so prefilled content also runs
        // the check and can enable Confirm.
        setListener();
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mETContent);
        }
    }

    private void setListener() {
        mBtnConfirm = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_confirm), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                saveNotifyContent();
            }
        });

        mBtnConfirm.setEnabled(false);
        mETContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm needs text that is non-empty and emoji-free; the error hint reflects
                // only the emoji check.
                boolean hasError = notifyContentCheckError(s.toString());
                mBtnConfirm.setEnabled(!hasError && !TextUtils.isEmpty(s.toString()));
                mBtnConfirm.setTextColor(getResources().getColor(!hasError && !TextUtils.isEmpty(s.toString()) ? R.color.theme_normal : R.color.text_disable));
                mTvErrorHit.setVisibility(hasError ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initView() {
        if (mNotificationAction != null) {
            // A null result, like a missing action, leaves the field empty.
            IFTNoticationActionData data = (IFTNoticationActionData) mNotificationAction.dataInfo(IFTNoticationActionData.class);
            if (data != null) {
                mETContent.setText(data.content());
                if (!TextUtils.isEmpty(data.content())) {
                    // Puts the cursor at the end of the text, capped at position 40; for example,
                    // a 55-character text puts it at 40.
                    mETContent.setSelection(Math.min(data.content().length(), 40));
                }
            }
        }
    }

    private void saveNotifyContent() {
        // A fresh data object is built on each confirm, so the stored JSON holds only the role,
        // content and title set here.
        IFTNoticationActionData data = new IFTNoticationActionData();
        data.getTouser().setTouserrole("member");
        data.setContent(mETContent.getText().toString());
        data.setTitle(BLMultiResourceFactory.text(R.string.common_automation_push_title));
        if (mNotificationAction != null) {
            mNotificationAction.setData(JSON.toJSONString(data));
        } else {
            mNotificationAction = new IFTActionData<>();
            mNotificationAction.setType("notify");
            mNotificationAction.setData(JSON.toJSONString(data));
        }

        // finish is not called here, unlike the loop event screen.
        Intent intent = new Intent(LinkageNotificationEditActivity.this, LinkageEditActivity.class);
        intent.putExtra("INTENT_ACTION", mNotificationAction);
        startActivity(intent);
    }

    /**
     * Only emoji count as an error; empty text is handled separately by the watcher.
     */
    private boolean notifyContentCheckError(String content) {
        return BLRegexUtils.isEmoji(content);
    }
}
