package com.example.qt_jiangxisj;

public final class Manifest {
   public static final class permission {
    
    /**
     * Permission a broadcaster must hold for MainActivity's receiver to get its broadcasts.
     */
    public static final String qt_jiangxisj= "getui.permission.GetuiService.com.example.qt_jiangxisj";
   }
 }
