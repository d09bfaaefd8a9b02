/*
 * Collects analytics events and posts each one to the API under the system.analytics request
 * method. One shared instance keeps the session context: the Application from init, the app name,
 * a who object with user fields, and a session Where with entry, platform and location. Each event
 * starts from the three-argument where, which copies the session Where and adds the page. The
 * Event then fills a What through chained setters, stamps the time in build, and sends who, where
 * and what as JSON strings in submit. init must run before submit, since submit reads the package
 * name from the stored Application.
 */
package com.ixnefen.app.sdk.utananalytics;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.sdk.utananalytics.entity.What;
import com.ixnefen.app.sdk.utananalytics.entity.Where;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

/**
 * 行为统计：who（用户）、where（位置）、what（行为）。
 * <p>会话上下文用 who(..).where(5 个参数) 设置；每个事件用
 * where(page_id, page_name, page_type).action(act).set...(..).build().submit() 上报。</p>
 */
public class AlyticsAgent {

    /**
     * Request method the events are posted with.
     */
    public static final String REQUEST_METHOD = "system.analytics";

    /**
     * Created lazily by getInstance. Every Event reads the fields below from this one instance
     * when it is submitted.
     */
    private static AlyticsAgent instance;

    private Application application;
    private String app_name;
    /**
     * Kept for the whole session. submit serialises its content as it is at send time.
     */
    private final JSONObject who = new JSONObject();
    /**
     * The session location that each new event copies. Later changes to it do not reach events
     * already started.
     */
    private final Where where = new Where();

    private AlyticsAgent() {
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized AlyticsAgent getInstance() {
        if (instance == null) {
            instance = new AlyticsAgent();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * 设置当前用户
     */
    public AlyticsAgent who(String user_id, String sex, String age, String phone) {
        // Each call replaces all four keys, so changing the user needs only a new who call. It
        // returns the agent so other calls can be chained.
        who.put("user_id", user_id);
        who.put("sex", sex);
        who.put("age", age);
        who.put("phone", phone);
        return this;
    }

    /**
     * 设置会话位置：入口（如登录方式）、平台（"1" 为 Android）、省、市、地址
     */
    public void where(String entry, String os, String province, String city, String address) {
        where.setEntry(entry);
        where.setOs(os);
        where.setProvince(province);
        where.setCity(city);
        where.setAddress(address);
    }

    /**
     * 会话位置（省、市等）
     */
    public Where getWhere() {
        // Returns the live session object, not a copy, so setters on it change the context of
        // every event started later.
        return where;
    }

    /**
     * 开始一个事件：所在页面
     */
    public Event where(String page_id, String page_name, String page_type) {
        // The round trip through a JSON string makes a separate Where, so setting the page fields
        // below leaves the session object and other events unchanged.
        Where eventWhere = JSON.parseObject(JSON.toJSONString(where), Where.class);
        eventWhere.setPage_id(page_id);
        eventWhere.setPage_name(page_name);
        eventWhere.setPage_type(page_type);
        return new Event(eventWhere);
    }

    /**
     * 一个统计事件：where + what，build() 之后 submit() 上报。
     */
    public static class Event {
        /**
         * Owned by this event alone, copied from the session when the event was started.
         */
        private final Where where;
        private final What what = new What();
        /**
         * Stays 0 until build is called; submit sends whatever value it holds.
         */
        private long time;

        Event(Where where) {
            this.where = where;
        }

        /**
         * Sets the action type. The setters that follow fill optional fields of the same What, and
         * each returns the event for chaining.
         */
        public Event action(String act) {
            what.setAct(act);
            return this;
        }

        public Event setButton_type(String button_type) {
            what.setButton_type(button_type);
            return this;
        }

        public Event setButton_name(String button_name) {
            what.setButton_name(button_name);
            return this;
        }

        public Event setButton_msg(String button_msg) {
            what.setButton_msg(button_msg);
            return this;
        }

        public Event setButton_result(String button_result) {
            what.setButton_result(button_result);
            return this;
        }

        public Event setArticle_id(String article_id) {
            what.setArticle_id(article_id);
            return this;
        }

        public Event setArticle_url(String article_url) {
            what.setArticle_url(article_url);
            return this;
        }

        public Event setArticle_title(String article_title) {
            what.setArticle_title(article_title);
            return this;
        }

        public Event setArticle_picurl(String article_picurl) {
            what.setArticle_picurl(article_picurl);
            return this;
        }

        public Event setArticle_type(String article_type) {
            what.setArticle_type(article_type);
            return this;
        }

        public Event setArticle_key(String article_key) {
            what.setArticle_key(article_key);
            return this;
        }

        public Event setTitle_key(String title_key) {
            what.setTitle_key(title_key);
            return this;
        }

        public Event setGoods_id(String goods_id) {
            what.setGoods_id(goods_id);
            return this;
        }

        public Event setGoods_url(String goods_url) {
            what.setGoods_url(goods_url);
            return this;
        }

        public Event setGoods_title(String goods_title) {
            what.setGoods_title(goods_title);
            return this;
        }

        public Event setIs_recommend(String is_recommend) {
            what.setIs_recommend(is_recommend);
            return this;
        }

        public Event setView_place(String view_place) {
            what.setView_place(view_place);
            return this;
        }

        public Event setSlide_json(String slide_json) {
            what.setSlide_json(slide_json);
            return this;
        }

        public Event setClick_json(String click_json) {
            what.setClick_json(click_json);
            return this;
        }

        public Event setShare_item(String share_item) {
            what.setShare_item(share_item);
            return this;
        }

        public Event setState(String state) {
            what.setState(state);
            return this;
        }

        public Event setComment(String comment) {
            what.setComment(comment);
            return this;
        }

        public Event setUpdate_json(String update_json) {
            what.setUpdate_json(update_json);
            return this;
        }
        /**
         * 记下事件时间
         */
        public Event build() {
            // Taken at build, not at submit, so an event built earlier and sent later keeps its
            // build time.
            time = System.currentTimeMillis();
            return this;
        }

        /**
         * 上报到服务器（system.analytics），失败只记日志
         */
        public void submit() {
            // The agent is looked up at send time, so the app name and who used are the current
            // ones, not those from when the event started.
            AlyticsAgent agent = getInstance();
            // who, where and what each go as one JSON string parameter, next to the app name,
            // package name and time.
            ApiClient.post()
                    .setRequestMethod(REQUEST_METHOD)
                    .addParams("app_name", agent.app_name)
                    .addParams("app_package", agent.application.getPackageName())
                    .addParams("time", String.valueOf(time))
                    .addParams("who", agent.who.toJSONString())
                    .addParams("where", JSON.toJSONString(where))
                    .addParams("what", JSON.toJSONString(what))
                    .build().execute(new UtanCallback<String>(String.class) {
                @Override
                public void onError(int statusCode, String error) {
                    // A failing status is only logged at debug level, and the event is not sent
                    // again.
                    L.d("统计上报失败：" + statusCode + " " + error);
                }

                @Override
                public void onSuccess(String response) {
                }
            });
        }
    }
}
