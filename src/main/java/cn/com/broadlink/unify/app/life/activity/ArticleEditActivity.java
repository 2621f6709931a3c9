/*
 * Runs the article editor: one RecyclerView whose ConcatAdapter stacks a category row, either a
 * style prompt or a cover row, the article's content blocks and a footer that adds new blocks. The
 * draft comes from an intent extra when re-editing, otherwise from the per-user draft cache or a
 * new empty object; it is then stamped with the current user and family country, hashed with MD5,
 * and its content is split into an editable block list by ArticleEditZipper. Child screens send
 * edits back through onActivityResult, while the presenter's results arrive through the
 * IArticleEditView callbacks. Change handlers re-zip the blocks into the draft and re-check
 * whether publishing is allowed, and leaving or publishing compares a fresh hash of the draft with
 * the one taken at load time.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.adapter.EditCategoryAdapter;
import cn.com.broadlink.unify.app.life.adapter.EditContentAdapter;
import cn.com.broadlink.unify.app.life.adapter.EditCoverAdapter;
import cn.com.broadlink.unify.app.life.adapter.EditFootAdapter;
import cn.com.broadlink.unify.app.life.adapter.EditStyleAdapter;
import cn.com.broadlink.unify.app.life.common.EventArticleStateChanged;
import cn.com.broadlink.unify.app.life.presenter.ArticleEditPresenter;
import cn.com.broadlink.unify.app.life.view.IArticleEditView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.life.ArticleEditZipper;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleEditCache;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleEditChecker;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleStyleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.ConcatAdapter;


import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own IArticleEditView, so every presenter result such as an upload, a content
 * edit, a save, a publish or a delete lands in the overrides near the end of the class.
 */
public class ArticleEditActivity extends TitleActivity implements IArticleEditView {

    /**
     * Request codes for the child screens. A RESULT_OK result whose code matches none of these
     * six, or that matches one but carries null data, falls through to the picture helper in
     * onActivityResult.
     */
    public static final int           REQUEST_CODE_CATEGORY   = 0x100;
    public static final int           REQUEST_CODE_STYLE      = 0x101;
    public static final int           REQUEST_CODE_EDIT_TEXT  = 0x102;
    public static final int           REQUEST_CODE_EDIT_VIDEO = 0x103;
    public static final int           REQUEST_CODE_ADD_TEXT   = 0x104;
    public static final int           REQUEST_CODE_ADD_VIDEO  = 0x105;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView              mRecyclerView;
    public ConcatAdapter mConcatAdapter;
    public PictureSelectHelper       mSelectPicHelper;
    public ArticleEditPresenter      mPresenter;
    /**
     * The draft being edited. The same instance is passed to the checker, the cover adapter and
     * the presenter, and its content field is rewritten from the zipper before every completeness
     * check and hash comparison.
     */
    public ParamUpsertArticle        mEditInfoParam;
    /**
     * Owns the split block list. editContent looks up type and index through it, and inserts,
     * edits and deletes all go through it.
     */
    public ArticleEditZipper         mEditZipper;
    public ArticleEditChecker        mEditChecker;
    public ArticleStyleInfo          mStyleInfo;
    public EditCategoryAdapter       mEditCategoryAdapter;
    public EditStyleAdapter          mEditStyleAdapter;
    public EditCoverAdapter          mEditCoverAdapter;
    public EditContentAdapter        mEditContentAdapter;
    public EditFootAdapter           mEditFootAdapter;
    /**
     * Read from the intent and searched by product type in initData, so it must be present
     * whenever the draft already has a nonzero product type.
     */
    public ArrayList<ArticleCategory> mCategoryList;
    public String                    mCategoryName;
    public Button                    mPublishBtn;
    public ArticleCategory           mSelectCategory;
    public BLProgressDialog          mLoadingDialog;
    /**
     * MD5 of the draft right after loading and stamping; a different hash later is what counts as
     * an unsaved or unpublished change.
     */
    public String                    mInitHash;
    public List<ArticleInfo>         mArticleInfoList;
    public ArticleEditCache          mEditCache;
    /**
     * True only when the draft arrived as an intent extra. It adds the delete button and changes
     * what cancel, back and the publish-success dialog do.
     */
    public boolean                   mReEditFlag;
    /**
     * Set just before a picture is picked. onUploadSuccess reads it to either append a new image
     * block or replace the block at mEditIndex.
     */
    public boolean                   mInsertPictureFlag;
    /**
     * Zipper index of the block being edited, set in editContent and used when the edit screen
     * returns or the replacement upload finishes.
     */
    public int mEditIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initRecycler creates the ConcatAdapter that initData fills, and
        // addListener needs the adapters, mReEditFlag and mPublishBtn, which only exist after
        // initData.
        super.onCreate(savedInstanceState);
        setTitle(BLMultiResourceFactory.text(R.string.ilife_edit_title_write));
        setContentView(R.layout.activity_article_eidt);
        mPresenter = new ArticleEditPresenter();
        mPresenter.attachView(this);

