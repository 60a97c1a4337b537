package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenvizo.model.Type;

import java.util.ArrayList;
import java.util.List;
import app.api.ApiUrls;

public class TypeRepository {

	private Context context;
	
	public TypeRepository(Context context) {
		this.context = context;
	}
	
	/**
	 * The stored types take priority; the network is only used when storage returns null.
	 */
	public List<Type> loadTypes() {
		List<Type> types = null;
		TypeStorage storage = new TypeStorage(context);
		List<Type> cachedTypes = storage.getAll();
		if(cachedTypes != null) {
			types = buildTypeTree(cachedTypes);
		} else {
			String url = ApiUrls.ADVERT_TYPE_URL + "?t=0";
			String json = HttpUtils.get(url);
			types = JSON.parseArray(json, Type.class);
			if(types != null) {
				for(Type type : types) {
					storage.save(type);
				}
				types = buildTypeTree(types);
			}
		}
		 
		return types;
	}
	
	/**
	 * The input list is emptied. Only direct children of roots are attached, and deeper entries
	 * stay in the list, so the loop never ends if any entry has a parid with no root.
	 */
	private List<Type> buildTypeTree(List<Type> flatTypes) {
		List<Type> rootTypes = new ArrayList<Type>();
		
		int start = 0;
		while(!flatTypes.isEmpty()) {
			Type type = flatTypes.get(start);
			if(type.getParid() == 0) {
				rootTypes.add(type);
				flatTypes.remove(type);
			} else {
				start++;
				if(start >= flatTypes.size()) {
					start = 0;
				}
				continue;
			}
			
			
			for(int i = 0; i < flatTypes.size();) {
				Type childType = flatTypes.get(i);
				if(childType.getParid() == type.getId()) {
					type.addChild(flatTypes.remove(i));
				} else {
					i++;
				}
			}
		}
		
		return rootTypes;
	}
}
