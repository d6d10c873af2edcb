/*
 * Page wrapper holding a total row count, page size and number, page count, and the page's rows as
 * an untyped Object.
 */
package com.garvalio.fweb.auth.manage.common.domain;

import java.io.Serializable;

public class ComPageData implements Serializable {

    /**
     * rowsCnt and pages are boxed and stay null until set, while pageSize and pageNo start at 0.
     */
    private Long rowsCnt;
    private int pageSize;
    private int pageNo;
    private Long pages;
    private Object data_;

    public Long getRowsCnt() {
        return rowsCnt;
    }

    public void setRowsCnt(Long rowsCnt) {
        this.rowsCnt = rowsCnt;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public Long getPages() {
        return pages;
    }

    public void setPages(Long pages) {
        this.pages = pages;
    }

    public Object getData_() {
        return data_;
    }

    public void setData_(Object data_) {
        this.data_ = data_;
    }
}
