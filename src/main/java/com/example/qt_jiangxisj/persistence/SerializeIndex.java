/*
 * Names the files under the app's files directory that each serialized data set uses.
 */
package com.example.qt_jiangxisj.persistence;

/**
 * 将所有类序列化的文件目录建立索引
 *
 * 每生成一个新的序列化类，请在此处建立索引
 */

public interface SerializeIndex {
    String USER_SETTINGS_DATA = "settings.bin";//用户设置的数据
    String USER_PASSWD_DATA = "user.bin";//用户密码数据
    String APP_CONFIG = "config.bin";//应用配置信息数据
}
