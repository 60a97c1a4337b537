/*
 * Hosts a RecommendProductFragment under a title taken from the "title" extra.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvizo.R;
import com.zenvizo.fragment.RecommendProductFragment;

public class GetMoreActivity extends BaseActivity {

	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_get_more);
		setTitleText(getIntent().getStringExtra("title"));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment gets the "id", "kwd" and "promot" extras, with promot defaulting to false,
		// and replaces whatever fm_container holds.
		RecommendProductFragment rpf = (RecommendProductFragment) RecommendProductFragment
				.newInstance(getIntent().getStringExtra("id"), getIntent()
						.getStringExtra("kwd"), getIntent().getBooleanExtra(
						"promot", false));
		transaction.replace(R.id.fm_container, rpf);
		transaction.commit();
	}
}
