/*
 * Pager adapter giving one ProductImageFragment per title; each page gets the whole title list and
 * its own index.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvizo.fragment.ProductImageFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<String> titles;

	public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
		super(fm);
		this.titles = titles;
	}

	/**
	 * Removes the child view at the page index straight from the ViewPager, through the older
	 * View-based destroyItem signature.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeViewAt(position);
	}

	@Override
	public Fragment getItem(int position) {
		return ProductImageFragment.newInstance(titles, position);
	}

	@Override
	public int getCount() {
		return titles.size();
	}
}
