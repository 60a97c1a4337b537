/*
 * Builds a GET URL for the goods of a category or for a keyword search, adds the caller's uid,
 * fetches it with HttpUtils on the calling thread and passes any non-null body to ResponseParser;
 * a logged-in member's uid is the id of their profile's center.
 */
package util;

import app.api.ApiUrls;
import app.util.HttpUtils;
import app.util.ResponseParser;

import com.zenvizo.app.MyApplication;
import com.zenvizo.model.GoodsItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步获取商品列表（第一页），须在后台线程调用；请求失败时返回null
 */
public class GoodsFetcher {

	/**
	 * 按分类id获取
	 */
	@SuppressWarnings("unchecked")
	public List<GoodsItem> getGoodsById(int id) {
		String json = HttpUtils.get(ApiUrls.GOODS_INFO_URL + "?ctp=gcate&dis=rec&psg=neg&cid=" + id
				+ "&sta=0&ost=9&uid=" + getUserId());
		return json == null ? null : ResponseParser.parseGoodsItems(json, GoodsItem.class);
	}

	/**
	 * 按商品名称搜索
	 */
	@SuppressWarnings("unchecked")
	public List<GoodsItem> getGoodsByName(String name) {
		String keyword;
		try {
			// Encoding keeps spaces, '&' and non-ASCII letters in a name from breaking the query;
			// every Java platform must support UTF-8, so the fallback is not reached.
			keyword = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			keyword = name;
		}
		String json = HttpUtils.get(ApiUrls.GOODS_SEARCH_URL + "uid=" + getUserId()
				+ "&dev=2&dis=rec&psg=neg&sta=0&ost=9&kwd=" + keyword);
		return json == null ? null : ResponseParser.parseSearchGoods(json);
	}

	// 未登录时uid传语言代码，与商品列表页一致
	private String getUserId() {
		MyApplication app = MyApplication.getInstance();
		if (app.getUserInfo() == null) {
			return app.getLanguageCode();
		}
		return app.getUserInfo().getCenter().getId();
	}
}
