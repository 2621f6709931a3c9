/*
 * A loading-capable view for channel selection. It receives the country that was found, and on
 * success gets channels grouped into lists under string keys. Separate callbacks cover an empty
 * result and a failed query.
 */
package cn.com.broadlink.unify.app.tvguide.mvpview;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface ISelectChannelView extends IBaseLoadingMvpView {
    void onCountryFindSuccess(CountryInfo countryInfo);

    void onQuerySuccess(HashMap<String, ArrayList<TVChannelInfo>> channelTypeMap);

    void onQueryEmpty();

    void onQueryFailure();
}
