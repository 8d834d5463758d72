/*
 * Saves a user name and a password as the name and pwd keys of info.properties in the app cache
 * directory, reads that file back, and clears and deletes it. The password is first passed through
 * EncryptedDES.encode. Each method builds the file path on its own, so the file name must stay the
 * same in all three.
 */
package com.example.qt_jiangxisj.util.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SaveEncryptedPwd {
	// 用户名和密码保存在文件中
	public static boolean saveUserPwd(Context context, String name, String pwd) {
		try {
			File file = new File(context.getCacheDir(), "info.properties");
			FileOutputStream os = new FileOutputStream(file);
			try {
				Properties pro = new Properties();
				String enPwd = EncryptedDES.encode(pwd);
				// A null name makes setProperty throw, so the method returns false.
				pro.setProperty("name", name);
				pro.setProperty("pwd", enPwd);
				pro.store(os, "info.properties");
			} finally {
				os.close();
			}
		} catch (Exception e) {
			Log.e("用户名，密码保存错误", "1111");
			return false;
		}
		return true;
	}

	// 从文件中取身份信息
	public static Properties getUserInfo(Context context) {
		File file = new File(context.getCacheDir(), "info.properties");
		Properties pro = new Properties();
		try {
			FileInputStream is = new FileInputStream(file);
			try {
				pro.load(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("取出用户名和密码", "2222");
			// A missing or unreadable file gives null rather than empty Properties, so callers
			// must check for null.
			pro = null;
		}
		return pro;
	}

	// 清除保存的用户名和密码并删除文件
	public static void ClearFile(Context context, Properties pro) {
		try {
			File file = new File(context.getCacheDir(), "info.properties");
			// A null pro throws here before delete runs, and that exception is only logged.
			pro.remove("name");
			pro.remove("pwd");
			pro.clear();
			file.delete();
		} catch (Exception e) {
			Log.e("清除失败", "2222");
		}
	}
}
