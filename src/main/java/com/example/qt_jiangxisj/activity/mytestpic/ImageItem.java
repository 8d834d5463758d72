/*
 * Describes one picture by id, full path and thumbnail path, with a selection flag starting false,
 * and is Serializable.
 */
package com.example.qt_jiangxisj.activity.mytestpic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	/** 图片的id */
	public String imageId;
	/** 图片的路径 */
	public String imagePath;
	/** 缩略图的路径 */
	public String thumbnailPath;
	/** 是否被选择 */
	public boolean isSelected = false;
}
