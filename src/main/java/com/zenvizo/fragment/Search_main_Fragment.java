/*
 * Search screen: typing fetches keyword suggestions from the server into a list below the box. The
 * search button or a tapped suggestion saves the keyword to local history and opens the goods list
 * for it. Tab switching keeps at most one tab fragment visible; it creates each tab lazily and
 * tracks the shown one in selectedTab, which survives recreation through the saved state bundle.
 * On recreation the tab fragments are found again by tag, so the tags used when adding them must
 * match those lookups.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.SearchResultAdapter;
import app.api.ApiUrls;
import app.db.ShoppingDao;
import app.util.NetworkUtil;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.SearchResult;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Search screen with two tabs (0 = hot searches, 1 = recent searches), live keyword suggestions
 * and a search button. Tab fragments are tagged "search0" and "search1" in the activity's fragment
 * manager (the main screen tags its own tabs "0" to "4").
 */
public class Search_main_Fragment extends Fragment implements TextWatcher, View.OnClickListener,AdapterView.OnItemClickListener{

    private LinearLayout hotSearchTab,recentSearchTab;
    private AutoCompleteTextView autoCompleteInput;
    private TextView hotSearchText,recentSearchText;
    private View hotSearchLine,recentSearchLine;
    /**
     * Indexed by tab number; a slot stays null until that tab is first created, or found by tag
     * after recreation.
     */
    private  Fragment[]tabFragments;
    /**
     * -1 means no tab has been shown yet; showTabFragment relies on this to skip the hide step.
     */
    private int selectedTab=-1;
    private ListView suggestionList;
    private EditText searchEdit;
    private Button searchButton;
    private ImageView clearButton;
    /**
     * This fragment's own client for suggestion requests, separate from the application's shared
     * one.
     */
    private  AsyncHttpClient httpClient;
    ArrayList<SearchResult> searchResults;
    SearchResultAdapter suggestionAdapter;
    private ShoppingDao historyManager;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        
        View view=inflater.inflate(R.layout.fragment_search_layout, container, false);
        hotSearchTab=(LinearLayout)view.findViewById(R.id.linearlayout_search_1);
        recentSearchTab=(LinearLayout)view.findViewById(R.id.linearlayout_search_2);
        hotSearchTab.setOnClickListener(this);
        recentSearchTab.setOnClickListener(this);
        hotSearchText=(TextView)view.findViewById(R.id.textview_hot_search);
        recentSearchText=(TextView)view.findViewById(R.id.textview_recent_search);
        hotSearchLine=view.findViewById(R.id.view_line_search_1);
        recentSearchLine=view.findViewById(R.id.view_line_search_2);
        searchButton=(Button)view.findViewById(R.id.btn_fragment_search);
        searchButton.setOnClickListener(this);
        suggestionList=(ListView)view.findViewById(R.id.listview_search_list);
        searchEdit=(EditText)view.findViewById(R.id.edittext_search_content);
        clearButton=(ImageView)view.findViewById(R.id.imageview_clear_text);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        //输入框搜索建议的适配器
        httpClient=new AsyncHttpClient();
        searchResults=new ArrayList<SearchResult>();
        suggestionAdapter=new SearchResultAdapter(getActivity(), searchResults);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(this);
        initSuggestions();
        historyManager=new ShoppingDao(getActivity());
        //初始化搜索页面tab fragment
        //如果savedInstanceState不为空，需要恢复原来显示的tab fragment
        if(savedInstanceState!=null){
            selectedTab=savedInstanceState.getInt("index");
            tabFragments=new Fragment[2];
            tabFragments[0]=getActivity().getSupportFragmentManager().findFragmentByTag("search0");
            tabFragments[1]=getActivity().getSupportFragmentManager().findFragmentByTag("search1");
            // Because selectedTab already equals the saved index, the showTabFragment call inside
            // selectTab does nothing. selectTab therefore only applies the highlight, and
            // updateTab then hides every fragment found and shows the saved one.
            selectTab(selectedTab);
            updateTab(selectedTab);
        }else{
            tabFragments=new Fragment[2];
         }
        //检查网络
         checkNetwork();
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreateView.
        outState.putInt("index", selectedTab);
    }
    
    private void checkNetwork(){
    	// Only warns; suggestion requests are still sent while offline.
    	if(!NetworkUtil.isNetworkAvailable(getActivity())){
    		ToastUtil.showToast(getActivity(), getString(R.string.no_network_tips_string));
    	}
    }
    
    private void refreshTexts(){
        // Run on every resume, so the texts come from the current resources each time the screen
        // returns.
        searchEdit.setHint(getString(R.string.search_tips_string));
        hotSearchText.setText(getString(R.string.popular_search_string));
        recentSearchText.setText(getString(R.string.recent_search_string));
        searchButton.setText(getString(R.string.search_string));
    }
    
    private void updateTab(int index){
        // Acts only when index is already the selected tab, unlike showTabFragment, which acts
        // only when it differs.
        if(index==selectedTab){
          FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
          for(int i=0;i<tabFragments.length;i++){
              if(tabFragments[i]!=null){
                  transaction.hide(tabFragments[i]);
              }
          }
          transaction.show(tabFragments[index]).commit();
          selectedTab=index;
      }
    }
    
    private void selectTab(int i){
        if(i==0){
            highlightTab(0);
            showTabFragment(0);
        }else if(i==1){
            highlightTab(1);
            showTabFragment(1);
        }
    }
    
    private void initSuggestions(){}
    private void showTabFragment(int index){
      // Example: the first switch from tab 0 to tab 1 hides the hot-search fragment, adds a new
      // recent-search fragment tagged "search1" and sets selectedTab to 1. Switching back hides
      // that fragment and shows the existing tab 0 fragment.
      if(index!=selectedTab){
          FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
          if(selectedTab!=-1){
              transaction.hide(tabFragments[selectedTab]);
          }
          if(tabFragments[index]!=null){
              transaction.show(tabFragments[index]);
          }else{
              // The tag "search" + index is what onCreateView looks up after recreation.
              transaction.add(R.id.framelayout_search_hot, createTabFragment(index), "search" + index);
          }
          transaction.commit();
          selectedTab=index;
      }
    }
    
    /**
     * Stores the new fragment in its slot before returning it, so later switches show it instead
     * of adding it again; only 0 and 1 create a fragment.
     */
    private Fragment createTabFragment(int i){
        switch(i){
          case 0:
              tabFragments[i]=new HotSearchFragment();
              break;
          case 1:
              tabFragments[i]=new RecentSearchFragment();
              break;
      }
      return tabFragments[i];
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshTexts();
            // On the first resume nothing is selected, so tab 0 is added; on later resumes the
            // selected index already matches and no transaction runs.
            showTabFragment(selectedTab==-1?0:selectedTab);
        MobclickAgent.onPageStart("searchFragment");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("searchFragment");
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.linearlayout_search_1:

            selectTab(0);
            break;
        case R.id.linearlayout_search_2:

            selectTab(1);
            break;
        case R.id.btn_fragment_search:
            //点击“搜索”按钮，进行搜索
            String keyword=searchEdit.getText().toString();
            // Length is checked without trimming, so text made only of spaces still counts as a
            // keyword.
            if(keyword.length()>0){
            	historyManager.addSearchKeyword(keyword);
            	//根据搜索关键词跳转到商品列表页面
                Intent intent=new Intent(getActivity(),GoodsItemListActivity.class);
                intent.putExtra("kwd", keyword);
                //分类搜索为所有分类，ID为-1000
                intent.putExtra("id", "-1000");
                startActivity(intent);
            }else{
                ToastUtil.showToast(getActivity(), getString(R.string.no_search_content_string));
            }
            break;
        // Clearing the box fires afterTextChanged with empty text, which hides the suggestions and
        // empties their list.
        case R.id.imageview_clear_text:
        	//删除输入框里的关键词，用户可以重新输入
            searchEdit.setText("");
            break;
            default:
                break;
        }
    }
    
    private void highlightTab(int i){
        if(i==0){
          hotSearchLine.setVisibility(View.VISIBLE);
          recentSearchLine.setVisibility(View.INVISIBLE);
          // The selected tab gets red text and a visible underline; the other goes black, with its
          // underline invisible but still taking up space.
          hotSearchText.setTextColor(getResources().getColor(R.color.red_color));
          recentSearchText.setTextColor(getResources().getColor(R.color.black_text_color));
      }else if(i==1){
          hotSearchLine.setVisibility(View.INVISIBLE);
          recentSearchLine.setVisibility(View.VISIBLE);
          hotSearchText.setTextColor(getResources().getColor(R.color.black_text_color));
          recentSearchText.setTextColor(getResources().getColor(R.color.red_color));
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty edit sends a new request; replies are handled by a SearchResultHandler
        // given this fragment.
        if(s.length()>0){
        	//输入框有关键词，显示删除图标和搜索建议列表
            clearButton.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.VISIBLE);
            //根据输入框中的关键词获取搜索建议
            fetchSuggestions(s.toString());
        }else{
            clearButton.setVisibility(View.INVISIBLE);
            suggestionList.setVisibility(View.GONE);
            // removeAll with the list itself empties it, and the adapter is notified so the view
            // clears too.
            searchResults.removeAll(searchResults);
            suggestionAdapter.notifyDataSetChanged();
        }
    }
    
    private void fetchSuggestions(String kword){
    	// The uid parameter carries the user id when signed in and otherwise the application's
    	// language code.
    	String uid="";
    	if(MyApplication.getInstance().getUserInfo()==null){
    		uid=MyApplication.getInstance().getLanguageCode();
    	}else{
    		uid=MyApplication.getInstance().getUserInfo().getCenter().getId();
    	}
        // The keyword is percent-encoded, so "red shoes" is sent as "red%20shoes".
        httpClient.get(ApiUrls.GOODS_MATCH_URL+Uri.encode(kword)+"&uid="+uid,
                new SearchResultHandler(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	//保存到搜索记录
    	historyManager.addSearchKeyword(searchResults.get(position).getKey());
    	//根据点选的搜索结果跳转到商品列表页面
        Intent intent=new Intent(getActivity(),GoodsItemListActivity.class);
        //根据点选的关键词进行搜索
        intent.putExtra("kwd", searchResults.get(position).getKey());
        //分类ID为“-1000“
        intent.putExtra("id", "-1000");
        // Same target and extras as the search button, but using the tapped suggestion's key,
        // which was also saved to history above.
        startActivity(intent);
    }
}
