package app.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import app.api.ApiUrls;

/**
 * 分类列表获取
 *
 */
public class CategoryFetcher {

	/**
	 * The first array holds top-level entries, and each later one holds nested arrays of child
	 * entries. The list holds every entry's name, level by level.
	 */
	public static List<String> fetchCategories() {
		String url = ApiUrls.ALL_CATEGORIES_URL;
		String json = HttpUtils.get(url);
		List<String> categories = new ArrayList<String>();
		JSONArray jsonArray = JSONArray.parseArray(json);
		for(int i = 0; i < jsonArray.size(); i++) {
			JSONArray ja = JSONArray.parseArray(jsonArray.get(i).toString());
			if(i == 0) {
				for(int j = 0; j < ja.size(); j++) {
					JSONObject  jo = JSONObject.parseObject(ja.get(j).toString());
					jo.getString("id");
					jo.getString("parid");
					categories.add(jo.getString("catname"));
					jo.getString("icon");
					jo.getString("cat_desc");
				}
			} else {
				for(int j = 0; j < ja.size(); j++) {
					JSONArray child = JSONArray.parseArray(ja.get(j).toString());
					for(int k = 0; k < child.size(); k++) {
						JSONObject jo = JSONObject.parseObject(child.get(k).toString());
						jo.getString("id");
						jo.getString("parid");
						categories.add(jo.getString("catname"));
						jo.getString("icon");
					}
				}
			}
		}
		return categories;
	}
}
