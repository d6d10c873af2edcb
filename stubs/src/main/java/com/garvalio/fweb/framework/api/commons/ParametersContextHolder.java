// Stands in for the fweb framework: the paging of the current request (parameters page, 1-based, and rows);
// outside a request no page is asked for, so page 1 comes as large as the paginator still pages (at
// Integer.MAX_VALUE it would hand back a plain list, without the total that dao.page reads).
package com.garvalio.fweb.framework.api.commons;

import com.garvalio.fweb.tools.lang.StringUtils;
import javax.servlet.http.HttpServletRequest;

public class ParametersContextHolder {

    private static final ThreadLocal<Pagination> CURRENT = new ThreadLocal<>();

    public static Pagination getPagination() {
        Pagination pagination = CURRENT.get();
        return pagination != null ? pagination : new Pagination(1, Integer.MAX_VALUE - 1);
    }

    public static void bind(HttpServletRequest request) {
        CURRENT.set(new Pagination(StringUtils.strToInitI(request.getParameter("page"), 1),
                StringUtils.strToInitI(request.getParameter("rows"), 10)));
    }

    public static void clear() {
        CURRENT.remove();
    }

    public static class Pagination {

        private final int pageNo;
        private final int pageSize;

        Pagination(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
