/*
 * Base screen for fragments: it wraps a subclass's layout in a container placed beside a
 * no-network panel with a reload button, and offers a shared progress dialog and an empty-state
 * look. onCreateView builds this frame. A subclass then calls setContentLayout, which inserts its
 * layout and picks the visible panel from the current connection state. A tap on the reload button
 * is passed to the RetryListener, if one is set.
 */
package com.zenvizo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NetworkUtil;

import com.zenvizo.R;
import com.zenvizo.view.ProgressDialog;

public class BaseFragment extends Fragment implements View.OnClickListener{
    
    private LinearLayout contentContainer;
    private LinearLayout noNetworkLayout;
    private View contentView;
    private Button reloadButton;
    private RetryListener retryListener;
    private ProgressDialog progressDialog;
    private ImageView emptyImage;
    private TextView emptyText;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view=inflater.inflate(R.layout.fragment_base_layout, container, false);
	        reloadButton=(Button)view.findViewById(R.id.button_reload);
	        contentContainer=(LinearLayout)view.findViewById(R.id.linearlayout_base_container);
	        noNetworkLayout=(LinearLayout)view.findViewById(R.id.linearlayout_no_network);
	        emptyText=(TextView)view.findViewById(R.id.textview_no_order_data);
	        reloadButton.setOnClickListener(this);
	        // One dialog is made per view creation, tied to the current activity.
	        progressDialog=new ProgressDialog(getActivity());
	        emptyImage=(ImageView)view.findViewById(R.id.imageview_tips_image);
	        return view;
	    }
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }
	    
	    /**
	     * Call after onCreateView, since the container is looked up there; each call appends one
	     * more view rather than replacing the earlier one.
	     */
	    public void setContentLayout(int layoutID){
	        LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflated without a parent, so the explicit match-parent params set next are what
	        // size it inside the container.
	        contentView=inflater.inflate(layoutID, null);
	        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
	        		(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT);
	        contentView.setLayoutParams(params);
	        if(contentContainer!=null){
	        	contentContainer.addView(contentView);
	        }
	        updateNetworkState();
	    }
	    
	    /**
	     * Checked once per setContentLayout call; later connectivity changes show up only through
	     * showNoNetwork or showContent.
	     */
	    private void updateNetworkState(){
	        //检查网络状态，显示无网络提示信息或信息列表
	        if(!NetworkUtil.isNetworkAvailable(getActivity())){
	            contentContainer.setVisibility(View.GONE);
	            noNetworkLayout.setVisibility(View.VISIBLE);
	        }else{
	            contentContainer.setVisibility(View.VISIBLE);
	            noNetworkLayout.setVisibility(View.GONE);
	        }
	    }
	    
	    public void showNoNetwork(){
	            contentContainer.setVisibility(View.GONE);
	            noNetworkLayout.setVisibility(View.VISIBLE);
	    }
	    
	    public void showContent(){
	            contentContainer.setVisibility(View.VISIBLE);
	            noNetworkLayout.setVisibility(View.GONE);
	    }
	    
	    public void setRetryListener(RetryListener listener){
	        this.retryListener=listener;
	    }
	    
	    //隐藏进度条
	    public void hideProgress(){
	        // Guarded so that calling it while the dialog is not showing does nothing.
	        if(progressDialog.isShowing()){
	            progressDialog.dismiss();
	        }
	    }
	    
	    //显示进度条
	    public void showProgress(){
	        progressDialog.show();
	    }
	    
	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	        //销毁时确保进度条被隐藏
	    	hideProgress();
	    }
	    
	    @Override
	    public void onClick(View v) {
	        switch(v.getId()){
	        case R.id.button_reload:
	            // Without a listener, a tap on reload is ignored.
	            if(retryListener!=null){
	            	//用户点击"重试按钮"，调用重试方法
	                retryListener.onRetry();
	            }
	            break;
	            default:
	                break;
	        }
	    }
	    
	    interface RetryListener{
	        public void onRetry();
	    }
	    
	    /**
	     * Changes only the image and text; which panel is visible is left as it is.
	     */
	    public void showEmptyState(){
	    	emptyImage.setImageResource(R.drawable.no_order);
	    	emptyText.setText(R.string.no_order_data_string);
	    }
}
