/*
 * Wraps the inherited flag and msg around a nested Detail that holds id, title and content.
 * ProclamationDetailActivity shows the title and content.
 */
package com.melritix.trip.mode.proclamation.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

/**
 * 公告详情
 */
public class ProclamationDetailBean extends ResponseBaseBean {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter, so title is the one field that code can change after construction.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }
    }
}
