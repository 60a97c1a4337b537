package app.util;

import com.alibaba.fastjson.b_2;
import com.alibaba.fastjson.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表获取
 *
 */
public class CategoryFetcher {

	/**
	 * The first array holds top-level entries, and each later one holds nested arrays of child
	 * entries. The list comes back empty because nothing is ever added to it.
	 */
	public static List<String> fetchCategories() {
		String url = "http://192.168.100.157/app/index/getallcate";
		String json = HttpUtils.get(url);
		List<String> categories = new ArrayList<String>();
		b_2 jsonArray = b_2.c(json);
		for(int i = 0; i < jsonArray.size(); i++) {
			b_2 ja = b_2.c(jsonArray.get(i).toString());
			if(i == 0) {
				for(int j = 0; j < ja.size(); j++) {
					d_2  jo = d_2.b(ja.get(j).toString());
					jo.w("id");
					jo.w("parid");
					jo.w("catname");
					jo.w("icon");
					jo.w("cat_desc");
				}
			} else {
				for(int j = 0; j < ja.size(); j++) {
					b_2 child = b_2.c(ja.get(j).toString());
					for(int k = 0; k < child.size(); k++) {
						d_2 jo = d_2.b(child.get(k).toString());
						jo.w("id");
						jo.w("parid");
						jo.w("catname");
						jo.w("icon");
					}
				}
			}
		}
		return categories;
	}
}
