package com.example.qt_jiangxisj.base;

/**
 * 圆角头像（仅作字段类型使用）
 */
public class ImageCircularbead {
}
