/*
 * Holds the server endpoint addresses the app calls, and two methods that pick a language folder
 * for product images. Every address is built by appending a fixed path to BASE_URL. BASE_URL is
 * read once from the shop.url system property when the class first loads, falling back to the
 * built-in address. Each other constant is concatenated from it during that same static
 * initialisation. Constants ending in ? or = are prefixes that callers finish with query
 * parameters, and those ending in / are folders that take a file name.
 */
package app.api;

import app.util.PreferenceUtils;

import com.zenvizo.app.MyApplication;

public class ApiUrls {

	/**
	 * Java initialises static fields in textual order, so this must stay first, because each
	 * constant below reads it while being built. Setting shop.url after the class has loaded
	 * changes nothing here.
	 */
	public static final String BASE_URL = System.getProperty("shop.url", "http://www.shop.example");
	/**
	 * A trailing ? means the caller supplies the whole query string; for example, appending k=v
	 * gives BASE_URL + /app/index/displayall?k=v.
	 */
	public static final String DISPLAY_ALL_URL = BASE_URL + "/app/index/displayall?";
	public static final String ADVERT_URL = BASE_URL + "/storage/advert";
	public static final String ADVERT_LOGIN_URL = BASE_URL + "/storage/advertlogin";
	public static final String ADVERT_REGIST_URL = BASE_URL + "/storage/advertregist";
	public static final String ADVERT_TYPE_URL = BASE_URL + "/storage/adverttype";
	public static final String ADVERT_SEARCH_URL = BASE_URL + "/storage/advertsearch";
	public static final String ADVERT_DETAILS_URL = BASE_URL + "/storage/advertdetails";
	/**
	 * Ends in a slash so a stored image file name can be appended directly. The other /storage/
	 * folder constants that end in a slash work the same way.
	 */
	public static final String ADVERT_ORIGINAL_URL = BASE_URL + "/storage/advert/original/";
	/**
	 * Has the same final segment as ORDER_RATE_URL, but sits under /app/index rather than
	 * /app/order.
	 */
	public static final String INDEX_RATE_URL = BASE_URL + "/app/index/geterate";
	
	public static final String COMMENT_THUMB_URL = BASE_URL + "/storage/gImg/comment/thumb";	
	/*购物车*/
	public static final String MY_CART_URL = BASE_URL + "/app/order/mycart?uid=";
	/**
	 * Has no query part, unlike MY_CART_URL, which ends in uid= and takes the user id straight
	 * after it. The update and delete cart endpoints end in ? and expect key=value pairs.
	 */
	public static final String ADD_CART_URL = BASE_URL + "/app/order/addcart";
	public static final String UPDATE_CART_URL = BASE_URL + "/app/order/upcart?";
	public static final String DELETE_CART_URL = BASE_URL + "/app/order/delcart?";

	public static final String CATEGORY_IMAGE_URL = BASE_URL	+ "/storage/category/";
	/*首页*/
	public static String HOME_URL = BASE_URL + "/app/index/index?device=1";
	/*商品信息,详情,图片*/
	public static String GOODS_INFO_URL = BASE_URL + "/app/goodsinfo/index";
	public static String GOODS_DETAIL_URL = BASE_URL + "/app/goodsinfo/gsdetail?id=";
	public static String GOODS_THUMB_URL = BASE_URL + "/storage/gImg/thumb/";
	public static String GOODS_IMAGE_URL = BASE_URL + "/storage/gImg/img/";
	/*注册*/
	public static String REGISTER_URL = BASE_URL + "/app/member/register";
	public static String CHECK_USER_URL = BASE_URL + "/app/member/checkuser?mob=";
	/*登录，头像，个人中心，修改密码*/
	public static String LOGIN_URL = BASE_URL + "/app/member/userlogin";	
	public static String MEMBER_ORIGINAL_URL = BASE_URL + "/storage/member/original/";
	/**
	 * PROFILE_URL, PROFILE_UPDATE_URL, PROFILE_SAVE_URL and PROFILE_VIEW_URL all resolve to the
	 * same path. PROFILE_MOBILE_URL and PROFILE_ADDRESS_URL add an opt parameter to it.
	 */
	public static String PROFILE_URL = BASE_URL + "/app/member/prefectinfo";
	public static String PROFILE_UPDATE_URL = BASE_URL + "/app/member/prefectinfo";
	public static String CHANGE_PASSWORD_URL = BASE_URL + "/app/member/changepwd?";
	/*个人信息*/
	public static String PROFILE_SAVE_URL = BASE_URL + "/app/member/prefectinfo";
	/**
	 * Ends in & after the opt pair, so further parameters can be appended without another
	 * separator.
	 */
	public static String PROFILE_MOBILE_URL = BASE_URL + "/app/member/prefectinfo?opt=mobile&";
	public static String FORGET_PASSWORD_URL = BASE_URL + "/app/member/forgetpwd";
	public static String DELETE_USER_ADDRESS_URL = BASE_URL + "/app/member/userdeladdress?";
	public static String PROFILE_ADDRESS_URL = BASE_URL + "/app/member/prefectinfo?&opt=address";
	public static String REGION_URL = BASE_URL + "/app/member/getregion?";
	public static String MY_FAVORITES_URL = BASE_URL + "/app/member/myfavoritelist?";
	public static String BROWSE_HISTORY_URL = BASE_URL + "/app/member/mybrowsehislist";
	public static String EMPTY_HISTORY_URL = BASE_URL + "/app/member/emptymyhistory";
	public static String EMPTY_FAVORITES_URL = BASE_URL + "/app/member/emptymyfavorite";	
	public static String JOIN_FAVORITE_URL = BASE_URL + "/app/member/joinmyfavorite?";

