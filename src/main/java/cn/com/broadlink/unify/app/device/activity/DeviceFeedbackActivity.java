/*
 * Collects a device problem report (description, contact phone, email, name, issue type and up to
 * five uploaded pictures) and passes it to DeviceFeedbackPresenter.submitReport. onCreate attaches
 * the presenter, builds the picture row and listeners, and asks the presenter for the account's
 * phone and email, which arrive in refreshPhoneAndEmail. A picked image is sent to the presenter
 * for upload, and each URL that comes back through onUploadPicSuccess becomes a thumbnail.
 * mPicUrlList and the thumbnails in mGroupReportPics are kept in the same order, so a thumbnail's
 * child index is also its list index. Leaving goes through a confirm dialog that returns to
 * DeviceAttrActivity.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLCommonListDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceFeedbackPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceFeedbackView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.ImageThumbView;
import cn.com.broadlink.unify.ui.widget.imageviewer.DefaultImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.SimplePhoto;
import com.github.iielse.imageviewer.core.Transformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DeviceFeedbackActivity extends TitleActivity implements IDeviceFeedbackView {

    public DeviceFeedbackPresenter mPresenter;
    public Button                  mBtnSubmit;

    public PictureSelectHelper mSelectPicHelper;
    public BLProgressDialog    mLoadingDialog;

    /**
     * Uploaded picture URLs in display order; stays null until the first upload succeeds, so a
     * submission without pictures passes null to submitReport.
     */
    public ArrayList<String> mPicUrlList;
    /**
     * Side length in pixels of the add icon and every thumbnail, set in addPhotoSelectView.
     */
    public int               mPicSize;
    /**
     * Key of the chosen issue type parsed to int; remains 0 when the user never picks one.
     */
    public int               mIssueType;

    @BLViewInject(id = R.id.tv_desc_tip, textKey = R.string.common_feedback_problem_description)
    public TextView     mTvReportTip;
    @BLViewInject(id = R.id.et_desc, hintKey = R.string.common_feedback_problem_description_tip)
    public EditText     mEtDesc;
    @BLViewInject(id = R.id.tv_phone_tip, textKey = R.string.common_feedback_phone_number)
    public TextView     mTvPhoneTip;
    @BLViewInject(id = R.id.et_phone, hintKey = R.string.common_feedback_phone_number_tip)
    public EditText     mEtPhone;
    @BLViewInject(id = R.id.tv_mail_tip, textKey = R.string.common_feedback_email)
    public TextView     mTvEmailTip;
    @BLViewInject(id = R.id.et_mail, hintKey = R.string.common_account_signup_email_address)
    public EditText     mEtMail;
    @BLViewInject(id = R.id.tv_name_tip, textKey = R.string.common_feedback_name)
    public TextView     mTvNameTip;
    @BLViewInject(id = R.id.et_name, hintKey = R.string.common_feedback_name_tip)
    public EditText     mEtName;
    @BLViewInject(id = R.id.tv_type_tip, textKey = R.string.common_feedback_tpe_description)
    public TextView     mTvTypeTip;
    @BLViewInject(id = R.id.tv_type_sel, hintKey = R.string.common_general_choose_tip)
    public TextView     mTvTypeSel;
    @BLViewInject(id = R.id.group_report_pics)
    public ViewGroup    mGroupReportPics;
    /**
     * While fewer than five pictures are shown, this icon is the last child of mGroupReportPics;
     * at five it is removed from the group.
     */
    public ImageView mIvAddPic;

    /**
     * Back is intercepted: instead of finishing, the user has to confirm in showExitDialog.
     */
    @Override
    public void back() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_feedback);
        mPresenter = new DeviceFeedbackPresenter();
        mPresenter.attachView(this);

        initView();
        addListener();
        // The phone and email arrive in refreshPhoneAndEmail, and the email text set there fires
        // the mail watcher that recolors the submit button.
        mPresenter.getUserPhoneAndEmail();
    }


    private void addListener() {
        mBtnSubmit = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_submit), getResources().getColor(R.color.text_primary), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The device ID comes from the launching intent's "intent_key_report" extra and is
                // null when that extra is absent.
                if (checkInfo()) {
                    String deviceID = getIntent().getStringExtra("intent_key_report");
                    mPresenter.submitReport(mIssueType, mEtPhone.getText().toString(), mEtMail.getText().toString(), mEtName.getText().toString(), mEtDesc.getText().toString(), deviceID, mPicUrlList);
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_feedback_toast_message_wrong));
                }
            }
        });
        mTvTypeSel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPresenter.queryFeedbackType();
            }
        });
        // Only the description and mail fields are watched because they are the only inputs
        // checkInfo reads; the button turns theme_normal when the form passes and text_primary
        // otherwise.
        mEtDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mBtnSubmit.setTextColor(getResources().getColor(checkInfo() ? R.color.theme_normal : R.color.text_primary));
            }
        });
        mEtMail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mBtnSubmit.setTextColor(getResources().getColor(checkInfo() ? R.color.theme_normal : R.color.text_primary));
            }
        });

    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_title_feedback));
        setBackBlackVisible();

        addPhotoSelectView();
    }


    /**
     * Also called by removeThumb to restore the icon after one of five pictures is deleted; it
     * recomputes mPicSize and appends the icon after the remaining thumbnails.
     */
    private void addPhotoSelectView() {
        // Five equal squares share the screen width minus 80dp; e.g. a 1080px screen at density 3
        // gives (1080 - 240) / 5 = 168px.
        mPicSize = (BLSettings.P_WIDTH - BLConvertUtils.dip2px(this, 80)) / 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicSize, mPicSize);
        mIvAddPic = new ImageView(this);
        mIvAddPic.setLayoutParams(lp);
        mIvAddPic.setImageResource(R.mipmap.icon_uploadpictures);
        // Appended as the last child, so thumbnails inserted later land before it.
        mGroupReportPics.addView(mIvAddPic);

        mIvAddPic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                choosePic();
            }
        });
    }


    /**
     * Passes when the mail field is non-empty and matches BLRegexUtils.isEmail and the description
     * is non-empty; phone and name are not checked, phoneString holds the mail text and mailString
     * the description.
     */
    private boolean checkInfo() {
        String phoneString = mEtMail.getText().toString();
        String mailString = mEtDesc.getText().toString();

        return !TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(mailString) && BLRegexUtils.isEmail(mEtMail.getText());
    }

    private void showThumbPic(String path) {
        if (mPicUrlList == null) {
            mPicUrlList = new ArrayList<>();
        }
        mPicUrlList.add(path);
        boolean needAddGap = false;
        // Reaching five pictures removes the add icon, so no more can be picked, and the new
        // thumbnail becomes the last child with no right margin.
        if (mPicUrlList.size() == 5) {
            mGroupReportPics.removeView(mIvAddPic);
            needAddGap = true;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicSize, mPicSize);
        lp.rightMargin = BLConvertUtils.dip2px(this, needAddGap ? 0 : 12);
        //增加一个缩略图
        ImageThumbView imageThumbView = new ImageThumbView(this);
        ImageView imageView = imageThumbView.getThumbImageView();
        ViewGroup.LayoutParams imagelp = imageView.getLayoutParams();
        imagelp.height = imagelp.width = mPicSize;
        imageView.setLayoutParams(imagelp);

        imageThumbView.setLayoutParams(lp);
        int childCount = mGroupReportPics.getChildCount();
        // Below five, the add icon is the last child, so childCount - 1 puts the thumbnail just
        // before it; e.g. with two thumbnails plus the icon, childCount is 3 and the new one goes
        // to index 2.
        mGroupReportPics.addView(imageThumbView, needAddGap ? childCount : childCount - 1);
        // The tag carries the URL so removeThumb can find the matching list entry.
        imageThumbView.setTag(path);
        imageThumbView.setOnThumbClickListener(new ImageThumbView.OnThumbClickListener() {
            @Override
            public void OnThumbClick() {

                // Photo ids are the list positions 0 to n-1.
                List<Photo> mImageUrlsSource = new ArrayList<>();
                for (int i = 0; i < mPicUrlList.size(); i++) {
                    mImageUrlsSource.add(new SimplePhoto(i, mPicUrlList.get(i)));
                }
                WeakReference<ViewGroup> ref =new WeakReference<ViewGroup>(mGroupReportPics);
                final WeakReference<ViewGroup> finalRef =ref;
                // The child index equals the list index because thumbnails are inserted in upload
                // order ahead of the icon, so the viewer opens at the tapped picture.
                int index =mGroupReportPics.indexOfChild(imageThumbView);
                FragmentActivity activity = DeviceFeedbackActivity.this;
                DefaultImageLoader loader = new DefaultImageLoader();
                ThumbDataProvider provider = new ThumbDataProvider(mImageUrlsSource);
                // The transformer maps viewer indexes back to the thumbnail image views in the
                // group.
                ThumbTransformer transformer = new ThumbTransformer(finalRef);
                // open the image viewer only when none is showing yet
                new ImageViewerBuilder(activity, loader, provider, transformer, index).show();
            }

            @Override
            public void OnThumbDelete() {
                removeThumb(imageThumbView);
            }
        });



        // Decodes at most 300dp, bypasses the memory cache and lets Glide choose the disk cache
        // strategy.
        BLImageLoader.load(imageView.getContext(), path).override(BLConvertUtils.dip2px(this, 300)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
    }

    /**
     * Removes the tapped thumbnail view and the first list entry equal to its tag; with duplicate
     * URLs the earliest entry is dropped even if a later thumbnail was tapped.
     */
    private void removeThumb(ImageThumbView imageThumbView) {
        String path = (String) imageThumbView.getTag();
        // Size before removal, used to tell whether the add icon had been taken away at five.
        int count = mPicUrlList.size();
        for (ListIterator<String> iterator = mPicUrlList.listIterator(); iterator.hasNext(); ) {
            if (iterator.next().equals(path)) {
                int remove = 0;
                int childCount = mGroupReportPics.getChildCount();
                // Finds the child index of the tapped view by identity.
                for (int i = 0; i < childCount; i++) {
                    View thumb = mGroupReportPics.getChildAt(i);
                    if (thumb.equals(imageThumbView)) {
                        remove = i;
                        break;
                    }
                }
                mGroupReportPics.removeViewAt(remove);
                // With five pictures shown, the thumbnail that is now last carries a zero margin;
                // it gets the normal 12dp back and the add icon is appended after it.
                if (count == 5) {
                    childCount = mGroupReportPics.getChildCount();
                    View lastChild = mGroupReportPics.getChildAt(childCount - 1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastChild.getLayoutParams();
                    layoutParams.rightMargin = BLConvertUtils.dip2px(this, 12);
                    addPhotoSelectView();
                }
                // Removing through the iterator and then breaking drops exactly one entry without
                // a ConcurrentModificationException.
                iterator.remove();
                break;
            }

        }


    }

    private void choosePic() {
        if (mSelectPicHelper == null) {
            mSelectPicHelper = new PictureSelectHelper(this);
        }
        // Asks the helper for 800 by 800 output; the chosen path is uploaded, and a thumbnail is
        // added only when onUploadPicSuccess returns a URL.
        mSelectPicHelper.showSelectPictureAlert(800, 800, new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(String path) {
                if (path != null) {
                    //上传照片
                    mPresenter.uploadFile(path);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is created lazily in choosePic, so results are forwarded only after a picture
        // has been requested.
        if (mSelectPicHelper != null) {
            mSelectPicHelper.onActivityResult(requestCode, resultCode, data, false);
        }
    }

    @Override
    public void refreshPhoneAndEmail(BLGetUserPhoneAndEmailResult result) {
        mEtPhone.setText(result.getPhone());
        mEtMail.setText(result.getEmail());
    }

    @Override
    public void onUploadPicSuccess(String url) {
        showThumbPic(url);
    }

    @Override
    public void onLoading(boolean isShow) {
        // The progress dialog is created on first use and reused for later show and dismiss calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = BLProgressDialog.createDialog(this);
        }
        if (isShow) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showIssueTypeList(Map<String, String> list) {
        // A null map shows no dialog. Entries appear in key-set iteration order. Selecting one
        // shows its text and takes its key as the report's issue type.
        if (list != null) {
            int size = list.size();
            Object[] keys = list.keySet().toArray();
            final ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // values is filled in keys order, so one dialog position indexes both arrays
                // alike.
                values.add(list.get(keys[i]));
            }
            BLCommonListDialog.getInstance(values)
                    .setDismissText(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setOnSelectedListener((pos -> {
                        mTvTypeSel.setText(values.get(pos));
                        // Keys must be decimal integer strings; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        mIssueType = Integer.parseInt(String.valueOf(keys[pos]));
                    })).showDialog(getSupportFragmentManager());
        }
    }


    @Override
    public void onSubmitReportSuccess() {
        // Closes the form once the presenter reports a successful submission.
        finish();
    }

    private void showExitDialog() {

        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_window_quit_report_diagnose))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_button_done), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        back2DeviceAttr();
                    }
                }).show();

    }

    private void back2DeviceAttr() {
        Intent intent = new Intent(this, DeviceAttrActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a DeviceAttrActivity already in the task and finishes
        // the activities above it, this form included, instead of starting a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Gives the viewer the whole picture list as its initial and only load.
     */
    public static class ThumbDataProvider extends DataProvider {

        public final List<Photo> source;

        public ThumbDataProvider(List<Photo> source) {
            this.source = source;
        }

        @Override
        public List<Photo> loadInitial() {
            return source;
        }
    }

    public static class ThumbTransformer implements Transformer {

        /**
         * Held weakly, so getView returns null once the group has been collected.
         */
        public final WeakReference<ViewGroup> thumbGroup;

        public ThumbTransformer(WeakReference<ViewGroup> thumbGroup) {
            this.thumbGroup = thumbGroup;
        }

        @Override
        public ImageView getView(long index) {
            ViewGroup viewGroup = thumbGroup.get();
            if (viewGroup != null) {
                // The viewer's index is used directly as a child index, matching the thumbnail
                // order; a child that is not a thumbnail, such as the add icon, yields null.
                View child = viewGroup.getChildAt((int) index);
                if (child instanceof ImageThumbView) {
                    return ((ImageThumbView) child).getThumbImageView();
                }
            }
            return null;
        }
    }
}
