package cn.com.broadlink.unify.app.life;

import static cn.com.broadlink.unify.app.scene.SceneTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.AlertPublishArticleComment;
import cn.com.broadlink.unify.app.life.activity.ArticleDetailInfoActivity;
import cn.com.broadlink.unify.app.life.activity.ArticleEditActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleStyleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCommentList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultPublishArticleList;

/** Articles as the app runs them: listed by category, read and commented on, written and published. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {

    /** Errors of streams nobody listens to any more are reported, not thrown on the thread that met them. */
    @org.junit.Before
    public void reportLateErrors() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(t -> t.printStackTrace(System.out));
    }

    /** Signs in with a new family in the United Kingdom and loads it as the home does. */
    private static String signInInBritain() throws Exception {
        String familyId = SceneTestSupport.signInWithFamily();
        BLFamilyDataManager families = new BLFamilyDataManager();
        BLFamilyInfo family = families.getFamilyDBHelper().getFamily(familyId);
        family.setCountryCode("GB");
        assertTrue(families.modifyFamily(family).blockingFirst().isSuccess());
        HomeFamilyDataModel.getInstance().initFamilyData();
        return familyId;
    }

    private static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent.setClass(RuntimeEnvironment.getApplication(), clazz)).setup().get();
    }

    /** Ends the cover's shared-element animation that the detail screen waits for before it loads. */
    private static void endEnterTransition(Activity activity) throws Exception {
        android.transition.Transition transition = activity.getWindow().getSharedElementEnterTransition();
        java.lang.reflect.Field listeners = android.transition.Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object l : new ArrayList<>((List<?>) listeners.get(transition))) {
            ((android.transition.Transition.TransitionListener) l).onTransitionEnd(transition);
        }
    }

    private static ArticleIntroduce article(String did, long productType) {
        ArticleIntroduce article = new ArticleIntroduce();
        article.setDid(did);
        article.setArticleid("");
        article.setProducttype(productType);
        return article;
    }

    /** The life tab lists the categories of the family's country and the newest articles of the first one. */
    @Test
    public void articlesAreListedByCategory() throws Exception {
        signInInBritain();
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity activity = controller.get();
        activity.switchFragment("TAB_LIFE");
        View root = activity.getWindow().getDecorView();
        SceneTestSupport.await(() -> shows(root, "Universal remote") && shows(root, "Your plug away from home"));
        assertTrue(shows(root, "Smart plug"));
        List<String> plugArticles = new ArrayList<>();
        for (ArticleIntroduce article : activity.mLifeFragment.mLifeViewPageAdapter.getFragment(0).mArticleIntroduceList) {
            plugArticles.add(article.getName());
        }
        assertEquals(java.util.Arrays.asList("Your plug away from home", "Save power with schedules"), plugArticles);
        controller.pause().stop().destroy();
    }

    /** An article opens with its text, and a comment written under it reaches the cloud. */
    @Test
    public void anArticleOpensAndTakesAComment() throws Exception {
        signInInBritain();
        ActivityController<ArticleDetailInfoActivity> controller = Robolectric.buildActivity(ArticleDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailInfoActivity.class)
                        .putExtra("INTENT_ARTICLE", article("a1", 1))).setup();
        ArticleDetailInfoActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        endEnterTransition(activity);
        SceneTestSupport.await(() -> activity.mSmartLifeArticleDetailPresenter.mArticleDetailInfo != null);
        assertEquals("Save power with schedules", activity.mSmartLifeArticleDetailPresenter.mArticleDetailInfo.getName());
        activity.findViewById(R.id.layout_publish_comment).performClick();
        AlertPublishArticleComment dialog = (AlertPublishArticleComment) ShadowDialog.getLatestDialog();
        dialog.mEditTvComment.setText("Works for me");
        dialog.mBtnPublish.performClick();
        ParamQueryArticleCommentInfo query = new ParamQueryArticleCommentInfo();
        query.setDid("a1");
        SceneTestSupport.await(() -> ISmartLifeService.Creater.newService().queryPublishCommentList(query)
                .blockingFirst().getTotal() > 0);
        ResultArticleCommentList comments = ISmartLifeService.Creater.newService().queryPublishCommentList(query).blockingFirst();
        assertEquals("Works for me", comments.getData().get(0).getContent());
        assertNotNull(root);
        controller.pause().stop().destroy();
    }

    /** A new article gets a category, a style, a picture and a paragraph, and is published as the user's own. */
    @Test
    public void anArticleIsWrittenAndPublished() throws Exception {
        signInInBritain();
        ArticleCategory plugs = new ArticleCategory();
        plugs.setProducttype(1);
        plugs.setName("Smart plug");
        ArrayList<ArticleCategory> categories = new ArrayList<>();
        categories.add(plugs);
        ArticleEditActivity activity = open(ArticleEditActivity.class,
                new Intent().putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST", categories));
        assertTrue(!activity.mPublishBtn.isEnabled());
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_CATEGORY, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_CATEGORY_SELECT_RESULT", plugs));
        File picture = File.createTempFile("cover", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        activity.mInsertPictureFlag = true;
        activity.mPresenter.uploadFile(picture.getPath());
        SceneTestSupport.await(() -> activity.mEditInfoParam.getContent().stream().anyMatch(c -> c.getImage() != null));
        String pictureUrl = activity.mEditInfoParam.getContent().get(0).getImage();
        ArticleStyleInfo style = new ArticleStyleInfo();
        style.setMainTitle("My plug at night");
        style.setSubtitle("Off at eleven");
        style.setCoverDisplayStyle(1);
        style.setArticleCover(pictureUrl);
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_STYLE, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_ARTICLE_STYLE_INFO", style));
        activity.onActivityResult(ArticleEditActivity.REQUEST_CODE_ADD_TEXT, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_ARTICLE_EDIT_TEXT", "It switches off by itself."));
        assertTrue(activity.mPublishBtn.isEnabled());
        activity.mPublishBtn.performClick();
        ParamQueryPubArticleList query = new ParamQueryPubArticleList();
        query.setPagesize(10);
        SceneTestSupport.await(() -> !ISmartLifeService.Creater.newService().queryPubArticleList(query)
                .blockingFirst().getData().isEmpty());
        ResultPublishArticleList mine = ISmartLifeService.Creater.newService().queryPubArticleList(query).blockingFirst();
        assertEquals("My plug at night", mine.getData().get(0).getName());
        assertEquals(1, mine.getData().get(0).getProducttype());
    }
}
