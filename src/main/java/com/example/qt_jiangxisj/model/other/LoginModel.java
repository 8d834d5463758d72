/*
 * Saves and loads a UserPasswd object through SerializeHelper. Both methods use the file named by
 * SerializeIndex.USER_PASSWD_DATA, so they address the same file. Errors are logged and swallowed
 * rather than passed to callers.
 */
package com.example.qt_jiangxisj.model.other;

import android.content.Context;
import android.util.Log;

import com.example.qt_jiangxisj.persistence.SerializeHelper;
import com.example.qt_jiangxisj.persistence.SerializeIndex;
import com.example.qt_jiangxisj.persistence.UserPasswd;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class LoginModel {
	
	public void saveUserPasswd(Context context,UserPasswd userPasswd){
		try {
			SerializeHelper serializeHelper = new SerializeHelper(context, SerializeIndex.USER_PASSWD_DATA);
			serializeHelper.serializeObj(userPasswd);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("shurenzhu", "保存用户密码实体层出错");
		}
	}
	
	public UserPasswd readUserPasswd(Context context){
		// Stays null when the file is missing or any read exception is caught, so callers must
		// check for null.
		UserPasswd userPasswd = null;
		try {
			SerializeHelper serializeHelper = new SerializeHelper(context, SerializeIndex.USER_PASSWD_DATA);
			//如果文件不存在
			if(serializeHelper.isNonExists()){
				
			}
			//如果文件存在
			else{
				userPasswd = (UserPasswd) serializeHelper.deserializeObj();
			}
		} catch (StreamCorruptedException e) {
			Log.e("shurenzhu","读取用户密码实体层出错 IO流出错");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("shurenzhu","读取用户密码实体层出错 IO流出错");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.e("shurenzhu","读取用户密码实体层出错 未找到类");
			e.printStackTrace();
		}
		
		return userPasswd;
	}
}
