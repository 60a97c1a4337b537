/*
 * Restarts the order list from offset 0, flags the load as a refresh and requests ten orders.
 */
package com.zenvizo.fragment;

class ResetLoadTask implements Runnable{
    final OrderListFragment fragment;
    ResetLoadTask(OrderListFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void run() {
        fragment.refreshing=true;
        fragment.count=0;
        //重新获取订单列表，每页10条
        fragment.requestOrders(fragment.count, 10);
    }

}
