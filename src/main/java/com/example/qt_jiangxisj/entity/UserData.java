/*
 * Holds driver profile, order statistics, fare settings, night-service settings and the current
 * trip as mutable fields. Every field except distance is a String, and each getter and setter
 * stores or returns the value unchanged, with no checks or conversion. The fragments in this
 * document read the driver code from the instance at MyApplication.userData to build their
 * requests, so that object is shared app-wide state, and its fields must be set before those
 * screens load. Most fields start as empty strings, so a read before any setter runs returns ""
 * rather than null; the exceptions are noted where they are declared.
 */
package com.example.qt_jiangxisj.entity;

public class UserData {



    //用户信息
    private String driverCode = "";
    /**
     * Profile values start as "" rather than null, so calling a String method on a getter result
     * is fine before login data arrives, but the value will be empty.
     */
    private String driverName = "";
    private String driverPhone = "";
    private String driverCarType = "";
    private String driverCarId = "";
    private String driverCarLv = "";
    private String driverAccount = "";
    private String driverAvatar = "";
    private String date1 = "";
    private String orderModel = "";
    private String systemStriveModel = "";
    private String driverCardNumber = "";
    private String driverWithdrawPassword = "";

    //订单
    private String good_rate = "";
    private String complete_orderNum = "";
    private String present_level= "";

    //底部
    private String UnOrder= "";
    private String Order_Status= "";

    //自动选择的车型
    private String car_type = "";
    private String startmoney = "";
    private String everykm = "";
    private String everymin = "";
    private String km_Remotestart = "";
    private String everykmcharge = "";
    private String chargehours = "";
    /**
     * Unlike its neighbours this field has no initializer, so it is null until
     * setChargehours_containskmnum runs.
     */
    private String chargehours_containskmnum;

    //计费类
    private String chargemoney = "";

    //司机提现
    private String driver_cashDate = "";

    //夜间服务查询
    private String nightService_starttime = "";
    private String nightService_stoptime = "";
    private String nightService_everymincharge = "";
    private String nightService_capsmin = "";

    //当前订单号
    private String NowOrderCode = "";
    //定位经纬度、地点
    private String Nowstalongitude = "115.930693";
    private String Nowendlongitude ="115.930693";
    private String NowstaLatitude = "28.673587";
    private String NowendLatitude = "28.673787";
    /**
     * The start and end site labels are also preset text, not empty, until they are overwritten.
     */
    private String Nowstasite = "起点-金色水岸";
    private String Nowendpoint = "终点-八一桥";

    //是否跨城
    private String NowTypeCrossCity = "";

    //订单预计开始时间
    private String NowestimateTime = "";

    //窗口倒计时2  3
    private String NowPopupwindow ="2";
    private String NowPoOrderCode = "333";

    /**
     * A String rather than a boolean: compare it with "true".equals(...) or Boolean.parseBoolean,
     * not by reference.
     */
    private String isStart = "true";

    //距离
    double distance = 0;
    /**
     * distance is the only numeric field. It has package access, so classes in this package can
     * change it without calling setDistance.
     */
    public double getDistance() {
        return distance;
    }
    public void setDistance(double juli) {this.distance = juli;};
    //司机的目的地
    private String UserGoing = "";
    public String getUserGoing() {
        return UserGoing;
    }
    public void setUserGoing(String userGoing) {
        UserGoing = userGoing;
    }
    /**
     * Can return null, because the backing field has no default.
     */
    public String getChargehours_containskmnum() {
        return chargehours_containskmnum;
    }
    public void setChargehours_containskmnum(String chargehours_containskmnum) {
        this.chargehours_containskmnum = chargehours_containskmnum;
    }
    /**
     * Declared among the accessors rather than with the other fields; it still defaults to "".
     */
    private String cusService_phone = "";

    public String getNowestimateTime() {
        return NowestimateTime;
    }

    public void setNowestimateTime(String nowestimateTime) {
        NowestimateTime = nowestimateTime;
    }

    public String getTypeOfSelect() {
        return TypeOfSelect;
    }

    public void setTypeOfSelect(String typeOfSelect) {
        TypeOfSelect = typeOfSelect;
    }

    /**
     * Declared after its accessors and left uninitialized, so getTypeOfSelect returns null until
     * setTypeOfSelect is called.
     */
    private String TypeOfSelect;

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getNowPopupwindow() {
        return NowPopupwindow;
    }

    public void setNowPopupwindow(String nowPopupwindow) {
        NowPopupwindow = nowPopupwindow;
    }

    public String getNowPoOrderCode() {
        return NowPoOrderCode;
    }

    public void setNowPoOrderCode(String nowPoOrderCode) {
        NowPoOrderCode = nowPoOrderCode;
    }
    public String getCusService_phone() {
        return cusService_phone;
    }

    public void setCusService_phone(String cusService_phone)
    {this.cusService_phone = cusService_phone;}
    public String getNowendpoint() {
        return Nowendpoint;
    }
    public void setNowendpoint(String nowendpoint)
    {this.Nowendpoint = nowendpoint;}

    public String getNowOrderCode() {
        return NowOrderCode;
    }

