/*
 * Shows one image from a list of product image URLs. newInstance stores the list and index as
 * arguments, and onCreate reads them back and builds the load options. onCreateView starts the
 * load, and ImageLoadListener applies the result to the view. Tapping the image opens a scaling
 * screen with the same list and index.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvizo.R;
import com.zenvizo.activity.ImageScaleActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import app.util.ToastUtil;

import java.util.ArrayList;

public class ProductImageFragment extends Fragment implements View.OnClickListener {
	private ArrayList<String> urls;
	private int position;
	ImageView imageView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayMetrics metrics;
	private DisplayImageOptions displayOptions = null;

	/**
	 * Arguments survive fragment re-creation, unlike constructor parameters, so the list and index
	 * travel in the bundle.
	 */
	public static Fragment newInstance(ArrayList<String> urls, int position) {
		ProductImageFragment fragment = new ProductImageFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("url", urls);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		urls = bundle.getStringArrayList("url");
		position = bundle.getInt("position");
		// Images are decoded with integer subsampling in RGB_565, two bytes per pixel instead of
		// four, and are cached only on disk, not in memory.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).build();
		metrics = getResources().getDisplayMetrics();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image,container,false);
		imageView = (ImageView) view.findViewById(R.id.imageview_product_image);
		// The target size is the full screen width by 300 dp converted with dip2px, which bounds
		// how far the decoder subsamples.
		ImageSize targetSize = new ImageSize(metrics.widthPixels, ToastUtil.dip2px(getActivity(), 300.0F));
		// The bitmap reaches the view only through the listener, which sets it as a background
		// rather than the image source.
		imageLoader.loadImage(urls.get(position), targetSize, displayOptions, new ImageLoadListener(this));
		imageView.setOnClickListener(this);
		return view;  
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_product_image:
			Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
			intent.putStringArrayListExtra("url", urls);
			// The scaling screen gets the same list and index, so it opens on this image.
			intent.putExtra("position", position);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("destory!~~");
		// Drops the view reference once the fragment is destroyed.
		imageView = null;
	}
}
