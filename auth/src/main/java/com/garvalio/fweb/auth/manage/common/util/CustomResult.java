/*
 * Paging wrapper whose getters report a zero page size, page number or page count as null, and
 * whose page count is derived from the row total.
 */
package com.garvalio.fweb.auth.manage.common.util;

/**
 * 自定义包装分页
 *
 * @param <T>
 */
public class CustomResult<T> {

	// 返回总数
	private Integer rowsCnt = 0;
	// 页容量
	private Integer pageSize = 0;
	// 当前页
	private Integer pageNo = 0;
	// 返回总页数
	private Integer pages = 0;

	private Object data_ = null;

	public Integer getRowsCnt() {
		return rowsCnt;
	}

	public void setRowsCnt(Integer rowsCnt) {
		this.rowsCnt = rowsCnt;
	}

	public Integer getPageSize() {
		if (pageSize == 0) {
			return null;
		}
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getPageNo() {
		if (pageNo == 0) {
			return null;
		}
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPages() {
		// Ceiling division: rowsCnt 21 and pageSize 10 give (21+9)/10 = 3. While pageSize is still
		// 0 the && stops early, so a null rowsCnt set by the no-page helpers is never unboxed
		// here.
		if (pageSize != 0 && rowsCnt != 0) {
			this.pages = (rowsCnt + pageSize - 1) / pageSize;
		}
		// Without both inputs, any value stored through setPages is kept, and 0 is reported as
		// null.
		if (pages == 0) {
			return null;
		}
		return pages;
	}

	public Object getData_() {
		if (data_ != null) {
			return data_;
		}
		return null;

	}

	public void setData_(Object data_) {
		this.data_ = data_;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}

	@Override
	public String toString() {
		return "CustomResult [rowsCnt=" + rowsCnt + ", pageSize=" + pageSize + ", pageNo=" + pageNo + ", pages=" + pages
				+ ", data_=" + data_ + "]";
	}

}
