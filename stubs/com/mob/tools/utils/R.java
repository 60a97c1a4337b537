package com.mob.tools.utils;

import android.content.Context;

/**
 * Stand-in for the Mob tools com.mob.tools.utils.R: looks a resource of the app up by name;
 * 0 when there is none.
 */
public class R {

	public static int getIdRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayoutRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getStyleRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
