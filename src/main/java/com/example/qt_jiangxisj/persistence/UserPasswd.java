/*
 * Declares no fields, and its fixed serialVersionUID keeps saved instances readable after
 * recompiling.
 */
package com.example.qt_jiangxisj.persistence;

import java.io.Serializable;

/**
 * 用户密码实体，由 LoginModel 序列化保存
 */
public class UserPasswd implements Serializable {
    private static final long serialVersionUID = 1L;
}
