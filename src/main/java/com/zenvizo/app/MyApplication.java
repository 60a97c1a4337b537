/*
 * Process-wide application object that starts the sharing, chat and SMS verification SDKs and the
 * image loader at launch, then rebuilds the signed-in user from saved preferences. Other code
 * reaches it through the static getInstance, which is set at the end of onCreate, and through a
 * lazily built shared HTTP client. Most members are plain flags and values held in memory for the
 * app's lifetime. The chat login name and password are kept by the static chat helper rather than
 * in fields here.
 */
package com.zenvizo.app;

import app.util.PreferenceUtils;
import app.util.ToastUtil;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import cn.smssdk.SMSSDK;

import com.zenvizo.R;
import com.zenvizo.fragment.OtherProductFragment;
import com.zenvizo.model.Currency;
import com.zenvizo.model.OrderCount;
import com.zenvizo.model.Rank;
import com.zenvizo.model.User;
import com.zenvizo.model.UserCenter;
import com.easemob.EMCallBack;
import com.easemob.helpdeskdemo.DemoHXSDKHelper;
import com.facebook.FacebookSdk;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;

public class MyApplication extends Application{

    public static String appName="zenvizo";
    //session_token
    public static String sessionToken="";
    public final String usernameKey="username";
    Handler handler=new AppHandler(this);
    public static Context appContext = null;
    /**
     * Fragments keyed by integer and shared through the getter and setter; the setter replaces the
     * whole map rather than merging into it.
     */
    private HashMap<Integer,OtherProductFragment>fragmentCache=new HashMap<Integer,OtherProductFragment>();
    
    /**
     * Assigned only at the end of onCreate, so it is null before that point.
     */
    private static MyApplication instance;

    private static AsyncHttpClient httpClient;
    
    //环信聊天工具类
    public static DemoHXSDKHelper chatHelper=new DemoHXSDKHelper();
    /**
     * Kept in memory only, so it starts at 0 on every process start.
     */
    private long lastSyncTime;
	
	
	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public static MyApplication getInstance(){
    	return instance;
    }
    
    /**
     * Built on the first call, and the same client is returned afterwards, so all callers share
     * its settings.
     */
    public static AsyncHttpClient getHttpClient(){
    	if(httpClient==null){
    		httpClient=new AsyncHttpClient();
    	}
    	return httpClient;
    }
    
