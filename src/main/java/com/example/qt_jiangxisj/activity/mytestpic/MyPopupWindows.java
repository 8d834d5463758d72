/*
 * Bottom popup with a camera button and a cancel button. The constructor inflates the layout,
 * shows the popup at the bottom of parent and wires both buttons, so callers only construct it.
 * Taking a photo names a file after the current time in the app's external pictures folder,
 * records its path in the static Camerapath, starts the camera with that file as output under
 * request code 0, and dismisses the popup. The context passed in must be an Activity, because
 * photo casts it to start the camera for a result.
 */
package com.example.qt_jiangxisj.activity.mytestpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.qt_jiangxisj.R;

import java.io.File;

/**
 * 选择照片的弹窗：拍照或取消。拍照结果由调用的 Activity 在
 * onActivityResult（请求码 0）中按 Camerapath 取得。
 */
public class MyPopupWindows extends PopupWindow {

	/** 拍照的请求码 */
	private static final int TAKE_PICTURE = 0;

	/** 最近一次拍照写入的文件路径 */
	public static String Camerapath = "";

	private Context mContext;

	public MyPopupWindows(Context context, View parent, int maxCount) {
		super(context);
		this.mContext = context;

		View view = LayoutInflater.from(context).inflate(R.layout.activity_c_photo_item_popupwindows, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, accepting outside touches and having a background drawable together let
		// a tap outside or the back key dismiss the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 打开相机，照片写入新文件，路径记在 Camerapath
	 */
	private void photo() {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Recorded before the camera launches so the result handler can find the file; each tap
		// replaces the previous path.
		Camerapath = file.getPath();
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) mContext).startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 清空已选照片
	 */
	public static void clearBimp() {
		// Empties the static list shared with Bimp, dropping every selected path.
		Bimp.drr.clear();
	}
}
