/*
 * Wraps the mybatis-plus Page so a paged query takes its page number and size either from the
 * current request's pagination or from explicit values.
 */
package com.garvalio.fweb.data.mybatis;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garvalio.fweb.framework.api.commons.ParametersContextHolder;

/**
 * 描述：mybatis-plus分页对象，默认取当前请求的分页参数
 */
public class FwebPage<T> extends Page {
    public FwebPage() {
        super(ParametersContextHolder.getPagination().getPageNo(), ParametersContextHolder.getPagination().getPageSize());
    }

    public FwebPage(long pageNo, long pageSize) {
        super(pageNo, pageSize);
    }
}
