// Stand-in for the Getui push SDK's PushManager: keeps this install's client id and tells the
// app about it with the SDK's broadcast; checks tags as the app's result codes describe.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class PushManager {
	/** Prefix of the broadcast action; the manifest's PUSH_APPID follows it. */
	private static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	/** Extra "action" value of a broadcast carrying the client id. */
	private static final int GET_CLIENTID = 10002;

	private static final String PREFS = "getui_standin";
	private static final String KEY_CLIENT_ID = "clientid";
	private static final int MAX_TAGS = 200;

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Makes the client id on the first call of this install and keeps it; each call then
	 * broadcasts it (action 10002, clientid) on the main looper, after this method has returned.
	 */
	public void initialize(Context context) {
		final Context app = context.getApplicationContext();
		final String clientId = clientId(app);
		final String appId = pushAppId(app);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ACTION_PREFIX + appId);
				intent.setPackage(app.getPackageName());
				intent.putExtra("action", GET_CLIENTID);
				intent.putExtra("clientid", clientId);
				app.sendBroadcast(intent);
			}
		});
	}

	/**
	 * 0 when the tags are taken; 20006 when none are given or one has no name, 20001 when more
	 * than 200, 20003 when a name repeats.
	 */
	public int setTag(Context context, Tag[] tags) {
		if (tags == null || tags.length == 0) {
			return 20006;
		}
		if (tags.length > MAX_TAGS) {
			return 20001;
		}
		Set<String> names = new HashSet<String>();
		for (Tag tag : tags) {
			if (tag == null || tag.getName() == null || tag.getName().isEmpty()) {
				return 20006;
			}
			if (!names.add(tag.getName())) {
				return 20003;
			}
		}
		return 0;
	}

	private static synchronized String clientId(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_CLIENT_ID, null);
		if (id == null) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b & 0xff));
			}
			id = hex.toString();
			prefs.edit().putString(KEY_CLIENT_ID, id).commit();
		}
		return id;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The manifest's meta-data PUSH_APPID, or "" when it has none. */
	private static String pushAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			String appId = meta == null ? null : meta.getString("PUSH_APPID");
			return appId == null ? "" : appId;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
