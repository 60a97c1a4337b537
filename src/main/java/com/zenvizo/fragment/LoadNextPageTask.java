package com.zenvizo.fragment;

/**
 * Moves the offset forward by one page of 10 before requesting. For example, count goes 0, then
 * 10, then 20; the response handler moves it back if the request fails.
 */
class LoadNextPageTask implements Runnable{
    final OrderListFragment fragment;
    LoadNextPageTask(OrderListFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void run() {
        // Marks this request as an append rather than a refresh.
        fragment.refreshing=false;
        //下一页的起始位置
        fragment.count+=10;
        //加载下一页订单列表数据
        fragment.requestOrders(fragment.count, 10);
    }

}
