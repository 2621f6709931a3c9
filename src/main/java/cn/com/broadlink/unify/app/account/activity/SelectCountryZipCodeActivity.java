/*
 * Lets the user pick a country and its dialing code from a grouped, fast-scroll list, and hands
 * the choice back to the caller. onCreate reads the caller's current country code from the
 * INTENT_CODE extra. initView then fills the list from the provider's grouped map and, when that
 * code is found, marks its row and scrolls to it. A tap on a row, or a pick coming back from the
 * search screen, ends in saveCountry, which puts the chosen CountryZipCodeInfo under INTENT_DATA
 * with RESULT_OK and then calls back().
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.CountryZipCodeProvider;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectCountryZipCodeActivity extends TitleActivity implements FastSlideListView.OnItemClickListener
{

	// 搜索国家
	public static final int REQ_SEARCH_COUNTRY = 5;

	@BLViewInject(id = R.id.fast_slide_list_view)
	public FastSlideGroupListView<CountryZipCodeInfo> mCountGroupListView;

	/**
	 * Maps each group key to that group's countries, as the provider returns them; the same map
	 * feeds the list view and the position search in initView.
	 */
	public HashMap<String, ArrayList<CountryZipCodeInfo>> mCountryMap;

	// 进来展示所选中的行
	public String                                 mCountryCode;

	@BLViewInject(id = R.id.et_search_content, hintKey = R.string.common_account_signup_search_country_or_region)
	public TextView mTvSearch;

	private void initView()
	{
		mCountGroupListView.setShowScroll(false);
		mCountryMap = CountryZipCodeProvider.getInstance().getGroupedCountryMap();
		mCountGroupListView.init(this, mCountryMap, new FastSlideGroupListView.OnFastSlideDataLister<CountryZipCodeInfo>() {

			@Override
			public String itemText( CountryZipCodeInfo item )
			{
				return item.getCountryName();
			}

			@Override
			public String rightText( CountryZipCodeInfo item )
			{
				// The right-hand text is the area code with a leading plus, so an area code of 86
				// shows as +86.
				return "+" + item.getCountryAreaCode();
			}

			@Override
			public boolean itemSelectIconShow()
			{
				return true;
			}

			@Override
			public boolean matchSearch( CountryZipCodeInfo item, String searchText )
			{
				return true;
			}
		});
		// The current row is looked up only when the caller passed a code. groupPosition counts
		// entries in the iteration order of the map that was handed to init, and itemPosition
		// stays -1 until a country code matches exactly.
		if( !TextUtils.isEmpty(mCountryCode) )
		{
			int groupPosition = 0;
			int itemPosition = -1;
			for( Map.Entry<String, ArrayList<CountryZipCodeInfo>> countryMap : mCountryMap.entrySet() )
			{
				ArrayList<CountryZipCodeInfo> countryInfoList = countryMap.getValue();
				for( int i = 0; i < countryInfoList.size(); i++ )
				{
					if( countryInfoList.get(i).getCountryCode().equals(mCountryCode) )
					{
						itemPosition = i;
						break;
					}
				}
				// The inner break only leaves the item loop, so this break stops the group loop
				// before groupPosition is incremented. For example, a match at index 4 of the
				// third group leaves groupPosition 2 and itemPosition 4.
				if( itemPosition > -1 )
				{
					break;
				}
				groupPosition++;
			}
			if( itemPosition > -1 )
			{
				// When no code matched, nothing is marked and nothing is scrolled.
				mCountGroupListView.setItemCurPosition(groupPosition, itemPosition);
				scrollToPosition(groupPosition, itemPosition);
			}
		}
	}

	/**
	 * Both the row tap and the search result end here, so the caller always gets the pick under
	 * the INTENT_DATA key with RESULT_OK, set before back() is called.
	 */
	private void saveCountry( CountryZipCodeInfo zipCodeInfo )
	{
		Intent intentData = new Intent();
		intentData.putExtra("INTENT_DATA", zipCodeInfo);
		setResult(RESULT_OK, intentData);
		back();
	}

	/**
	 * Posts the scroll to the current thread's looper with a 1 ms delay, so it runs after initView
	 * and onCreate have returned rather than while the list is still being set up.
	 */
	private void scrollToPosition(final int groupPosition, final int itemPosition)
	{
		// 滚动ListView到该选中项
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				mCountGroupListView.scrollToPosition(groupPosition, itemPosition);
			}
		}, 1);
	}

	private void setListener()
	{
		mCountGroupListView.setOnItemClickListener(this);
		mTvSearch.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick( View view )
			{
				Intent intent = new Intent(SelectCountryZipCodeActivity.this, SearchCountryZipCodeActivity.class);
				startActivityForResult(intent, REQ_SEARCH_COUNTRY);
			}
		});
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch( requestCode )
		{
			// The search screen's pick passes straight through saveCountry, so this screen also
			// closes and hands that pick to its own caller; a cancelled search leaves this screen
			// open.
			case REQ_SEARCH_COUNTRY: {
				if( resultCode == RESULT_OK )
				{
					CountryZipCodeInfo zipCodeInfo = data.getParcelableExtra("INTENT_DATA");
					saveCountry(zipCodeInfo);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.country_list_page);
		setTitle(BLMultiResourceFactory.text(R.string.common_account_signup_area_code));
		setTitleBackgroundColor(this.getResources().getColor(R.color.common_white));
		setBackBlackVisible();

		// Read before initView, which needs it to preselect a row; a null or empty code skips the
		// preselection.
		mCountryCode = getIntent().getStringExtra("INTENT_CODE");

		initView();
		setListener();

	}

	@Override
	public void onItemClick( FastSlideListView parent, View view, int groupPosition, int itemPosition )
	{
		// 分组头没有点击事件处理
		if( itemPosition >= 0 )
		{
			// The list view looks up the item by the same group and item pair that the click
			// reports.
			saveCountry(mCountGroupListView.getItem(groupPosition, itemPosition));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
