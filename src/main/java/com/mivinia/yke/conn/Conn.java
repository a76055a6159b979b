package com.mivinia.yke.conn;

public interface Conn {

    //服务器地址
    String SERVICE = "http://203.0.113.1:8012/index.php/";
    String VERSION = "Api/index/renewal";

    //图片地址
    String PICURL2 ="";//图片地址
    //接口地址
    /**
     * 上次扒取信息：posttime
     * 扒取数量：downnum
     *
     */
    String HOME_INDEX = "Api/Index/index";//首页
    String GET_CODE = "Api/Login/get_code";//获取验证码
    String REGIST = "Api/Login/reg";//注册
    String LOGIN = "Api/Login/sel";//登录
    String UPDATE_AVATER = "Api/Mine/avatar_update";//修改头像
    String GOODS_INDEX = "Api/Goods/index";//首页
    String NUMBER = "Api/Number/index";//号码页面
    String FEED_ADD = "Api/Feedback/add";//添加反馈
    String FEED_SHOW = "Api/Feedback/show";//反馈展示
    String GOODS_DETAIL = "Api/Goods/detail";//商品详情
    String GOODS_LIST = "Api/Goods/goodslist";//商品列表
    String SEARCH = "Api/Goods/search";//搜索
    String TYPE = "Api/Goods/type";//分类
    String MANAGEMENT = "Api/Mine/management";//我的 经营信息
    String PERFORMANCE = "Api/Mine/performance";//我的 业绩
    String INFORMATION = "Api/Mine/information";//我的 消息
    String INDEX = "Api/Collect/index";//我的 收藏
    String AGENCY = "Api/Apply/agency";//  申请代理
    String AGE = "Api/Setting/agegroup";//  年龄分组
    String CONTACT = "Api/Setting/contact";//  联系我们
    String CITY = "Api/Setting/city";//  城市
    String POPULARITY = "Api/goods/popularity";//热门链接
    String APKLINK = "Api/goods/apklink";//APP链接
    String DOWN_NUM = "Api/Number/download";//扒取号码数量
    String WX_NUM = "Api/Number/add";//微信号码提交
    String COLLECT_CANCEL = "Api/Collect/cancel";//我的 取消收藏
    String COLLECT_ADD = "Api/Collect/add";//收藏
    String AD = "Api/Apply/ad";//广告申请
    String EQUIPMENT = "Api/Login/equipment";//设备申请
    String FORGET_PASS = "Api/Login/find";//忘记密码
    String INDETAIL = "Api/Mine/indetail";//用户详情
    String DOWNLOAD = "Api/Mine/download";//用户扒号历史
    String INFODEL = "Api/Mine/infodel";//用户扒号删除
    String DELETE = "Api/Collect/update";//删除收藏
    String UPDATE_PASSWORD = "Api/Login/pass_update";//修改密码
    String UPDATE_NAME = "Api/Mine/update";//修改昵称
    String APK_CODE = "Api/mine/apk_code";//mine/apk_code 获取授权码明文
    String HOT = "Api/Goods/hot";//首页热门
}
