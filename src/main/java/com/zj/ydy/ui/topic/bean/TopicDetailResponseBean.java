/*
 * Holds the parsed reply of a topic detail request: besides the fields it inherits from
 * ResponseBean, it carries one nested payload with the topic itself, a list of pinned topic items
 * and a list of feed entries.
 */
package com.zj.ydy.ui.topic.bean;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;

import java.util.List;

public class TopicDetailResponseBean extends ResponseBean{

    private TopicDetailItems response;

    public TopicDetailItems getResponse() {
        return response;
    }

    public void setResponse(TopicDetailItems response) {
        this.response = response;
    }

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing response object.
     */
    public class  TopicDetailItems{
        private List<MultiStyleCircleBean> dynamicList;
        private List<TopItem> topTopics;
        private TopicItem topic;

        public List<TopItem> getTopTopics() {
            return topTopics;
        }

        public void setTopTopics(List<TopItem> topTopics) {
            this.topTopics = topTopics;
        }

        public TopicItem getTopic() {
            return topic;
        }

        public void setTopic(TopicItem topic) {
            this.topic = topic;
        }

        public List<MultiStyleCircleBean> getDynamicList() {
            return dynamicList;
        }

        public void setDynamicList(List<MultiStyleCircleBean> dynamicList) {
            this.dynamicList = dynamicList;
        }
    }
}