	public static String ALL_CATEGORIES_URL = BASE_URL + "/app/index/getallcate";	
	/*地址管理*/
	public static String DELETE_ADDRESS_URL = BASE_URL + "/app/member/deladdress";
	/*搜索*/
	public static String HOT_SEARCH_URL = BASE_URL + "/app/goodsinfo/hotsearch";	
	public static String GOODS_MATCH_URL = BASE_URL + "/app/goodsinfo/gsmatch?kwd=";
	public static String GOODS_SEARCH_URL = BASE_URL + "/app/goodsinfo/gssearch?";
	/*商品详情*/
	public static String USER_RANK_URL = BASE_URL + "/app/member/userrankconf?uid=";
	public static String COMMENT_LIST_URL = BASE_URL + "/app/goodsinfo/commlist?";
	public static String GOODS_DESC_URL = BASE_URL + "/app/goodsinfo/getgoodsdesc?";
	public static String GOODS_PARAM_URL = BASE_URL + "/app/goodsinfo/getgoodsparam?";
	
	
	
	
	
	public static String STOCK_PRICE_URL = BASE_URL + "/app/goodsinfo/gsstockprice";
	/*确认订单，订单列表，订单详情*/
	public static String CONFIRM_ORDER_URL = BASE_URL + "/app/order/confirmorder";
	public static String ORDER_LIST_URL = BASE_URL + "/app/order/index?";
	public static String CANCEL_ORDER_URL = BASE_URL + "/app/order/cancelorder";
	public static String ORDER_DETAIL_URL = BASE_URL + "/app/order/orderdetail?";
	public static String FEEDBACK_URL = BASE_URL + "/app/member/feedback?";
	public static String RETURN_REASON_URL = BASE_URL + "/app/order/returnrea";
	public static String ALL_HOT_GOODS_URL = BASE_URL + "/app/index/allhotgs?";
	public static String UPLOAD_COMMENT_IMAGE_URL = BASE_URL + "/app/order/upimgcomm";
	public static String COMMENT_ORIGINAL_URL = BASE_URL + "/storage/gImg/comment/original/";
	public static String PUBLISH_COMMENT_URL = BASE_URL + "/app/order/pubcomment?";
	public static String HANDLE_REFUND_URL = BASE_URL + "/app/order/handlerefund";
	public static String HANDLE_RETURN_URL = BASE_URL + "/app/order/handlereturngs";
	public static String UPLOAD_RETURN_IMAGE_URL = BASE_URL + "/app/order/upimgreturn";
	public static String SAVE_LOGISTICS_URL = BASE_URL + "/app/order/savelogisticsmsg";
	public static String LOGISTICS_URL = BASE_URL + "/app/order/logisticsmsg";
	public static String CONFIRM_RECEIVE_URL = BASE_URL + "/app/order/cfmreceivegs";
	public static String CANCEL_RETURN_URL = BASE_URL + "/app/order/canclereturn";	
	/*MY ORDER*/
	public static String MY_ORDERS_URL = BASE_URL + "/app/member/getmyorder?";
	public static String SET_LANGUAGE_URL = BASE_URL + "/app/member/setlang";
	public static String GET_LOGISTICS_URL = BASE_URL + "/app/order/getlogistics?";	
	/* 快递列表图标 */
	public static String EXPRESS_IMAGE_URL = BASE_URL + "/storage/express/";
	/* 保存支付方式 */
	public static String SAVE_PAY_TYPE_URL = BASE_URL + "/app/order/savepaytype?";
	public static String ORDER_RATE_URL = BASE_URL + "/app/order/geterate";
	public static String CURRENCY_URL = BASE_URL + "/app/order/getcurrnecy";
	public static String GET_EC_URL = BASE_URL + "/app/order/getec";
	public static String PURCHASE_URL = BASE_URL + "/app/goodsinfo/gpurchase?";
	public static String SEND_EMAIL_URL = BASE_URL + "/getpass/sendemail";
	public static String VALIDATE_EMAIL_URL = BASE_URL + "/app/member/validemail";
	public static String CHECK_EMAIL_URL = BASE_URL + "/app/member/checkemail";
	public static String PROFILE_VIEW_URL = BASE_URL + "/app/member/prefectinfo";
	
	/**
	 * The int preference named language selects the full-image folder, with a default of 1 when
	 * none is saved: 0 gives sc/, 1 gives tc/ and 2 gives en/. Any other stored value leaves url
	 * empty, so the method returns an empty string and not the base folder. Example: with nothing
	 * saved the value is 1, so the result is BASE_URL + /storage/gImg/img/tc/. The preference is
	 * read on every call, so a change applies at the next call.
	 */
	public static String getGoodsImageUrl(){
		String url = "";
		int language = PreferenceUtils.getInt(MyApplication.getInstance(), "language", 1);
		if(language == 0){
			url = GOODS_IMAGE_URL + "sc/";
		}else if(language == 1) {
			url = GOODS_IMAGE_URL + "tc/";
		}else if(language == 2) {
			url = GOODS_IMAGE_URL + "en/";
		}
		return url;
	}
	
	/**
	 * Uses the same language-to-folder mapping as getGoodsImageUrl, applied to GOODS_THUMB_URL.
	 * For language 2 it returns BASE_URL + /storage/gImg/thumb/en/, and for an unmapped value an
	 * empty string.
	 */
	public static String getGoodsThumbUrl(){
		String url = "";
		int language = PreferenceUtils.getInt(MyApplication.getInstance(), "language", 1);
		if(language == 0){
			url = GOODS_THUMB_URL + "sc/";
		}else if(language == 1) {
			url = GOODS_THUMB_URL + "tc/";
		}else if(language == 2) {
			url = GOODS_THUMB_URL + "en/";
		}
		return url;
	}
}
