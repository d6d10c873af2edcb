// Stands in for the fweb framework: one page of rows and the total count; setData and getRows share one field.
package com.garvalio.fweb.framework.api.persistent;

import java.util.List;

public class QueryResult<T> {

    private Long total;
    private List<T> rows;

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setData(List<T> rows) {
        this.rows = rows;
    }
}
