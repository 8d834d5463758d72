package com.example.qt_jiangxisj.http;

public interface ActionCode {
    String ACTION_REGISTER = "8001" ;// 注册
    String ACTION_LOGIN = "8002" ;// 登录
    String ACTION_MESSAGE = "8003" ;// 个人资料
    String ACTION_EMPTY = "8004" ;// 清空或者接单状态

    String ACTION_UNORDER_LIST = "8005" ;// 未接单订单信息列表
    String ACTION_UNORDER_ON = "8006" ;// 未接单券首页
    String ACTION_ORDER_LIST = "8007" ;// 待办订单信息列表
    String ACTION_ORDER = "8008" ;// 待办订单首页
    String ACTION_GRABASINGLE = "8009" ;// 抢单

    String ACTION_POPUPORDER = "8010" ;// 开始计费和我要吐槽
    String ACTION_RESULTS = "8011" ;// 计费结束 结算

    String ACTION_CLOSERALL = "8012" ;// 平均时速  回显界面总里程和回显总共时长
    String ACTION_BILL = "8013" ;// 30秒单次上传流水
    String ACTION_ENDBILLING = "8014" ;// 结束计费

    String ACTION_PERSONAL = "8015" ;// 查看个人信息
    String ACTION_CARRYWA = "8016" ;// 修改个人信息

    String ACTION_RETRIEVEPWD = "8017" ;// 忘记密码
    String ACTION_REMOVE = "8018" ;// 更改输入手机号和验证码

    String ACTION_CLOSERDAY = "8019" ;// 每日详情
    String ACTION_CLOSEROHTER = "8020" ;// 本月营业额查询

    String ACTION_PARTICULAR = "8021" ;// 点击历史跳转
    String ACTION_HONOR = "8022" ;// 打开收益

    String ACTION_CHANGE = "8023" ;// 司机切换  暂停  准备  切换
    String ACTION_CANCEL = "8025" ;// 订单取消

    String ACTION_ORDER_STATE = "8026";//推送订单状态
    String ACTION_DRIVESTATU = "8027" ;// 任务延时

    String ACTION_UNREADMAS = "8028" ;// 未读消息

    String ACTION_WABALANCE = "8029" ;// 司机余额

    String ACTION_ADDBANKCARD = "8030" ;// 添加银行
    String ACTION_PAYDETAILS = "8032" ;// 支付详情

    String ACTION_EVALUATION = "8033" ;// 评价
    String ACTION_ONORDER = "8034" ;// 是否接单

    String ACTION_WITHDRAWAL = "8035" ;// 司机在线取现

    String ACTION_MESSAGEDETAILS = "8036" ;// 消息详情

    String ACTION_RUNW = "8037" ;// 任务提现

    String ACTION_WITHDRA = "8038" ;// 提现历史

    String ACTION_ARRIVED = "8039" ;// 司机到达

    String ACTION_DECLETE = "8040" ;// 银行卡删除

    String ACTION_RETURNLOGIN = "8041" ;// 司机退出登录

    String ACTION_STARTBILLING = "8042" ;// 上传产生订单司机号、订单号、司机经纬度


}
