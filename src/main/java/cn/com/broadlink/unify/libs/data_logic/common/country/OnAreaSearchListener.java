package cn.com.broadlink.unify.libs.data_logic.common.country;

import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaSearchInfo;

import java.util.List;

/**
 * Callbacks of an area search, all on the main thread.
 */
public interface OnAreaSearchListener {

    /** The key was empty; no search ran. */
    void onKeyEmpty();

    /** A search started. */
    void onLoading();

    /** The search found these hits (never empty). */
    void onSuccess(List<AreaSearchInfo> list);

    /** The search found nothing. */
    void onFailure();

    /** The search was cancelled by a newer one. */
    void onCancel();
}