    /**
     * These flags, like pushEnabled and autoLogin further down, start false and are not loaded
     * from or saved to preferences in this class.
     */
    private  boolean vibrationEnabled=false;
    private boolean soundEnabled=false;
    private boolean initialized=false;
    private boolean notifyEnabled=false;
    private boolean loggedIn=false;
    private int pageIndex;
    private  User user;
    private ReceiveMsgReceiver receiver;
    @Override
    public void onCreate() {
        super.onCreate();    
        //初始化分享sdk
        FacebookSdk.sdkInitialize(getApplicationContext());
        //初始化环信聊天
        chatHelper.onInit(this);
        //注册短信验证
        SMSSDK.initSDK(this, getString(R.string.share_sdk_key),getString(R.string.share_sdk_secret));
        // Must run before any image is displayed, because the loader's singleton needs this
        // configuration before first use.
        initImageLoader(getApplicationContext());
        //从偏好设置中读取登录信息
        loadUserFromPrefs();
        // Set last, so getInstance returns null to anything run by the SDK initialisations or the
        // preference load above.
        instance=this;
    }
    
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
    
    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }
    
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }
    
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
    public HashMap<Integer,OtherProductFragment> getFragmentCache() {
        return fragmentCache;
    }

    public void setFragmentCache(HashMap<Integer,OtherProductFragment> fragmentCache) {
        this.fragmentCache = fragmentCache;
    }
    
  //语言设置
    public String getLanguageCode(){
        // Maps the stored language setting to a code: 0 gives "@2", 1 gives "@1", 2 gives "@3",
        // and any other value gives an empty string; with nothing stored, the default 1 yields
        // "@1".
        int value=PreferenceUtils.getInt(this, "language", 1);
        String code="";
        if(value==0){
            code="@2";
        }else if(value==1){
            code="@1";
        }else if(value==2){
            code="@3";
        }
        return code;
    }
    
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    private boolean pushEnabled;
    private boolean autoLogin;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public void initImageLoader(Context context) {
        // Uses three loader threads at priority 3 and keeps one decoded size per image in memory,
        // capped at 480x800. The memory cache is an LRU cache of 2097152 bytes (2 x 1024 x 1024).
        // Disk files are named by the MD5 of the image URI, with a 100-file count setting and a
        // 52428800-byte (50 MiB) size setting.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(

        context).threadPriority(3).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().memoryCacheExtraOptions(480, 800).discCacheFileCount(100).diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LruMemoryCache(2097152)).diskCacheSize(52428800)

        .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

    }

	/**
	 * Null when no id was found in preferences at startup and setUser has not been called since.
	 */
	public User getUserInfo() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	
    private boolean registered=false;
    private Currency currency;
	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}



	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
	/**
	 * 从偏好设置读取登录数据
	 */
	private void loadUserFromPrefs(){
		// Only a stored id triggers the rebuild; without one, user stays null, which the search
		// fragment reads as signed out.
		String id=PreferenceUtils.getString(MyApplication.this, "id");
		if(id!=null){
			// Each value comes from its own preference key and is placed into the center, rank and
			// order-count objects, which are then attached to this new User.
			user=new User();
			UserCenter center=new UserCenter();
			Rank rank=new Rank();
			String alias=PreferenceUtils.getString(MyApplication.this, "alias");
			center.setAlias(alias);
			String head=PreferenceUtils.getString(MyApplication.this, "head");
			center.setHead(head);
			center.setId(id);
			String mobile=PreferenceUtils.getString(MyApplication.this, "mobileNum");
			center.setMobile(mobile);
			String sex=PreferenceUtils.getString(MyApplication.this, "sex");
			center.setSex(sex);
			String user_points=PreferenceUtils.getString(MyApplication.this, "user_points");
			center.setUser_points(user_points);
			String email=PreferenceUtils.getString(MyApplication.this, "email");
			center.setEmail(email);
			String rank_id=PreferenceUtils.getString(MyApplication.this, "rank_id");
			rank.setId(rank_id);
			String rank_name=PreferenceUtils.getString(MyApplication.this, "rank_name");
			rank.setRank_name(rank_name);
			OrderCount count=new OrderCount();
			String noCommentCount=PreferenceUtils.getString(MyApplication.this, "noCommentCount");
			count.setNocomm(noCommentCount);
			String noPayCount=PreferenceUtils.getString(MyApplication.this, "noPayCount");
			count.setNopay(noPayCount);
			String noSendCount=PreferenceUtils.getString(MyApplication.this, "noSendCount");
			count.setNosend(noSendCount);
			String noReceiveCount=PreferenceUtils.getString(MyApplication.this, "no_receive_count");
			count.setNorece(noReceiveCount);
			user.setBrowse(PreferenceUtils.getString(MyApplication.this,"browse"));
			user.setFavorite(PreferenceUtils.getString(MyApplication.this,"favorite"));
			user.setOrder(count);
			user.setCenter(center);
			user.setRank(rank);
			// Push messages default to on when the key was never saved.
			user.setPushMsg(PreferenceUtils.getBoolean(this, "pushmsg", true));
		}
	}
	

	/**
	 * Shows a toast through the application instance for any broadcast it receives.
	 */
	private class ReceiveMsgReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showToast(getInstance(), context.getString(R.string.receive_new_msg_string));
        }
    }
	
	
	/**
	 * The login name and password live in the chat helper; these four methods only forward to it.
	 */
	public String getUsername() {
		return chatHelper.getHXId();
	}

	public String getPassword() {
		return chatHelper.getPassword();
	}
	
	public void setUsername(String username) {
		chatHelper.setHXId(username);
	}

	public void setPassword(String password) {
		chatHelper.setPassword(password);
	}
	
	/**
	 * Passes the callback on to the chat helper's logout.
	 */
	public void logout(final EMCallBack callBack){
		 chatHelper.logout(callBack);
	}
}
