package com.example.qt_jiangxisj.util.db;

/**
 * 行驶距离记录（仅作字段类型使用）
 */
public class DistanceInfoDao {
}
