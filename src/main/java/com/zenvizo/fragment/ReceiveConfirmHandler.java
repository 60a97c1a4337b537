/*
 * Hides the progress indicator on every outcome. A reply whose status is not OK shows the failed
 * toast, and a transport error shows the generic data-error toast.
 */
package com.zenvizo.fragment;

import app.util.ResponseParser;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Confirms that an order was received. On success, the order taken at the captured position is
 * removed from the list (nothing, if the list was reloaded in between).
 */
class ReceiveConfirmHandler extends AsyncHttpResponseHandler{
    final OrderListFragment fragment;
    private final Order order;
    ReceiveConfirmHandler(OrderListFragment fragment,int position){
        this.fragment=fragment;
        // Captures the order object now rather than the index, so a later shift in positions
        // cannot remove the wrong row; position must be within the list, or get throws.
        this.order=fragment.orders.get(position);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
        fragment.hideProgress();
        //确认收货成功
        if(ResponseParser.isStatusOk(new String(content))){
            //把订单从订单列表移除
            fragment.orders.remove(order);
            // Redraws the list after the removal, before the empty state is checked.
            fragment.adapter.notifyDataSetChanged();
            fragment.showEmptyIfNeeded();
            ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.confirm_receive_success_string));
        }else{
            ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.confirm_receive_failed_string));
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] content,
            Throwable error) {
        fragment.hideProgress();
        ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.get_data_err));
    }

}
