/*
 * Holds the app's shared string and int constants; as interface fields they are implicitly public,
 * static and final, and compile-time values are inlined into the classes that read them. The
 * groups cover deletion type and flag values, web addresses, third-party login tags, int result
 * codes, the from values handed to detail screens, intent and preference keys, server method names
 * in RequestMethod, and one request header in Header.
 */
package com.ixnefen.app.toutiao.common;

public interface Constants {
  /**
   * Paired string values "1" and "0"; the flag pair below reuses the same two strings, so a value
   * alone does not show which pair it came from.
   */
  String DEL_ARTICLE_TYPE_ADMIN = "1";
  String DEL_ARTICLE_TYPE_USERS = "0";

  String DEL_ARTICLE_FLAG_ARTICLE = "0";
  String DEL_ARTICLE_FLAG_VIDEO = "1";

  /**
   * Base address: URL_STATEMENT and URL_ABOUT append a path to it, so changing it moves both,
   * while URL_ACTIVE is a separate literal that does not follow it.
   */
  String URL = "http://m.app.example/";
  String URL_STATEMENT = URL + "portal/rule";
  String URL_ABOUT = URL + "portal/aboutus";
  String URL_ACTIVE="http://active.app.example/";

   String from = "";                  // 来源页


  String PRE_GUIDE_PAGER_NAME = "config";

  /**
   * Third-party login tags, one pair per service, each with a plain value and a _WOMENTOUTIAO
   * value.
   */
  public static final String OTHERLOGIN_QQ = "qqhltoutiao";
  public static final String OTHERLOGIN_QQ_WOMENTOUTIAO = "qqhlwomentoutiao";
  public static final String OTHERLOGIN_SINA_WB = "weibotoutiao";
  public static final String OTHERLOGIN_SINA_WB_WOMENTOUTIAO = "weibowomentoutiao";
  public static final String OTHERLOGIN_WX = "wechattoutiao";
  public static final String OTHERLOGIN_WX_WOMENTOUTIAO = "wechatwomentoutiao";

  /**
   * 微视频
   */
  public static final String VIDEO_TAG = "微视频";

  int RESULT_FROM_DETAIL_EDITOR = 1;
  int RESULT_FROM_DETAIL_REMOVE = 2;
  int FROM_TO_DETAIL_ACTIVITY = 11;
  int FROM_TO_EDITOR_ACTIVITY = 12;

  /**
   * Equal to RESULT_FROM_DETAIL_EDITOR, so a comparison against either constant accepts the same
   * result code.
   */
  int RESULT_FROM_EDITOR = 1;

/**************************************页面跳转相关常量 start****************************************/
  String PRE_KEY_MY_VIDEO_ONE_TIME = "my_video_one_time";// 第一次进入"我的微视频"列表

  /**
   * Values of the kind SystemInfoFragment puts in DetailActivity's "from" extra; it passes
   * FROM_SYSTEMINFO_PUSH for push notices, FROM_SYSTEMINFO_TRENDS for "动态" and
   * FROM_SYSTEMINFO_ACTIVE for "活动" links of type 2.
   */
  String FROM_COMMENT = "from_comment";
  String FROM_DETAIL = "from_detail";
  String FROM_FOOT = "from_foot";//从足迹->详情
  String FROM_SEARCH = "from_search";//从搜索->详情
  String FROM_BIGV = "from_bigV";
  String FROM_SYSTEMINFO_PUSH = "from_push";//从消息->推送->详情
  String COMMENT_DETAIL = "comment";
  String REPLAY_COMMENT_DETAIL = "replay_comment";
  String FROM_SYSTEMINFO_TRENDS = "from_systemInfo_trends";//从消息->动态->详情
  String FROM_SYSTEMINFO_ACTIVE = "from_systemInfo_active";//从消息->活动->详情
  String FROM_PUSH = "push";

