/*
 * Full-screen, zoomable image gallery for the URL list passed as the "url" extra, opening at the
 * "position" extra. The pager is built in code and placed in the layout at child index 1. Each
 * page is a PhotoView filled asynchronously by Universal Image Loader, and a tap on a photo goes
 * to PhotoTapCloseListener. The label reads "current/total" and is updated on each page selection.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.ImageOptions;

import java.util.ArrayList;

public class ImageScaleActivity extends Activity implements ViewPager.OnPageChangeListener ,View.OnClickListener {
	private HackyViewPager pager;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView positionText;
	private ArrayList<String> urls;
	private int initialPosition = 0;
	private RelativeLayout container;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gesture);
		
		container = (RelativeLayout) findViewById(R.id.relativelayout);
		positionText = (TextView) findViewById(R.id.textview_image_position);
		
		pager = new HackyViewPager(this);
		initialPosition = getIntent().getIntExtra("position", 0);
		// Index 1 sets the pager's drawing order among the container's children; the container
		// must already have at least one child, or addView throws.
		container.addView(pager, 1);

		// A missing "url" extra leaves urls null, and the size call below then throws.
		urls = getIntent().getStringArrayListExtra("url");
		// The page-change listener is attached before setCurrentItem, so a jump to a later
		// initialPosition can update this "1/N" label.
		positionText.setText("1/" + urls.size());
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(initialPosition);
		
		container.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based; the third of five images shows "3/5".
		positionText.setText((position + 1) + "/" + urls.size());
	}

	class ImagePagerAdapter extends PagerAdapter {
		final ImageScaleActivity activity = ImageScaleActivity.this;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPhotoView(container, position);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		public View createPhotoView(ViewGroup container, int position) {
			PhotoView pv = new PhotoView(container.getContext());
			pv.setOnViewTapListener(new PhotoTapCloseListener(this));
			// The image loads asynchronously into the view that was just created, using the shared
			// default display options.
			imageLoader.displayImage(urls.get(position), pv, ImageOptions.getInstance().getDefaultOptions());
			// The view is returned as the page object, so destroyItem can remove exactly this
			// PhotoView.
			container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return pv;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
