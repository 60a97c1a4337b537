/*
 * Shows hot search keywords in a grid. onCreateView finds the grid. onActivityCreated builds the
 * list, adapter and history store and starts the request, and HotSearchCallback then fills the
 * same list the adapter reads. Tapping a keyword records it in search history and opens the goods
 * list for it. The retry hook and onResume both start the request again.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.app.MyApplication;
import com.loopj.android.http.AsyncHttpClient;

import app.adapter.HotSearchAdapter;
import app.api.ApiUrls;
import app.db.ShoppingDao;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseFragment.RetryListener {
    private AsyncHttpClient httpClient;
    private ShoppingDao historyManager;
    HotSearchAdapter adapter;
    /**
     * Shared with HotSearchCallback, which appends to it. It is the adapter's backing list, so
     * each change needs notifyDataSetChanged.
     */
    List<String> keywords;
    private GridView gridView;
    private MyApplication app;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        setContentLayout(R.layout.fragment_hot_search);
        this.gridView = (GridView) view.findViewById(R.id.gridview_hot_search);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.httpClient = MyApplication.getHttpClient();
        this.keywords = new ArrayList();
        this.adapter = new HotSearchAdapter(getActivity(), this.keywords);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.historyManager = new ShoppingDao(getActivity());
        setRetryListener(this);
        this.app = MyApplication.getInstance();
        loadHotKeywords();
    }

    /**
     * uid is the signed-in user's center id, or the language code when nobody is signed in. Here
     * it follows '?', while the home URL appends it with '&'.
     */
    private void loadHotKeywords() {
        showProgress();
        String uid;
        if (this.app.getUserInfo() == null) {
            uid = this.app.getLanguageCode();
        }
        else {
            uid = this.app.getUserInfo().getCenter().getId();
        }
        ToastUtil.show(ApiUrls.HOT_SEARCH_URL + "?uid=" + uid);
        this.httpClient.get(getActivity(), ApiUrls.HOT_SEARCH_URL + "?uid=" + uid, new HotSearchCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The keyword is saved to history before the list screen opens.
        this.historyManager.addSearchKeyword(this.keywords.get(position));
        Intent intent = new Intent(getActivity(), GoodsItemListActivity.class);
        intent.putExtra("title", this.keywords.get(position));
        intent.putExtra("kwd", this.keywords.get(position));
        // The keyword is sent as both title and kwd, together with the fixed id string -1000.
        intent.putExtra("id", "-1000");
        startActivity(intent);

    }

    @Override
    public void onRetry() {
        showProgress();
        loadHotKeywords();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the app's initialized flag is set and keywords are already shown. The
        // list is emptied first because the callback appends, so a first resume before any
        // response skips this.
        if ((this.app.isInitialized())&&(this.keywords.size()>0)) {
            this.keywords.removeAll(this.keywords);
            loadHotKeywords();
            this.app.setInitialized(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests this screen made on the shared client (tagged with its activity) so
        // no callback touches a destroyed fragment; other screens' requests go on.
        this.httpClient.cancelRequests(getActivity(), true);
    }
}
