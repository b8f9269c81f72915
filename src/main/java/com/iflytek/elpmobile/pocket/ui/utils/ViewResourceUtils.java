/*
 * Sets a background, image or text resource on a view found by id, searching under a given root
 * view or under an activity's window decor view. A missing view, or one of the wrong type, is
 * skipped without error.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewResourceUtils {

	public static void setActivityBackground(Activity activity, int id, int res){
		
		setViewBackground(activity.getWindow().getDecorView(), id, res);
	}
	
	public static void setViewBackground(View view, int id, int res){
		
		View target = view.findViewById(id);
		if(target != null){
			target.setBackgroundResource(res);
		}
	}
	
	public static void setActivityImage(Activity activity, int id, int res){
		
		setViewImage(activity.getWindow().getDecorView(), id, res);
	}
	
	public static void setViewImage(View view, int id, int res){
		
		View target = view.findViewById(id);
		if(target instanceof ImageView){
			((ImageView)target).setImageResource(res);
		}
	}
	
	public static void setActivityText(Activity activity, int id, int res){
		
		setViewText(activity.getWindow().getDecorView(), id, res);
	}
	
	/**
	 * Uses the resource-id overload of setText, so res must be a string resource id.
	 */
	public static void setViewText(View view, int id, int res){
		
		View target = view.findViewById(id);
		if(target instanceof TextView){
			((TextView)target).setText(res);
		}
	}
}
