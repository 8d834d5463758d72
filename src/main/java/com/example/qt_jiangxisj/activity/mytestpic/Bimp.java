/*
 * Keeps the paths of the photos picked so far in a shared static list. It also decodes a photo
 * file into a Bitmap, scaled down by a power of two so that neither side exceeds 1000 pixels. The
 * file is read twice: first for its size only, then for the pixels at the chosen sample size.
 */
package com.example.qt_jiangxisj.activity.mytestpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选照片的路径与缩小图片
 */
public class Bimp {
	/** 已选照片的路径 */
	public static List<String> drr = new ArrayList<String>();

	/** 缩小后的最大边长（像素） */
	private static final int MAX_SIDE = 1000;

	/**
	 * 读入照片并按 2 的倍数缩小到宽高都不超过 1000 像素
	 *
	 * @throws IOException 文件不存在、读不出或不是图片
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag, decodeStream only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sample = 1;
		// Doubles the sample until both sides fit. A 3000 x 2000 photo tries 1 (3000), then 2
		// (1500), then 4 (750 x 500) and stops at 4. If the first pass could not read a size,
		// outWidth and outHeight are -1 and the sample stays 1.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds is false again and this pass returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(path));
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		// decodeStream returns null when the data is not a readable image, and that null becomes
		// the declared IOException.
		if (bitmap == null) {
			throw new IOException("无法读取图片: " + path);
		}
		return bitmap;
	}
}