  /**
   * Path text with a leading slash and no trailing one, so code that joins a file name to it has
   * to add the separator itself.
   */
  public static final String FILE_DIR = "/utan/top";
  String WEBVIEW_ACTION = "utan.toutiao.intent.action.url";
  /**
   * Extra key under which SystemInfoFragment passes the link value to BrowerActivity; the other
   * WEBVIEW_ keys follow the same naming for the title and share flag.
   */
  String WEBVIEW_RUL= "broweractivity_webview_url";
  String WEBVIEW_TITLE= "broweractivity_webview_title";
  String WEBVIEW_IS_SHARE= "broweractivity_webview_is_share";

/**************************************页面跳转相关常量 end****************************************/


/**************************************SharePreferences之key start****************************************/
  String KEY_VIDEO_NAME = "x:video_name";

/**************************************SharePreferences之key end****************************************/


  /**
   * EventBus 相关常量
   */
  interface EventBus {
    /**
     * 退出后需要更新UI
     */
    int loginOutUpdateUi = 1;
  }

  /**
   * 请求的Api接口
   */
  interface RequestMethod {
    /**
     * Server method names written as a prefix, a dot and a method name; the case is not uniform,
     * as "Articles.DelArticle" beside "articles.recommendArticle" shows, so they cannot be derived
     * from one pattern and each is spelled out in full.
     */
    String GET_RECOMMEND_LIST = "todayHeadline.getRecommendList";
    String IS_SIGNED = "user.isSigned";
    String SIGN = "user.sign";
    ///////////////////////////////积分和任务////////////////////////////
    String SHARE_ADD_UDOU = "cardiogram.shareAddUdou";

/////////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////微视频///////////////////////////////////////
    /**
     * 获取推荐的微视频列表
     */
    String VIDEO_GET_RECOMMENT_LIST = "Video.getRecommentList";
    String TODAY_HEADLINE_GET_COMMENT_LIST = "todayHeadline.getCommentList";
    String TODAY_HEADLINE_GETFOOT_PRINT = "todayHeadline.getfootPrint";
    String TODAY_HEADLINE_GET_SEARCH_RESULT = "todayHeadline.getSearchResult";
    String TODAY_HEADLINE_GET_SEARCH_WORD = "todayHeadline.getSearchWord";
    String TODAY_HEADLINE_GET_CONTENT = "todayHeadline.getContent";
    String TODAY_HEADLINE_SET_ZAN = "todayHeadline.setZan";
    String TODAY_HEADLINE_SET_COMMENT = "todayHeadline.setComment";
    String TODAY_HEADLINE_SET_SHARE_UDOU = "todayHeadline.setShareUdou";
    String TODAY_HEADLINE_GET_TAG_LIST = "todayHeadline.getTagList";
    String TODAY_HEADLINE_GET_HOT_TOP = "todayHeadline.getHotTop";
    String TODAY_HEADLINE_GET_LIST = "todayHeadline.getList";
    String TODAY_HEADLINE_GET_UNREAD_COUNT_BY_MSG = "todayHeadline.GetUnreadCountByMsg";
    String TODAY_HEADLINE_GET_SYSTEM_MSG = "todayHeadline.getSystemMsg";
    String TODAY_HEADLINE_CLEAR_ZERO_OF_SYSTEM_MSG = "todayHeadline.clearZeroOfSystemMsg";
    String TODAY_HEADLINE_GET_NOTICE_CENTER = "todayHeadline.getNoticeCenter";
    String TODAY_HEADLINE_SET_SYSTEM_MSG_READ_STATUS = "todayHeadline.SetSystemMsgReadStatus";
    /**
     * 用户登录
     */
    String USER_LOGIN = "user.login";
    /**
     * 第三方用户登录
     */
    String USER_OAUTH = "user.oauth";
    String USER_SET_PWD = "user.setPwd";
    /**
     * 设置用户信息
     */
    String USER_SET_USER_INFO = "user.setUserInfo";
    /**
     * 用户注册
     */
    String USER_REGISTER = "user.register";
    /**
     * 给注册手机号发送验证码
     */
    String USER_SEND_SMS_OF_REGISTER = "user.sendSmsOfRegister";
    String USER_AUTO_LOGIN = "user.autoLogin";
    String USER_LOGOUT = "user.logout";
    /**
     * 获取订阅列表
     */
    String USER_GET_SUBSCRIBE_CHANNEL_LIST = "user.getSubscribeChannelList";
    /**
     * 订阅频道
     */
    String USER_SUBSCRIBE_CHANNEL = "user.subscribeChannel";

