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
	 * The input list is emptied; each entry is attached to its parent, at any depth. The loop never
	 * ends if an entry has a parid that no entry of the list has.
	 */
	private List<Type> buildTypeTree(List<Type> flatTypes) {
		List<Type> rootTypes = new ArrayList<Type>();
		
		int start = 0;
		while(!flatTypes.isEmpty()) {
			Type type = flatTypes.get(start);
			if(type.getParid() == 0) {
				rootTypes.add(type);
				flatTypes.remove(type);
				start = 0;
			} else {
				start++;
				if(start >= flatTypes.size()) {
					start = 0;
				}
				continue;
			}
			
			
			// Attached children are searched in turn for their own children.
			List<Type> parents = new ArrayList<Type>();
			parents.add(type);
			for(int p = 0; p < parents.size(); p++) {
				for(int i = 0; i < flatTypes.size();) {
					Type childType = flatTypes.get(i);
					if(childType.getParid() == parents.get(p).getId()) {
						parents.add(childType);
						parents.get(p).addChild(flatTypes.remove(i));
					} else {
						i++;
					}
				}
			}
		}
		
		return rootTypes;
	}
}