        initRecycler();
        initData();
        addListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEditContentAdapter.onDestroy();
    }

    private void initRecycler() {
        mConcatAdapter = new ConcatAdapter(); // 实例化适配器的聚合类
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is still empty here; initData adds the rows in their fixed order.
        mRecyclerView.setAdapter(mConcatAdapter);

    }

    private void initData() {

        // The draft cache is keyed by the logged-in user's id, so each account keeps its own
        // unsaved draft.
        mEditCache = new ArticleEditCache(BLAccountCacheHelper.userInfo().getUserId());

        mCategoryList = getIntent().getParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST");
        mEditInfoParam = getIntent().getParcelableExtra("INTENT_ARTICLE_EDIT_PARAM");
        // Source priority: intent extra (re-editing), then cached JSON draft, then an empty
        // object, so a new article resumes the last saved draft if one exists.
        if (mEditInfoParam == null) {
            // 读取缓存
            String jsonStr = mEditCache.getData();
            if (!TextUtils.isEmpty(jsonStr)) {
                mEditInfoParam = JSON.parseObject(jsonStr, ParamUpsertArticle.class);
            } else {
                mEditInfoParam = new ParamUpsertArticle();
            }
        } else {
            mReEditFlag = true;
        }
        // The style is read from the checker once here; later changes come from the style screen
        // and are pushed back through setStyle.
        mEditChecker = new ArticleEditChecker(mEditInfoParam);
        mStyleInfo = mEditChecker.getStyle();
        //手动插入额外参数

        mEditInfoParam.setCreator(BLAccountCacheHelper.userInfo().getUserNickName());
        // Creator, user id and country are overwritten on every load, including for a cached or
        // re-edited draft.
        mEditInfoParam.setUserid(BLAccountCacheHelper.userInfo().getUserId());
        mEditInfoParam.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());

        // Hashing after the stamping keeps the three fields set above from counting as user edits.
        mInitHash = BLEncryptUtils.md5HexStr(mEditInfoParam);
        //分割文章内容列表
        mEditZipper = new ArticleEditZipper(mEditInfoParam.getContent());
        mArticleInfoList = mEditZipper.getSplitList();

        boolean isFind = false;
        // A product type of 0 means no category is chosen. Otherwise the first category with an
        // equal product type supplies the name; for example type 3 with a matching entry shows
        // that entry's name, and with no match the prompt text is shown and mSelectCategory stays
        // null.
        if (mEditInfoParam.getProducttype() != 0) {
            for (ArticleCategory category : mCategoryList) {
                if (mEditInfoParam.getProducttype() == category.getProducttype()) {
                    isFind = true;
                    mCategoryName = category.getName();
                    mSelectCategory = category;
                    break;
                }
            }

        }
        if (!isFind) {
            mCategoryName = BLMultiResourceFactory.text(R.string.ilife_edit_type_tip);
        }

        //添加adapter

        mEditCategoryAdapter = new EditCategoryAdapter(mCategoryName);
        // Row order is category at position 0, then style or cover at position 1, then content,
        // then footer; onActivityResult depends on position 1 when it reinserts the cover row.
        mConcatAdapter.addAdapter(mEditCategoryAdapter);

        mEditStyleAdapter = new EditStyleAdapter();
        mEditCoverAdapter = new EditCoverAdapter(mEditInfoParam);
        // Only one of the style prompt and the cover row is in the list at a time; a complete
        // style shows the cover.
        if (mStyleInfo.isComplete()) {
            mConcatAdapter.addAdapter(mEditCoverAdapter);
        } else {
            mConcatAdapter.addAdapter(mEditStyleAdapter);
        }

        mEditContentAdapter = new EditContentAdapter(this, mArticleInfoList);
        mConcatAdapter.addAdapter(mEditContentAdapter);

        mEditFootAdapter = new EditFootAdapter();
        mConcatAdapter.addAdapter(mEditFootAdapter);
        mConcatAdapter.notifyDataSetChanged();
    }


    /**
     * Cancel and the system back key both go to leaveEdit.
     */
    private void addListener() {
        addLeftBtn(R.string.common_general_button_cancel, getResources().getColor(R.color.text_primary), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                leaveEdit();
            }
        });

        // The delete action exists only when re-editing and asks for confirmation before the
        // presenter deletes the article.
        if (mReEditFlag) {
            addRightBtn(R.string.ilife_detail_button_delete, getResources().getColor(R.color.text_error), new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    BLAlertDialog dialog = BLAlertDialog.Builder(ArticleEditActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.window_ilife_delete_des))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), button -> mPresenter.deleteArticle(mEditInfoParam));
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel, new Object[0])).show();

                }
            });
        }

        // The button is kept so checkEditComplete can enable or disable it.
        mPublishBtn = addRightBtn(R.string.common_program_release, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {

                checkChangePublish();

            }
        });

        // Must run after mPublishBtn is assigned; it also writes the zipped content into the draft
        // for the first time.
        checkEditComplete();

        mEditCategoryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getApplicationContext(), ArticleCategorySelectActivity.class);
                intent.putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST", mCategoryList);
                intent.putExtra("INTENT_ARTICLE_CATEGORY_SELECT", mSelectCategory);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
            }
        });

        // The style prompt and the cover row open the same style screen with the current style, so
        // either one can change the style.
        mEditStyleAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getApplicationContext(), ArticleStyleActivity.class);
                intent.putExtra("INTENT_ARTICLE_STYLE_INFO", mStyleInfo);
                startActivityForResult(intent, REQUEST_CODE_STYLE);
            }
        });

        mEditCoverAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getApplicationContext(), ArticleStyleActivity.class);
                intent.putExtra("INTENT_ARTICLE_STYLE_INFO", mStyleInfo);
                startActivityForResult(intent, REQUEST_CODE_STYLE);
            }
        });

        // Edits open an input or picture flow locally, but deletions go to the presenter, which
        // works on the zipper.
        mEditContentAdapter.setOnOutClickListener(new EditContentAdapter.OutClickListener() {
            @Override
            public void onEdit(ArticleInfo info) {

                editContent(info);
            }

            @Override
            public void onDelete(ArticleInfo info) {

                mPresenter.deleteContent(mEditZipper, info);
            }
        });


        mEditFootAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The footer refuses to offer new blocks once the zipper reports it is full and
                // shows a toast instead.
                if (mEditZipper.isFull()) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.ilife_edit_toast1));
                } else {
                    insetContent();
                }

            }
        });

    }

    /**
     * An article the checker marks as published is sent again only if its hash differs from the
     * load-time hash; an unchanged one just goes back. An unpublished draft is always sent. The
     * hash relies on checkEditComplete having already copied the zipped content into the draft.
     */
    private void checkChangePublish() {
        if (mEditChecker.isPublish()) {
            String hash = BLEncryptUtils.md5HexStr(mEditInfoParam);
            if (hash != null && !hash.equals(mInitHash)) {
                //修改
                mPresenter.publishArticle(mEditInfoParam, mEditCache);
            } else {
                //不修改 返回上级页面
                back();
            }
        } else {
            //发布
            mPresenter.publishArticle(mEditInfoParam, mEditCache);
        }
    }

    /**
     * Re-zips the blocks into the draft first, so the checker judges the current content rather
     * than what was loaded.
     */
    private void checkEditComplete() {

        mEditInfoParam.setContent(mEditZipper.getZipList());
        mPublishBtn.setEnabled(mEditChecker.isComplete());
    }

    /**
     * Used only for new articles. A changed draft offers to save, and an unchanged one leaves
     * without asking.
     */
    private void checkEditHash() {
        mEditInfoParam.setContent(mEditZipper.getZipList());
        String hash = BLEncryptUtils.md5HexStr(mEditInfoParam);
        if (hash != null && !hash.equals(mInitHash)) {
            // 保存文章提示
            tipSaveEditInfo();
        } else {
            back();
        }
    }

    /**
     * A new helper is created per pick and kept in the field so onActivityResult can forward its
     * results; only a non-null path is uploaded, and the URL comes back through onUploadSuccess.
     */
    private void selectPicture() {
        mSelectPicHelper = new PictureSelectHelper(this);
        mSelectPicHelper.selectPicAndCompress(new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(String path) {
                if (path != null) {

                    mPresenter.uploadFile(path);
                }
            }
        });
    }

    private void insetContent() {

        // Menu index 0 adds text, 1 adds a picture and 2 adds a video. The text and video screens
        // start blank, and the request code sends their result to the insert branches.
        BLListAlert.showAlert(this, new String[]{BLMultiResourceFactory.text(R.string.ilife_edit_add_text), BLMultiResourceFactory.text(R.string.ilife_edit_add_picture), BLMultiResourceFactory.text(R.string.ilife_edit_add_video)}, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int index) {
                Intent intent = new Intent(getApplicationContext(), ArticleInputActivity.class);
                switch (index) {
                    case 0:
                        intent.putExtra("INTENT_ARTICLE_EDIT_TEXT", "");
                        startActivityForResult(intent, REQUEST_CODE_ADD_TEXT);
                        break;
                    case 1:
                        mInsertPictureFlag = true;
                        selectPicture();
                        break;
                    case 2:
                        intent.putExtra("INTENT_ARTICLE_EDIT_YOUTUBE", "");
                        startActivityForResult(intent, REQUEST_CODE_ADD_VIDEO);
                        break;
                }
            }
        });

    }


    /**
     * Type codes from the zipper: 1 reopens the text input, 2 picks a replacement picture and 3
     * reopens the video input. Any other type does nothing, though mEditIndex is still updated.
     */
    private void editContent(ArticleInfo info) {
        int type = mEditZipper.foundElementType(info);
        mEditIndex = mEditZipper.foundElementIndex(info);
        Intent intent = new Intent(getApplicationContext(), ArticleInputActivity.class);
        // 1: text, 2: picture, 3: video
        switch (type) {
            case 1:
                intent.putExtra("INTENT_ARTICLE_EDIT_TEXT", info.getContent());
                startActivityForResult(intent, REQUEST_CODE_EDIT_TEXT);

                break;
            case 2:
                mInsertPictureFlag = false;
                selectPicture();

                break;
            case 3:
                intent.putExtra("INTENT_ARTICLE_EDIT_YOUTUBE", info.getVideo());
                startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored entirely, including those meant for the picture helper.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CATEGORY && data != null) {
                mSelectCategory = data.getParcelableExtra("INTENT_CATEGORY_SELECT_RESULT");
                if (mSelectCategory != null) {
                    mCategoryName = mSelectCategory.getName();
                    mEditCategoryAdapter.setCategoryName(mCategoryName);
                    mEditInfoParam.setProducttype((int) mSelectCategory.getProducttype());
                    checkEditComplete();
                }
            } else if (requestCode == REQUEST_CODE_STYLE && data != null) {
                ArticleStyleInfo style = data.getParcelableExtra("INTENT_ARTICLE_STYLE_INFO");
                if (style != null) {
                    // Removing both rows and then inserting the cover at position 1 leaves exactly
                    // one cover row after the category row, whichever row was showing before;
                    // ConcatAdapter.removeAdapter just returns false for an adapter it does not
                    // hold.
                    mConcatAdapter.removeAdapter(mEditStyleAdapter);
                    mConcatAdapter.removeAdapter(mEditCoverAdapter);
                    mConcatAdapter.addAdapter(1, mEditCoverAdapter);
                    mStyleInfo = style;
                    mEditChecker.setStyle(mStyleInfo);
                    mEditCoverAdapter.changeStyle(mEditInfoParam);
                    checkEditComplete();
                }
            } else if (requestCode == REQUEST_CODE_EDIT_TEXT && data != null) {
                // The returned text becomes a fresh block holding only that text, and the
                // presenter swaps it in at mEditIndex.
                String text = data.getStringExtra("INTENT_ARTICLE_EDIT_TEXT");
                //构建新的 articleInfo
                ArticleInfo info = new ArticleInfo();
                info.setContent(text);
                mPresenter.editContent(mEditZipper, info, mEditIndex);
            } else if (requestCode == REQUEST_CODE_EDIT_VIDEO && data != null) {
                String video = data.getStringExtra("INTENT_ARTICLE_EDIT_YOUTUBE");
                //构建新的 articleInfo
                ArticleInfo info = new ArticleInfo();
                info.setVideo(video);
                mPresenter.editContent(mEditZipper, info, mEditIndex);
            } else if (requestCode == REQUEST_CODE_ADD_TEXT && data != null) {
                String text = data.getStringExtra("INTENT_ARTICLE_EDIT_TEXT");
                //构建新的 articleInfo
                ArticleInfo info = new ArticleInfo();
                info.setContent(text);
                // New blocks are appended at the end rather than at mEditIndex.
                notifyContentInsert(info);
            } else if (requestCode == REQUEST_CODE_ADD_VIDEO && data != null) {
                String video = data.getStringExtra("INTENT_ARTICLE_EDIT_YOUTUBE");
                //构建新的 articleInfo
                ArticleInfo info = new ArticleInfo();
                info.setVideo(video);
                notifyContentInsert(info);
            } else if (mSelectPicHelper != null) {
                mSelectPicHelper.onActivityResult(requestCode, resultCode, data, false);
            }
        }

    }

    /**
     * Nothing is notified or re-checked when addContent returns false. After an append the new
     * block is the last content item, for example position 2 when three blocks exist; the scroll
     * then goes to the end of the whole concatenated list.
     */
    private void notifyContentInsert(ArticleInfo info) {
        if (mEditZipper.addContent(info)) {
            mEditContentAdapter.notifyItemInserted(mArticleInfoList.size() - 1);
            mRecyclerView.smoothScrollToPosition(mConcatAdapter.getItemCount() - 1);
            checkEditComplete();
        }
    }

    /**
     * The done button sends a re-edited article back to the homepage and posts
     * EventArticleStateChanged; a new article returns RESULT_OK to its caller and goes back.
     */
    private void showPublishSuccessDialog() {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.window_ilife_release_des))
                .setCacelButton(null)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_configure_done),
                        new BLAlertDialog.OnBLDialogBtnListener() {

                            @Override
                            public void onClick(Button btn) {
                                if (mReEditFlag) {
                                    Intent intent = new Intent(ArticleEditActivity.this, HomepageActivity.class);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventArticleStateChanged());
                                } else {
                                    setResult(RESULT_OK);
                                    back();
                                }
                            }
                        });
        dialog.show();
    }

    /**
     * Index 0 saves the draft to the user's cache through the presenter, and index 1 leaves
     * without saving; cancel or any other index keeps the editor open.
     */
    private void tipSaveEditInfo() {
        String title = BLMultiResourceFactory.text(R.string.bottom_window_ilife_edit_title);
        String cancel = BLMultiResourceFactory.text(R.string.common_general_button_cancel);
        BLListAlert.showAlert(this,
                title, new String[]{
                        BLMultiResourceFactory.text(R.string.bottom_window_ilife_edit_save),
                        BLMultiResourceFactory.text(R.string.bottom_window_ilife_edit_no_save)
                }, cancel,
                new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int index) {
                        switch (index) {
                            case 0:
                                //保存
                                mPresenter.saveEditInfo(mEditCache, mEditInfoParam);
                                break;
                            case 1:
                                //不保存
                                back();
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
    }


    @Override
    public void onBackPressed() {
        // Back never finishes directly; it asks as cancel does.
        leaveEdit();
    }

    /**
     * Re-editing never writes the draft cache; leaving only asks to discard. A new article goes
     * through the hash check, which can offer to save a draft.
     */
    private void leaveEdit() {
        // Confirming finishes the activity straight away, so the draft cache is never touched on
        // this path.
        if (mReEditFlag) {
            BLAlertDialog dialog = BLAlertDialog.Builder(ArticleEditActivity.this)
                    .setMessage(BLMultiResourceFactory.text(R.string.window_ilife_back_des))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), button -> finish());
            dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel, new Object[0])).show();

        } else {
            checkEditHash();
        }
    }

    @Override
    public void onSaveSuccess() {
        back();
    }

    @Override
    public void onLoading(boolean isShow) {
        // One progress dialog is created lazily and reused for every show and hide.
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
    public void onPublishSuccess() {
        showPublishSuccessDialog();
    }

    @Override
    public void onPublishFailure() {
        // A short-lived progress dialog is used only to show the failure toast with its icon.
        BLProgressDialog dialog = BLProgressDialog.createDialog(this);
        dialog.showFast();
        dialog.toastShow(BLMultiResourceFactory.text(R.string.window_ilife_release_des2), R.mipmap.icon_toast_fail);
    }

    @Override
    public void onUploadSuccess(String url) {
        //构建新的 articleInfo
        ArticleInfo info = new ArticleInfo();
        // The uploaded URL becomes a new image block, either appended or swapped in at mEditIndex.
        info.setImage(url);
        if (mInsertPictureFlag) {
            notifyContentInsert(info);
        } else {
            mPresenter.editContent(mEditZipper, info, mEditIndex);
        }

    }

    @Override
    public void onDeleteResult(boolean success) {

        if (success) {
            // A successful delete behaves like finishing a re-edit: it opens the homepage and
            // broadcasts the state change.
            startActivity(new Intent(ArticleEditActivity.this, HomepageActivity.class));

            EventBus.getDefault().post(new EventArticleStateChanged());
        } else {
            BLProgressDialog dialog = BLProgressDialog.createDialog(this);
            dialog.showFast();
            dialog.toastShow(BLMultiResourceFactory.text(R.string.window_ilife_release_des2), R.mipmap.icon_toast_fail);
        }
    }

    @Override
    public void onEditSuccess(int index) {
        // The zipper has already changed, so the content is re-zipped into the draft before the
        // row at that index is refreshed.
        checkEditComplete();
        mEditContentAdapter.notifyItemChanged(index);
    }

    @Override
    public void onDeleteContent(int index) {
        // Re-checks completeness, since removing a block can make the article incomplete and
        // disable publishing.
        checkEditComplete();
        mEditContentAdapter.notifyItemRemoved(index);
    }

}