    public void setNowOrderCode(String nowOrderCode) {
        NowOrderCode = nowOrderCode;
    }

    public String getNowstalongitude() {
        return Nowstalongitude;
    }

    public void setNowstalongitude(String nowstalongitude) {
        Nowstalongitude = nowstalongitude;
    }

    public String getNowendlongitude() {
        return Nowendlongitude;
    }

    public void setNowendlongitude(String nowendlongitude) {
        Nowendlongitude = nowendlongitude;
    }

    public String getNowstaLatitude() {
        return NowstaLatitude;
    }

    public void setNowstaLatitude(String nowstaLatitude) {
        NowstaLatitude = nowstaLatitude;
    }

    public String getNowendLatitude() {
        return NowendLatitude;
    }

    public void setNowendLatitude(String nowendLatitude) {
        NowendLatitude = nowendLatitude;
    }

    public String getNowstasite() {
        return Nowstasite;
    }

    public void setNowstasite(String nowstasite) {
        Nowstasite = nowstasite;
    }

    public String getNowTypeCrossCity() {
        return NowTypeCrossCity;
    }

    public void setNowTypeCrossCity(String nowTypeCrossCity) {
        NowTypeCrossCity = nowTypeCrossCity;
    }

    public String getNightService_capsmin() {
        return nightService_capsmin;
    }

    public void setNightService_capsmin(String nightService_capsmin) {
        this.nightService_capsmin = nightService_capsmin;
    }

    public String getNightService_everymincharge() {
        return nightService_everymincharge;
    }

    public void setNightService_everymincharge(String nightService_everymincharge) {
        this.nightService_everymincharge = nightService_everymincharge;
    }

    public String getNightService_starttime() {
        return nightService_starttime;
    }

    public void setNightService_starttime(String nightService_starttime) {
        this.nightService_starttime = nightService_starttime;
    }

    public String getNightService_stoptime() {
        return nightService_stoptime;
    }

    public void setNightService_stoptime(String nightService_stoptime) {
        this.nightService_stoptime = nightService_stoptime;
    }


    public String getDriver_cashDate() {
        return driver_cashDate;
    }

    public void setDriver_cashDate(String driver_cashDate) {
        this.driver_cashDate = driver_cashDate;
    }

    public String getChargemoney() {
        return chargemoney;
    }

    public void setChargemoney(String chargemoney) {
        this.chargemoney = chargemoney;
    }

    public String getChargehours() {
        return chargehours;
    }

    public void setChargehours(String chargehours) {
        this.chargehours = chargehours;
    }

    public String getEverykmcharge() {
        return everykmcharge;
    }

    public void setEverykmcharge(String everykmcharge) {
        this.everykmcharge = everykmcharge;
    }

    public String getKm_Remotestart() {
        return km_Remotestart;
    }

    public void setKm_Remotestart(String km_Remotestart) {
        this.km_Remotestart = km_Remotestart;
    }

    public String getEverymin() {
        return everymin;
    }

    public void setEverymin(String everymin) {
        this.everymin = everymin;
    }

    public String getEverykm() {
        return everykm;
    }

    public void setEverykm(String everykm) {
        this.everykm = everykm;
    }

    public String getStartmoney() {
        return startmoney;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getOrder_Status() {
        return Order_Status;
    }

    public void setOrder_Status(String order_Status) {
        Order_Status = order_Status;
    }

    public String getUnOrder() {
        return UnOrder;
    }

    public void setUnOrder(String unOrder) {
        UnOrder = unOrder;
    }

    public String getPresent_level() {
        return present_level;
    }

    public void setPresent_level(String present_level) {
        this.present_level = present_level;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(String good_rate) {
        this.good_rate = good_rate;
    }

    public String getComplete_orderNum() {
        return complete_orderNum;
    }

    public void setComplete_orderNum(String complete_orderNum) {
        this.complete_orderNum = complete_orderNum;
    }

    public String getDriverWithdrawPassword() {
        return driverWithdrawPassword;
    }

    public void setDriverWithdrawPassword(String driverWithdrawPassword) {
        this.driverWithdrawPassword = driverWithdrawPassword;
    }

    public String getDriverCardNumber() {
        return driverCardNumber;
    }

    public void setDriverCardNumber(String driverCardNumber) {
        this.driverCardNumber = driverCardNumber;
    }

    public String getSystemStriveModel() {
        return systemStriveModel;
    }

    public void setSystemStriveModel(String systemStriveModel) {
        this.systemStriveModel = systemStriveModel;
    }

    public String getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(String orderModel) {
        this.orderModel = orderModel;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverCarType() {
        return driverCarType;
    }

    public void setDriverCarType(String driverCarType) {
        this.driverCarType = driverCarType;
    }

    public String getDriverCarId() {
        return driverCarId;
    }

    public void setDriverCarId(String driverCarId) {
        this.driverCarId = driverCarId;
    }

    public String getDriverCarLv() {
        return driverCarLv;
    }

    public void setDriverCarLv(String driverCarLv) {
        this.driverCarLv = driverCarLv;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }


}
