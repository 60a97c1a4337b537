/*
 * Handles the reply to a cancellation-reasons request. The progress indicator is hidden on both
 * outcomes, parsed reasons feed a new CancelPayDialog, and a transport failure shows an error
 * toast.
 */
package com.zenvizo.fragment;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Reason;
import com.zenvizo.view.CancelPayDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class ReasonResponseHandler extends AsyncHttpResponseHandler{
    final OrderListFragment fragment;
    ReasonResponseHandler(OrderListFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
        fragment.hideProgress();
        ArrayList<Reason> newReasons=ResponseParser.parseReasons(new String(content));
        // If the response cannot be parsed, or the screen is gone, no dialog is shown and no error
        // toast appears.
        if(newReasons!=null && fragment.isAdded()){
            //将Json响应解析的取消原因添加到列表
            fragment.reasons.addAll(newReasons);
            // A new dialog is built every time, over the list that addAll just extended, so
            // anything already in that list is shown alongside the new reasons.
            fragment.cancelPayDialog=new CancelPayDialog(fragment.getActivity(), R.style.mystyle,
            		fragment,fragment.reasons);
            fragment.cancelPayDialog.show();
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] content,
            Throwable error) {
        // Uses the application context, which stays valid even if the fragment has left its
        // activity.
        ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.get_data_err));
        fragment.hideProgress();
    }

}
