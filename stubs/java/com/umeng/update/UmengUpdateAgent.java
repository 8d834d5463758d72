// Stand-in for the Umeng update SDK's UmengUpdateAgent: asks the update server for the newest
// version, compares it with the app's versionCode, tells the listener on the main looper and,
// with auto popup on, offers the newer version in a dialog.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	/** The update server: the dispatch server's host, reached like it (HTTP, JVM proxy). */
	public static final String UPDATE_URL = "http://203.0.113.10/VipTaxi/update";

	private static final int STATUS_NEWER = 0;
	private static final int STATUS_NONE_NEWER = 1;
	private static final int STATUS_TIMEOUT = 3;
	private static final int TIMEOUT_MS = 10000;

	private static volatile boolean autoPopup = true;
	private static volatile UmengUpdateListener listener;
	/** The activity of the last check, for a dialog asked for with a non-activity context. */
	private static WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);

	private UmengUpdateAgent() {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Checks on a background thread; the result comes on the main looper. */
	public static void update(final Context context) {
		if (context instanceof Activity) {
			lastActivity = new WeakReference<Activity>((Activity) context);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = null;
				int status;
				try {
					response = fetch();
					status = response.versionCode > installedVersionCode(context)
							? STATUS_NEWER : STATUS_NONE_NEWER;
				} catch (Exception e) {
					status = STATUS_TIMEOUT;
				}
				final int result = status;
				final UpdateResponse info = status == STATUS_NEWER ? response : null;
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(context, result, info);
					}
				});
			}
		}, "UmengUpdateAgent").start();
	}

	/** Offers the newer version: 立即更新 opens its download path, 以后再说 closes. */
	public static void showUpdateDialog(Context context, final UpdateResponse info) {
		final Activity host = context instanceof Activity ? (Activity) context : lastActivity.get();
		if (host == null || host.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(host)
				.setTitle("发现新版本 " + info.version)
				.setMessage(info.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!info.path.isEmpty()) {
							host.startActivity(
									new Intent(Intent.ACTION_VIEW, Uri.parse(info.path)));
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static void deliver(Context context, int status, UpdateResponse info) {
		UmengUpdateListener l = listener;
		if (l != null) {
			l.onUpdateReturned(status, info);
		}
		if (autoPopup && status == STATUS_NEWER) {
			showUpdateDialog(context, info);
		}
	}

	/** GET UPDATE_URL; the answer is {"versionCode", "versionName", "updateLog", "path"}. */
	private static UpdateResponse fetch() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			UpdateResponse response = new UpdateResponse();
			response.versionCode = json.getInt("versionCode");
			response.version = json.optString("versionName", "");
			response.updateLog = json.optString("updateLog", "");
			response.path = json.optString("path", "");
			return response;
		} finally {
			conn.disconnect();
		}
	}

	@SuppressWarnings("deprecation")
	private static int installedVersionCode(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
