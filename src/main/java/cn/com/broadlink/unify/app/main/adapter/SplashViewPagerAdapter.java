/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at that position to
 * the container and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem removes the view. Each view can have only one parent at a time.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SplashViewPagerAdapter extends PagerAdapter {

    public List<View>   viewList;

    public SplashViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
