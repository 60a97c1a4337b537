/*
 * Screen where the signed-in user types feedback and sends it to the server. It uses
 * BaseActivity's layout and title helpers and registers itself as the send button's listener. On a
 * non-empty message it shows the progress dialog and POSTs the user id and text, and
 * FeedbackHandler receives the reply.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;
import app.util.ToastUtil;

/**反馈界面*/
public class FeedbackActivity extends BaseActivity{

    private EditText contentEdit;
    private Button sendButton;
    private MyApplication app;
    ProgressDialog progressDialog;
    private AsyncHttpClient httpClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback);
        setTitleText(getString(R.string.feedback_string));
        initViews();
        initData();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.edittext_feedback_content);
        sendButton = (Button)findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(FeedbackActivity.this);
    }

    private void initData() {
        httpClient = new AsyncHttpClient();
        app = MyApplication.getInstance();
    }
    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the send button is handled here.
        super.onClick(v);
        switch (v.getId()){
            //发送反馈信息到服务器
            case R.id.button_send:
                String feedbackContent = contentEdit.getText().toString();
                // Only an empty string is rejected; text made only of spaces passes and is sent.
                if(feedbackContent.length() > 0){
                    progressDialog.show();
                    submitFeedback(feedbackContent);
                }else{
                    ToastUtil.showToast(FeedbackActivity.this, getString(R.string.plz_input_feedback_content));
                }
                break;
        }
    }
    private void submitFeedback(String content){
        RequestParams rp = new RequestParams();
        // The user id is read from MyApplication when sending, not cached in onCreate.
        rp.put("uid", app.getUserInfo().getCenter().getId());
        rp.put("cont", content);
        httpClient.post(ApiUrls.FEEDBACK_URL, rp, new FeedbackHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
