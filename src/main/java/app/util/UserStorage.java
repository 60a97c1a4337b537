/*
 * Copies a user's profile fields, order counters, favourite and browse values, and rank into
 * preferences through PreferenceUtils, using one key per field. A null user is ignored.
 */
package app.util;

import android.content.Context;

import com.zenvizo.model.User;

public class UserStorage {
	
	public static void saveUser(Context context,User user){
		if(user != null){
    		// A null center, order or rank object throws NullPointerException partway through, and
    		// keys written before that point stay saved.
    		PreferenceUtils.put(context,"id", user.getCenter().getId());
    		PreferenceUtils.put(context,"head",user.getCenter().getHead());
    		PreferenceUtils.put(context,"alias",user.getCenter().getAlias());
    		PreferenceUtils.put(context,"user_points",user.getCenter().getUser_points());
    		PreferenceUtils.put(context, "sex", user.getCenter().getSex());
    		PreferenceUtils.put(context, "favorite", user.getFavorite());
    		PreferenceUtils.put(context, "browse", user.getBrowse());
    		PreferenceUtils.put(context, "noPayCount", user.getOrder().getNopay());
    		PreferenceUtils.put(context, "mobileNum", user.getCenter().getMobile());
    		PreferenceUtils.put(context, "noSendCount", user.getOrder().getNosend());
    		PreferenceUtils.put(context, "noCommentCount", user.getOrder().getNocomm());
    		// This key is snake_case, unlike the neighbouring order counters, so readers must use
    		// no_receive_count exactly.
    		PreferenceUtils.put(context, "no_receive_count", user.getOrder().getNorece());
    		PreferenceUtils.put(context,"rank_id",user.getRank().getId());
    		PreferenceUtils.put(context,"rank_name",user.getRank().getRank_name());
    		PreferenceUtils.put(context, "email", user.getCenter().getEmail());
    	}
	}
}
