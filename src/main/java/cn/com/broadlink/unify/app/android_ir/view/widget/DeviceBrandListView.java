/*
 * Lays out a brand list with a side index strip. A grouped list fills the view, a large centered
 * label sits over it, and a vertical strip of group titles is pinned to the right edge. init()
 * must run first, because it creates the list, the adapter and both overlays that every other
 * method uses. Touching or dragging on the strip finds the title under the finger, jumps the list
 * to that index, and shows the title in the centered label until the finger lifts. onSearch
 * refilters the adapter and rebuilds the strip to match.
 */
package cn.com.broadlink.unify.app.android_ir.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceBrandListView extends RelativeLayout implements View.OnTouchListener{
	public TextView tvScroll;
	public LinearLayout llScroll;
	public DeviceBrandGroupListView lvBrands;
	public DeviceBrandListAdapter adapter;
	
	public DeviceBrandListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}
	
	public DeviceBrandListView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}
	
	public DeviceBrandListView(Context context) {

		super(context);
	}
	
	/**
	 * Uses the same rounding as the adapter: 10 dp at density 2.0 gives 20.5, truncated to 20 px.
	 */
	private int dipToPx(Context context, int dp){
		return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	private void initScroll(Context context){
		// The old titles are cleared first so repeated calls after a search do not stack them.
		// Child i of the strip is the title of group i, and onScroll relies on that.
		llScroll.removeAllViews();
		int count = adapter.getGroupCount();
		int padding = dipToPx(getContext(), 2);
		for(int i = 0; i < count; i++){
			TextView textView = new TextView(context);
			textView.setText(adapter.getGroupTitle(i));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			llScroll.addView(textView);
		}
		llScroll.setPadding(padding, padding, padding, padding);
	}
	
	public IRBrandInfo getBrand(int groupPos, int childPos){

		return adapter.getItem(groupPos, childPos);
	}
	
	public void init(Context context, HashMap<String, ArrayList<IRBrandInfo>> rawData){

		// The list is added first, so the label and the strip added later draw above it.
		lvBrands = new DeviceBrandGroupListView(context);
		lvBrands.setDividerHeight(0);
		lvBrands.setDivider(null);
		adapter = new DeviceBrandListAdapter(context, rawData, lvBrands);
		lvBrands.setAdapter(adapter);

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		addView(lvBrands, params);

		//居中显示的提示view
		tvScroll = new TextView(context);
		tvScroll.setTextColor(context.getResources().getColor(R.color.text_color_white));

		tvScroll.setBackgroundResource(R.drawable.country_group_scroll_down);
		tvScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
		tvScroll.setTypeface(Typeface.DEFAULT);
		tvScroll.setVisibility(GONE);

		tvScroll.setGravity(Gravity.CENTER);
		
		int size = dipToPx(context, 80);
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvScroll.setMinHeight(size);
		tvScroll.setMinWidth(size);
		params.addRule(CENTER_IN_PARENT);
		addView(tvScroll, params);
		
		//右边滚动条
		llScroll = new LinearLayout(context);
		llScroll.setBackgroundResource(R.drawable.country_group_scroll_up);
		llScroll.setOrientation(LinearLayout.VERTICAL);

		llScroll.setOnTouchListener(this);
		params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		params.rightMargin = dipToPx(context, 5);
		addView(llScroll, params);
		// Runs only after llScroll exists, since initScroll fills it and reads the adapter.
		initScroll(context);
	}
	
	public void onScroll(ViewGroup view, float x, float y){
		int count = view.getChildCount();
		for(int i = 0; i < count; i++){
			TextView textView = (TextView)view.getChildAt(i);
			// Touch coordinates are relative to the strip, the same frame as its children's
			// bounds. The edges are inclusive, so a point on a shared edge goes to the upper title
			// because of the break.
			if((x >= textView.getLeft() && x <= textView.getRight()) 
					&& (y >= textView.getTop() && y <= textView.getBottom())){
				// Strip index i is passed straight to setSelection.
				lvBrands.setSelection(i);
				tvScroll.setVisibility(VISIBLE);
				tvScroll.setText(textView.getText());
				break;
			}
		}
	}
	
	public void onSearch(String key){
		adapter.search(key);
		adapter.notifyDataSetChanged();
		// The strip is hidden when the search leaves no groups. Otherwise it is shown again, which
		// overrides any earlier setScrollBarVisibility call.
		if(adapter.getGroupCount() == 0) {
			llScroll.setVisibility(View.GONE);
		} else {
			llScroll.setVisibility(View.VISIBLE);
		}

		initScroll(this.getContext());
	}

	public void setOnItemClickListener(DeviceBrandGroupListView.OnItemClickListener oicListener){
		lvBrands.setOnItemClickListener(oicListener);
		// The adapter needs the listener too, for clicks in the hot-brand grid, which it reports
		// as group 0.
		adapter.setOnItemClickListener(oicListener);
	}
	
	public void setScrollBarVisibility(int v) {
		llScroll.setVisibility(v);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Down swaps in the pressed background and handles the first hit the same way as a
			// move.
			view.setBackgroundResource(R.drawable.scroll_press_down);
			float x = event.getX();
			float y = event.getY();
			onScroll((ViewGroup)view, x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			view.setBackgroundResource(R.drawable.country_group_scroll_up);
			tvScroll.setVisibility(GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			onScroll((ViewGroup)view, x, y);
			break;
		}
		// Returning true consumes the down event, which keeps the following move and up events
		// coming to this listener.
		return true;
	}
}
