/*
 * Shows a fixed list of prebuilt views as pager pages. instantiateItem adds the view at that
 * position to the container and returns the view itself as the page key, isViewFromObject matches
 * by identity, and destroyItem removes the view again. A null list gives zero pages.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class HomeFamilyListViewPagerAdapter extends PagerAdapter {

    public List<View> viewList;

    public HomeFamilyListViewPagerAdapter(List<View> viewList) {
        super();
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
