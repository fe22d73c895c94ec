/*
 * Opens the login screen from any activity and marks the navigation as caused by an expired token
 * through the "tokenPass" extra.
 */
package com.neusoft.ufolive.util;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.ufolive.activity.LoginActivity;

public class LoginUtil {
	public static void goToLoginActivity(Activity fromActivity){
		Intent intentLogin = new Intent();
		intentLogin.setClass(fromActivity, LoginActivity.class);
		intentLogin.putExtra("tokenPass", true);//是否是token过期引起的登录
		fromActivity.startActivity(intentLogin);
	}
}
