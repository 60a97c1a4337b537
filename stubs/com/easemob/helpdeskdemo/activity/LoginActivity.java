package com.easemob.helpdeskdemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zenvizo.R;

/**
 * Stand-in for the Easemob helpdesk demo's chat entry screen
 * (com.easemob.helpdeskdemo.activity.LoginActivity): says that the chat service is not available here.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.chat_not_available_string);
		setContentView(text);
	}
}
