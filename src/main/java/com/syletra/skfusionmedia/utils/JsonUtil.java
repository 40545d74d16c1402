/*
 * Shared Gson helpers plus conversion of article lists into list entries. getHomeEntity picks a
 * layout type from articleType and titlePicType and drops articles that match no type, while
 * getBusinessCircleEntity keeps every article.
 */
package com.syletra.skfusionmedia.utils;

import com.example.shoppinglibrary.utils.JsonUtils;
import com.google.gson.Gson;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析工具; parseJsonToBean 继承自商城的 JsonUtils
 */
public class JsonUtil extends JsonUtils {
    /**
     * One Gson instance is shared by all calls.
     */
    private static final Gson gson = new Gson();

    /**
     * @param type 如 new TypeToken&lt;List&lt;ColumnListBean&gt;&gt;() {}.getType()
     */
    public static List parseJsonToList(String json, Type type) {
        // Returns a raw List whose element type depends entirely on the Type passed in.
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 文章转为首页列表的多布局条目(见 NewsRecyclerAdapter):
     * articleType "3"(视频) 为 4; 其余按 titlePicType "1"~"5" 取同值
     * (1:左图右文 2:右图左文 3:三图 5:全屏图片), 其它值不显示
     */
    public static List<HomeEntity> getHomeEntity(List<ColumnListBean> list) {
        List<HomeEntity> entities = new ArrayList<>();
        // The list must not be null.
        for (ColumnListBean bean : list) {
            // Checked before titlePicType, so a video article becomes TYPE_VIDEO whatever its
            // picture type.
            if ("3".equals(bean.articleType)) {
                entities.add(new HomeEntity(HomeEntity.TYPE_VIDEO, bean));
                continue;
            }
            // A null titlePicType becomes "" because switching on a null String throws. An empty
            // string matches no case, so that article is skipped.
            switch (bean.titlePicType == null ? "" : bean.titlePicType) {
                // For example, articleType "1" with titlePicType "2" becomes TYPE_PESALE, while
                // titlePicType "6" adds nothing.
                case "1":
                    entities.add(new HomeEntity(HomeEntity.TYPE_SERIES, bean));
                    break;
                case "2":
                    entities.add(new HomeEntity(HomeEntity.TYPE_PESALE, bean));
                    break;
                case "3":
                    entities.add(new HomeEntity(HomeEntity.TYPE_CENTER, bean));
                    break;
                case "4":
                    entities.add(new HomeEntity(HomeEntity.TYPE_VIDEO, bean));
                    break;
                case "5":
                    entities.add(new HomeEntity(HomeEntity.TYPE_BIGSCREEN, bean));
                    break;
            }
        }
        return entities;
    }

    /**
     * 商圈资讯: 视频文章为 4, 其余一律左图右文(1), 不丢弃任何文章
     */
    public static List<HomeEntity> getBusinessCircleEntity(List<ColumnListBean> list) {
        List<HomeEntity> entities = new ArrayList<>();
        for (ColumnListBean bean : list) {
            // Only articleType "3" changes the layout; a three-picture article still shows as
            // TYPE_SERIES.
            entities.add(new HomeEntity("3".equals(bean.articleType) ? HomeEntity.TYPE_VIDEO : HomeEntity.TYPE_SERIES, bean));
        }
        return entities;
    }
}
