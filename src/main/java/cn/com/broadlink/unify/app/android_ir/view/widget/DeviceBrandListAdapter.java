/*
 * Filters a map of brand lists into parallel lists of group titles and brands, and serves them as
 * views to a grouped list. search() walks rawData, keeps the brands whose name or pinyin matches
 * the key, and drops any group left empty. The view methods then read titles and brandGroups by
 * index. Title rows and the floating header share one styling rule that sets the popular-brands
 * group apart with a white background. getHotView turns a group into a grid of brand names with
 * its own small adapter, and clicks in that grid go to oicListener.
 */
package cn.com.broadlink.unify.app.android_ir.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists brands grouped by the keys of rawData. titles and brandGroups are parallel lists: titles[i]
 * is the header of group i and brandGroups[i] holds its brands. Both are rebuilt by search().
 */
public class DeviceBrandListAdapter extends DeviceBrandGroupListView.GroupAdapter{
	
	public HashMap<String, ArrayList<IRBrandInfo>> rawData;
	public ArrayList<String> titles;
	public ArrayList<ArrayList<IRBrandInfo>> brandGroups;
	public DeviceBrandGroupListView.OnItemClickListener oicListener;
	
	/**
	 * Rounds dp to pixels by adding 0.5 before truncating: at density 1.5, 5 dp gives 7.5 + 0.5 =
	 * 8 px.
	 */
	private int dipToPx(Context context, int dp){
		return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	public DeviceBrandListAdapter(
			Context context,
			HashMap<String, ArrayList<IRBrandInfo>> rawData,
			DeviceBrandGroupListView parent){
		super(parent);
		this.rawData = rawData;
		// Builds titles and brandGroups before any view is asked for. getGroupTitle and getItem read
		// them without a null check.
		search(null);
	}

	@Override
	public int getCount(int groupPosition) {
		// A null brandGroups, or a null list inside it, counts as zero children instead of
		// failing.
		if(brandGroups == null){
			return 0;
		}else{
			ArrayList<IRBrandInfo> groupBrands = brandGroups.get(groupPosition);
			if(groupBrands == null){
				return 0;
			}else{
				return groupBrands.size();
			}
		}
		
	}

	@Override
	public int getGroupCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public String getGroupTitle(int groupPosition) {
		
		// Returns null only when titles is empty, which happens when filtering left no group.
		if(titles.size() != 0) {
			return titles.get(groupPosition).toString();
		}
		return null;
	}

	@Override
	public View getHotView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_hot_brand_layout, null);
        // position is used as a group index into brandGroups. The click handler below always reports
        // group 0 and the grid cell as the child.
        HotAdapter adapter = new HotAdapter(parent.getContext(), brandGroups.get(position));
        GridView ac_grid_view = (GridView) view.findViewById(R.id.grid_view);
        ac_grid_view.setAdapter(adapter);
        ac_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(oicListener != null) {
                    oicListener.onItemClick(view, 0, position);
                }
            }
        });
        return view;
	}

	@Override
	public View getTitleView(int groupPosition, View convertView, ViewGroup parent) {
		String title = getGroupTitle(groupPosition);


	    LinearLayout view = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.device_brand_item_view, null);
	    TextView textView = (TextView)view.findViewById(R.id.txt_view);
	    View divider_view = view.findViewById(R.id.divid_view);

        textView.setText(title);
        textView.setTextColor(parent.getResources().getColor(R.color.text_disable));
        divider_view.setVisibility(View.GONE);
        TextView topname = (TextView)view.getChildAt(0);

	    // The popular-brands title is compared with the localized string, so the match follows the
	    // app language. That group gets a white background and every other group gets the page
	    // background. onGroupChange applies the same rule to the header.
	    if(title.equals(parent.getContext().getString(R.string.common_ir_brand_popular))) {
			view.setBackgroundColor(parent.getResources().getColor(R.color.common_white));
			topname.setText(parent.getContext().getString(R.string.common_ir_brand_popular));
		} else {
			view.setBackgroundColor(parent.getResources().getColor(R.color.page_common_bg));
			topname.setText(title);

		}
		return view;
	}

	@Override
	public View getView(int groupPosition, int childPosition, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused. If getItem returns
		// null, the text stays as the layout defines it.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_brand_item_view, null);
		TextView textView = (TextView)view.findViewById(R.id.txt_view);
		IRBrandInfo device = getItem(groupPosition, childPosition);
		if(device != null){
			textView.setText(device.getName());
		}

		return view;
	}

	@Override
	public void onGroupChange(View header, String title, ViewGroup parent) {
		// header must be a LinearLayout whose first child is a TextView, or the casts throw
		// ClassCastException.
		TextView topname = (TextView)((LinearLayout)header).getChildAt(0);

		if(title.equals(header.getContext().getString(R.string.common_ir_brand_popular))) {
			header.setBackgroundColor(parent.getResources().getColor(R.color.common_white));
			topname.setText(parent.getContext().getString(R.string.common_ir_brand_popular));
		} else {
			header.setBackgroundColor(parent.getResources().getColor(R.color.page_common_bg));
			topname.setText(title);

		}
	}

	/**
	 * Feeds one group's brands to the hot grid. Passing 0 as the resource ids works only because
	 * getView below inflates its own layout.
	 */
	public class HotAdapter extends ArrayAdapter<IRBrandInfo> {
	 
	    public HotAdapter(Context context, List<IRBrandInfo> objects) {
	        super(context, 0, 0, objects);
	    }
	 
	    public class ViewHodler {
	        public TextView hotView;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	 
	        View view = null;
	        ViewHodler viewHodler;
	 
	        // When the grid recycles a cell, convertView and its cached holder are reused. A new
	        // view is inflated and tagged only on first use.
	        if (convertView == null) {
	 
	            viewHodler = new ViewHodler();
	            view = LayoutInflater.from(getContext()).inflate(R.layout.device_hot_brand_item_layout, null);
	 
	            viewHodler.hotView = (TextView) view.findViewById(R.id.ac_hot_textview);
	            view.setTag(viewHodler);
	 
	        } else {
	            view = convertView;
	            viewHodler = (ViewHodler) view.getTag();
	        }

		    // The 40 dp height is set again on every bind, so recycled cells keep a fixed row
		    // height.
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLConvertUtils.dip2px(getContext(),40));
		    viewHodler.hotView.setLayoutParams(layoutParams);
	        viewHodler.hotView.setText(getItem(position).getName());
	 
	        return view;
	    }
	}
	@Override
	public IRBrandInfo getItem(int groupPosition, int childPosition) {

		// An empty result returns null before anything indexes into brandGroups.
		if(brandGroups.size() == 0) {
			return null;
		}
		try {
			return brandGroups.get(groupPosition).get(childPosition);
		} catch (ArrayIndexOutOfBoundsException e) {

			e.printStackTrace();
		}
		return null;
	}

	public void search(String key){
		// Spaces are stripped from the key, so "a b" searches for "ab". The name match is
		// case-sensitive, while the pinyin match uses the upper-cased key, so "ab" matches a
		// pinyin that contains "AB".
		if(key != null){
			key = key.replace(" ", "");
		}
		// New lists are assigned rather than cleared, so views already given a group list keep the
		// old one.
		titles = new ArrayList<String>();
		brandGroups = new ArrayList<ArrayList<IRBrandInfo>>();
		// Groups come out in HashMap iteration order, which is unspecified, so titles are not
		// sorted here.
		Iterator<Map.Entry<String, ArrayList<IRBrandInfo>>> iter = rawData.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<IRBrandInfo>> entry = iter.next();
			ArrayList<IRBrandInfo> list = entry.getValue();
			
			ArrayList<IRBrandInfo> newList = new ArrayList<IRBrandInfo>();
			for (IRBrandInfo brandInfo : list) {
				// A null or empty key keeps every brand.
				if(TextUtils.isEmpty(key)){
					newList.add(brandInfo);
				}else{
					if(brandInfo.getName().contains(key) || brandInfo.getPinyin().contains(key.toUpperCase())){
						newList.add(brandInfo);
					}
				}
			}
			// Only groups with at least one match get a title, which keeps titles and brandGroups
			// the same length.
			if(newList.size() > 0){
				// Appending "" turns a null map key into the text "null".
				titles.add(entry.getKey()+"");
				brandGroups.add(newList);
			}
		}
	}

	public void setOnItemClickListener(DeviceBrandGroupListView.OnItemClickListener oicListener){
		this.oicListener = oicListener;
	}
}
