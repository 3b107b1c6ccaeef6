/*
 * Models the announcement list answer on two levels: detail wraps a list of ProDataList items,
 * each with an id and a title. total is held as a string, not a number.
 */
package com.melritix.trip.mode.proclamation.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

import java.util.List;

/**
 * 公告列表
 */
public class ProclamationListBean extends ResponseBaseBean {
    private String total;
    private ProDetail detail;

    public String getTotal() {
        return total;
    }

    public ProDetail getDetail() {
        return detail;
    }

    public static class ProDetail {
        /**
         * ProclamationActivity uses this order both for its rows and for the id lookup on a tap.
         */
        private List<ProDataList> list;

        public List<ProDataList> getList() {
            return list;
        }
    }

    public static class ProDataList {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter on an item; id stays as it was filled.
         */
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
