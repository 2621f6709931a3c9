/*
 * Edits an article's cover style: one of three display styles chosen by check boxes, a main title,
 * a subtitle and an optional cover picture. All of these live in one ArticleStyleInfo that is read
 * from and returned through the INTENT_ARTICLE_STYLE_INFO extra. onCreate runs initView,
 * addListener and initData in that order, because restoring the passed-in info calls setChecked
 * and setText, whose listeners need the check box list, the confirm button and mStyleInfo in
 * place. The confirm button is enabled only while mStyleInfo.isComplete() holds. A newly picked
 * picture is uploaded through ArticleStylePresenter, and onUploadSuccess stores the returned URL
 * as the cover before finishing; without a new picture the info is returned directly.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.tools.ImageGifSizeTarget;
import cn.com.broadlink.tools.ImageSizeTarget;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.RoundImageView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.presenter.ArticleStylePresenter;
import cn.com.broadlink.unify.app.life.view.IArticleStyleView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.life.annotation.ArticleStyle;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleStyleInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticleStyleActivity extends TitleActivity implements IArticleStyleView, CompoundButton.OnCheckedChangeListener {


    @BLViewInject(id = R.id.cb_style_1)
    public CheckBox   mCheckBox1;
    @BLViewInject(id = R.id.cb_style_2)
    public CheckBox   mCheckBox2;
    @BLViewInject(id = R.id.cb_style_3)
    public CheckBox   mCheckBox3;
    @BLViewInject(hintKey = R.string.common_ir_please_input, id = R.id.et_title1)
    public EditText   mEtMainTitle;
    @BLViewInject(hintKey = R.string.common_ir_please_input, id = R.id.et_title2)
    public EditText   mEtSubTitle;
    @BLViewInject(id = R.id.fl_add_cover)
    public ViewGroup  mGroupAdd;
    @BLViewInject(id = R.id.fl_cover)
    public ViewGroup  mGroupCover;
    @BLViewInject(id = R.id.ll_style_1)
    public ViewGroup  mGroupStyle1;
    @BLViewInject(id = R.id.ll_style_2)
    public ViewGroup  mGroupStyle2;
    @BLViewInject(id = R.id.ll_style_3)
    public ViewGroup  mGroupStyle3;
    @BLViewInject(id = R.id.iv_cover)
    public RoundImageView mIvCover;
    @BLViewInject(id = R.id.iv_delete)
    public ImageView  mIvDel;
    @BLViewInject(id = R.id.tv_add, textKey = R.string.ilife_edit_add_cover)
    public TextView   mTvAdd;
    @BLViewInject(id = R.id.tv_cover_tip, textKey = R.string.ilife_edit_style_tip_cover)
    public TextView   mTvCoverTip;
    @BLViewInject(id = R.id.tv_edit, textKey = R.string.ilife_button_edit)
    public TextView   mTvEdit;
    @BLViewInject(id = R.id.tv_style_1, textKey = R.string.ilife_edit_style_tip1)
    public TextView   mTvStyle1;
    @BLViewInject(id = R.id.tv_style_2, textKey = R.string.ilife_edit_style_tip2)
    public TextView   mTvStyle2;
    @BLViewInject(id = R.id.tv_style_3, textKey = R.string.ilife_edit_style_tip3)
    public TextView   mTvStyle3;
    @BLViewInject(id = R.id.tv_style_tip, textKey = R.string.ilife_edit_style_tip_title3)
    public TextView   mTvStyleTip;
    @BLViewInject(id = R.id.tv_title_tip1, textKey = R.string.ilife_edit_style_tip_title)
    public TextView   mTvTip1;
    @BLViewInject(id = R.id.tv_title_tip2, textKey = R.string.ilife_edit_style_tip_title2)
    public TextView   mTvTip2;

    /**
     * Order matters: index i in this list maps to display style i + 1, which foundCheckStyle and
     * the stored cover style rely on.
     */
    public final List<CheckBox> mCheckBoxList = new ArrayList<>();

    public ArticleStylePresenter mPresenter;
    public ArticleStyleInfo      mStyleInfo;
    /**
     * Path of a picture picked in this session; non-null means confirm must upload it first. A
     * cover restored from the intent leaves this null.
     */
    public String                mLocalImagePath;
    /**
     * A new helper replaces this each time the picker is opened, and onActivityResult forwards
     * results to the latest one.
     */
    public PictureSelectHelper   mPictureSelectHelper;
    public Button                mConfirmBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_style);
        setTitle(BLMultiResourceFactory.text(R.string.ilife_edit_style_title));
        setBackBlackVisible();

        mPresenter = new ArticleStylePresenter();
        mPresenter.attachView(this);

        initView();
        addListener();
        initData();
    }

    private void addListener() {
        mConfirmBtn = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                //如果图片为空值 则走关闭页面逻辑
                if (TextUtils.isEmpty(mLocalImagePath)) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_ARTICLE_STYLE_INFO", mStyleInfo);
                    setResult(RESULT_OK, intent);
                    back();
                }
                //图片非空执行上传逻辑
                else {
                    // Finishing is deferred to onUploadSuccess, which swaps the local path for the
                    // uploaded URL before returning the info.
                    mPresenter.uploadFile(mLocalImagePath);
                }
            }
        });

        mCheckBox1.setOnCheckedChangeListener(this);
        mCheckBox2.setOnCheckedChangeListener(this);
        mCheckBox3.setOnCheckedChangeListener(this);

        // Tapping a style row only ever checks its box, never unchecks it; if the box is already
        // checked, nothing happens.
        mGroupStyle1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!mCheckBox1.isChecked()) {
                    mCheckBox1.setChecked(true);
                }
            }
        });

        mGroupStyle2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!mCheckBox2.isChecked()) {
                    mCheckBox2.setChecked(true);
                }
            }
        });

        mGroupStyle3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!mCheckBox3.isChecked()) {
                    mCheckBox3.setChecked(true);
                }
            }
        });

        mEtMainTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String mainTitle = s.toString().trim();
                // An emoji title disables confirm and is not stored, so mStyleInfo keeps its
                // previous main title until valid text is entered. Valid text is stored trimmed,
                // e.g. "  Spring " becomes "Spring".
                if (BLRegexUtils.isEmoji(mainTitle)) {
                    mConfirmBtn.setEnabled(false);
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                } else {
                    mStyleInfo.setMainTitle(mainTitle);
                    checkComplete();
                }

            }
        });

        mEtSubTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String subTitle = s.toString().trim();
                // Same rule as the main title, applied to the subtitle.
                if (BLRegexUtils.isEmoji(subTitle)) {
                    mConfirmBtn.setEnabled(false);
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                } else {
                    mStyleInfo.setSubtitle(subTitle);
                    checkComplete();
                }
            }
        });

        mGroupAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                setSelectCoverAlert();
            }
        });

        mTvEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                setSelectCoverAlert();
            }
        });

        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the cover resets both the stored cover and the pending local path, so a
                // later confirm returns without uploading.
                mIvCover.setImageDrawable(null);
                mStyleInfo.setArticleCover(null);
                mLocalImagePath = null;
                mGroupAdd.setVisibility(View.VISIBLE);
                mGroupCover.setVisibility(View.GONE);
                checkComplete();
            }
        });
    }

    private void checkComplete() {
        mConfirmBtn.setEnabled(mStyleInfo.isComplete());
    }

    /**
     * Returns the 1-based style of the first checked box, or -1 when none is checked; with only
     * box 2 checked the loop stops at i = 1 and returns 2.
     */
    private int foundCheckStyle() {
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            if (mCheckBoxList.get(i).isChecked()) {
                return i + 1;
            }
        }
        return -1;
    }

    private void initData() {
        // A missing extra means a new style: a fresh ArticleStyleInfo is used and no content is
        // restored. mStyleInfo is assigned before restoreContent because setText fires the title
        // watchers, which write into it.
        ArticleStyleInfo styleInfo = getIntent().getParcelableExtra("INTENT_ARTICLE_STYLE_INFO");
        mStyleInfo = styleInfo;
        if (mStyleInfo == null) {
            mStyleInfo = new ArticleStyleInfo();
        } else {
            restoreContent(styleInfo);
        }
        //恢复默认选中项
        restoreCheckStyle(mStyleInfo.getCoverDisplayStyle());
        // Runs after restoring so the button reflects the current info even where no listener
        // fired, such as for a fresh empty info.
        checkComplete();
    }

    private void initView() {
        mCheckBoxList.add(mCheckBox1);
        mCheckBoxList.add(mCheckBox2);
        mCheckBoxList.add(mCheckBox3);
    }

    /**
     * 恢复选项
     */
    private void restoreCheckStyle(@ArticleStyle int style) {
        // Any value other than 1, 2 or 3 falls to default, which stores style 1 and checks the
        // first box, so initData always leaves one style selected.
        switch (style) {
            case 1:
                mCheckBox1.setChecked(true);
                break;
            case 2:
                mCheckBox2.setChecked(true);
                break;
            case 3:
                mCheckBox3.setChecked(true);
                break;
            default:
                mStyleInfo.setCoverDisplayStyle(1);
                mCheckBox1.setChecked(true);
        }
    }

    /**
     * 恢复内容
     */
    private void restoreContent(ArticleStyleInfo styleInfo) {
        mEtMainTitle.setText(styleInfo.getMainTitle());
        mEtSubTitle.setText(styleInfo.getSubtitle());
        // Only a non-empty stored cover swaps the add area for the cover area. The stored value is
        // loaded as is, and mLocalImagePath stays null, so it is not uploaded again.
        if (!TextUtils.isEmpty(styleInfo.getArticleCover())) {
            mGroupAdd.setVisibility(View.GONE);
            mGroupCover.setVisibility(View.VISIBLE);
            BLImageLoader.loadBitmap(mIvCover.getContext(), styleInfo.getArticleCover()).into(new ImageSizeTarget(mIvCover));
        }
    }

    private void setSelectCoverAlert() {
        mPictureSelectHelper = new PictureSelectHelper(ArticleStyleActivity.this);
        // The picker result arrives in onChoose; a null path leaves the current cover unchanged.
        mPictureSelectHelper.showSelectPictureAlert(1500, 1500, new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(final String path) {
                if (path != null) {
                    mIvCover.setImageDrawable(null);
                    // The old cover view is removed and a fresh RoundImageView is inserted as the
                    // group's first child; mIvCover is repointed at it so later loads and the
                    // delete button act on the new view.
                    mGroupCover.removeView(mIvCover);
                    final RoundImageView imageView = new RoundImageView(ArticleStyleActivity.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mGroupCover.addView(imageView, 0);
                    mIvCover = imageView;
                    mLocalImagePath = path;

                    // The local path stands as the cover for now; onUploadSuccess overwrites it
                    // with the uploaded URL.
                    mStyleInfo.setArticleCover(path);
                    mGroupAdd.setVisibility(View.GONE);
                    mGroupCover.setVisibility(View.VISIBLE);
                    checkComplete();
                    // The suffix check is case-sensitive, so a path ending in ".GIF" is loaded as
                    // a still bitmap. Both loads skip Glide's memory cache.
                    if (path.endsWith(".gif")) {
                        GlideApp.with(ArticleStyleActivity.this).asGif().load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ImageGifSizeTarget(mIvCover));
                    } else {
                        GlideApp.with(ArticleStyleActivity.this).asBitmap().load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ImageSizeTarget(mIvCover));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the picker has been opened once; until then results go only to super.
        if (mPictureSelectHelper != null) {
            mPictureSelectHelper.onActivityResult(requestCode, resultCode, data, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the three boxes acting as one radio group. Checking box 3 while box 1 is checked:
        // box 1 is unchecked, and its callback finds box 3 checked and does nothing. Then, at box
        // 3, foundCheckStyle returns 3 and that style is stored.
        if (isChecked) {
            for (CheckBox checkBox : mCheckBoxList) {
                if (!checkBox.equals(buttonView)) {
                    checkBox.setChecked(false);
                } else {
                    //找到对应目标存储结果
                    int check = foundCheckStyle();
                    mStyleInfo.setCoverDisplayStyle(check);
                    checkComplete();
                }
            }
        } else {
            // Unchecking the only checked box re-checks it, so the user cannot end up with no
            // style selected.
            if (foundCheckStyle() == -1) {
                buttonView.setChecked(true);
            }
        }
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        // Called after the presenter uploads mLocalImagePath; the remote URL replaces the local
        // path before the info is returned.
        mStyleInfo.setArticleCover(imageUrl);
        Intent intent = new Intent();
        intent.putExtra("INTENT_ARTICLE_STYLE_INFO", mStyleInfo);
        setResult(RESULT_OK, intent);
        back();
    }

    public BLProgressDialog mLoadingDialog;

    @Override
    public void onLoading(boolean show) {
        // The dialog is created on first use and reused for later show and dismiss calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = BLProgressDialog.createDialog(ArticleStyleActivity.this);
        }
        if (show) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

}
