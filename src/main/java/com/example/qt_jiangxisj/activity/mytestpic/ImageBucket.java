/*
 * Holds one named group of images: a count starting at 0 and its ImageItem list.
 */
package com.example.qt_jiangxisj.activity.mytestpic;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	/** 该ImageBucket对应的图片集对象 */
	public List<ImageItem> imageList;
}
