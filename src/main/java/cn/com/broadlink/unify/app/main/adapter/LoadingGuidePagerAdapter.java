/*
 * Pages through a list of drawable resource ids, creating a new ImageView for each page when it is
 * instantiated and removing it when it is destroyed. The ImageView itself is the page key, so
 * isViewFromObject compares by identity.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LoadingGuidePagerAdapter extends PagerAdapter {

    /**
     * Each element is a drawable resource id, and the number of pages equals the list size.
     */
    public List<Integer> imageIdList;
    public Context       context;

    public LoadingGuidePagerAdapter(Context context, List<Integer> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageIdList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is built each time a page is instantiated; destroyed pages are not kept for
        // reuse.
        ImageView mImageView = new ImageView(context);
        mImageView.setImageResource(imageIdList.get(position));
        container.addView(mImageView);
        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
