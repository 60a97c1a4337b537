/*
 * Fragment whose only work is inflating fragment_mine_layout; onActivityCreated just defers to the
 * superclass.
 */
package com.zenvizo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.User;

public class MineFragment extends Fragment{

	private ImageView avatarView;
	private TextView nameView;
	private User user;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters set on the layout's root are not
		// applied from any container.
		return inflater.inflate(R.layout.fragment_mine_layout, null);
	}
	
}
