/*
 * Short static lookups that find a view by id in an Activity and cast it to the expected widget
 * type, plus a helper that reads an EditText's text as a String. An id that is not found gives
 * null, and a view of another type throws ClassCastException at the cast.
 */
package com.calrero.bhb.util;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Res {
	
	public static TextView t(Activity act, int id) {
		return (TextView) act.findViewById( id );
	}
	
	public static Button b(Activity act, int id) {
		return (Button) act.findViewById( id );
	}
	
	public static ImageButton ib(Activity act, int id) {
		return (ImageButton) act.findViewById( id );
	}
	
	public static ImageView i(Activity act, int id) {
		return (ImageView) act.findViewById(  id );
	}
	
	public static EditText e(Activity act, int id) {
		return (EditText) act.findViewById(  id );
	}
	
	public static LinearLayout l(Activity act, int id) {
		return (LinearLayout) act.findViewById(  id );
	}
	
	public static RelativeLayout r(Activity act, int id) {
		return (RelativeLayout) act.findViewById(  id );
	}
	
	public static ScrollView sv(Activity act, int id) {
		return (ScrollView) act.findViewById(  id );
	}

	public static CheckBox cb(Activity ctx, int id) {
		return (CheckBox) ctx.findViewById( id );
	}

	public static RadioButton rb(Activity ctx, int id) {
		return (RadioButton) ctx.findViewById( id );
	}

	/**
	 * Throws NullPointerException when editText is null; otherwise it returns the field's current
	 * text.
	 */
	public static String editToString(EditText editText){
		return editText.getText().toString();  
	}
}
