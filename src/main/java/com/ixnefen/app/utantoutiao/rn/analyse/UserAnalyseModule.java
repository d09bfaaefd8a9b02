/*
 * React Native module, registered under the name "UserAnalyse", that turns JavaScript analytics
 * calls into AlyticsAgent events. Its one bridge method parses two JSON strings into What and
 * Where objects, logs the key fields, and copies them into a single builder chain that ends in
 * submit.
 */
package com.ixnefen.app.utantoutiao.rn.analyse;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utananalytics.entity.What;
import com.ixnefen.app.sdk.utananalytics.entity.Where;
import com.ixnefen.app.sdk.utancommon.log.L;

/**
 * <p>行为分析 Module</p>
 */
public class UserAnalyseModule extends ReactContextBaseJavaModule {

    public UserAnalyseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UserAnalyse";
    }

    /**
     * 统一入口，行为收集
     *
     * @param actDict  行为数据 {@link com.ixnefen.app.sdk.utananalytics.entity.What}
     * @param whereDict 位置数据 {@link com.ixnefen.app.sdk.utananalytics.entity.Where}
     */
    @ReactMethod
    public void postLOGWihtActParam(String actDict, String whereDict) {
        // Both arguments are JSON text parsed with fastjson, so their keys must match the property
        // names of What and Where to be filled.
        What action = JSON.parseObject(actDict, What.class);
        Where where = JSON.parseObject(whereDict, Where.class);
        L.d("RN 打点：" + action.getAct() + "  " + where.getPage_id() + "  " + where.getPage_name() + "  " + where.getPage_type());

        AlyticsAgent.getInstance()
                .where(where.getPage_id() + "", where.getPage_name() + "", where.getPage_type() + "")
                .action(action.getAct())
                .setButton_type(action.getButton_type())
                .setButton_name(action.getButton_name())
                .setArticle_id(action.getArticle_id())
                .setArticle_url(action.getArticle_url())
                .setArticle_picurl(action.getArticle_picurl())
                .build()
                .submit();
    }
}
