/*
 * Request body for a one-time subscribe message, built with setters and turned into JSON by Gson.
 * The field names are mapped so the body nests as touser, template_id, url, scene, title and data,
 * with data holding content, which holds value and color. There are no getters; the object only
 * serves as serialization input. Gson leaves out fields that were never set, since it skips nulls
 * by default.
 */
package com.belsato.keepeyes.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * 一次性订阅消息的请求体（Gson 转为 JSON）：touser、template_id、url、scene、title 与 data.content
 */
public class SubscribeMessageData {

    /**
     * Written to JSON as touser.
     */
    @SerializedName("touser")
    private String openId;

    @SerializedName("template_id")
    private String templateId;

    private String url;

    private String scene;

    private String title;

    /**
     * Written as data, the object that holds the content entry.
     */
    @SerializedName("data")
    private TemplateMessage templateMessage;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplateMessage(TemplateMessage templateMessage) {
        this.templateMessage = templateMessage;
    }

    public static class TemplateMessage {

        /**
         * Written as content inside data.
         */
        @SerializedName("content")
        private TemplateItem templateItem;

        public void setTemplateItem(TemplateItem templateItem) {
            this.templateItem = templateItem;
        }

        public static class TemplateItem {

            /**
             * Written as value, the text of the content entry; color keeps its own name.
             */
            @SerializedName("value")
            private String content;

            private String color;

            public void setContent(String content) {
                this.content = content;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}