    /**
     * 更新设备token
     */
    String SYSTEM_UPDATE_DEVICE_TOKEN = "system.updateDeviceToken";
    /**
     * 上传app启动时的相关数据
     */
    String SYSTEM_STARTUP = "system.startup";
    String USER_GET_VIDEO_LIST = "user.getVideoList";
    /**
     * 推送设置
     */
    String SYSTEM_SET_SEND_NOTICE = "system.setSendNotice";
    String SYSTEM_SKIN_THEME = "system.skinTheme";
    /**
     * 获取微视频上传token
     */
    String VIDEO_GET_VIDEO_TOKEN = "video.getVideoToken";

    /**
     * error message collector
     */
    String SYSTEM_ERROR_LOG = "system.errorLog";

    /**
     * 获取验证码
     */
    String SYSTEM_GET_CAPTCHA = "system.getCaptcha";

    /**
     * 推荐文章 articles.recommendArticle
     */
    String ARTICLES_RECOMMEND_ARTICLE = "articles.recommendArticle";

    /**
     * 删除文章 Articles.DelArticle
     */
    String ARTICLES_DEL_ARTICLE = "Articles.DelArticle";

    String ARTICLES_EDIT_APP_ARTICLE = "articles.editAppArticle";

    String ARTICLES_GET_ARTICLE_DETAIL = "Articles.GetArticleDetail";

    String ARTICLES_PUSH_ARTICLE = "articles.pushArticle";

    String ARTICLES_GET_ARTICLE_HTML = "articles.getArticleHtml";

    String ARTICLES_SET_ARTICLE_STATE = "articles.setArticleState";

    /**
     * 取消关注作者 unsubscribeAuthor
     */
    String USER_UNSUBSCRIBE_AUTHOR = "user.unsubscribeAuthor";

    /**
     * 关注作者 user.subscribeAuthor
     */
    String USER_SUBSCRIBE_AUTHOR = "user.subscribeAuthor";

    /**
     * 获取订阅作者列表 user.getSubscribeAuthorList
     */
    String USER_GET_SUBSCRIBE_AUTHOR_LIST = "user.getSubscribeAuthorList";

    /**
     * 搜索订阅作者列表 user.SearchSubscribeAuthorList
     */
    String USER_SEARCH_SUBSCRIBE_AUTHOR_LIST = "user.SearchSubscribeAuthorList";

    /**
     * 取订阅作者的文章列表 user.getSubscribeAuthorArticleList
     */
    String USER_GET_SUBSCRIBE_AUTHOR_ARTICLE_LIST = "user.getSubscribeAuthorArticleList";

    String USER_GET_BIG_VINFO = "user.getBigVInfo";

    /**
     * 获取详情页顶部帖子
     */
    String ADV_GET_STICKY = "adv.getSticky";
    /**
     * 获取详情页底部推荐
     */
    String ADV_GET_DETAIL_RECOM = "adv.getDetailRecom";
    /**
     * 获取信息流
     */
    String ADV_GET_INFO_FLOW = "adv.getInfoFlow";
    /**
     * 获取启动页广告数据
     */
    String ADV_GET_SPLASH_SCREEN = "adv.getSplashScreen";
    /**
     * 广告点击之后屏蔽该广告
     */
    String ADV_SET_DISABLE_ADV = "adv.setDisableAdv";

  }

  /**
   * 接口请求X。Header
   */
  interface Header {
    /**
     * 指定X-Header 字段,显示频道的结果
     */
    String NEW_SHOW_CHANNEL_ID_K = "NEW_SHOW_CHANNEL_ID";
    /**
     * Default value for the header named by NEW_SHOW_CHANNEL_ID_K; NEW_SHOW_CHANNEL_ID_V_DEBUG is
     * the other value for the same key.
     */
    String NEW_SHOW_CHANNEL_ID_V = "0";
    /**
     * 获取测试频道
     */
    String NEW_SHOW_CHANNEL_ID_V_DEBUG = "1";
  }
}
