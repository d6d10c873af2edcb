/*
 * Adds ordering to OrgInfoVO and declares no new fields.
 */
package com.garvalio.fweb.auth.manage.org.domain;

import com.garvalio.fweb.security.api.auth.vo.OrgInfoVO;

/**
 * 组织实体；同级按 orgSort、再按 id 排序
 */
public class OrgInfo extends OrgInfoVO implements Comparable<OrgInfo> {

	private static final long serialVersionUID = 1L;

	@Override
	public int compareTo(OrgInfo o) {
		// A null orgSort counts as 0, so it sorts with 0 and before 1. Ties fall back to id, which
		// must be non-null.
		int c = Integer.compare(getOrgSort() == null ? 0 : getOrgSort(), o.getOrgSort() == null ? 0 : o.getOrgSort());
		return c != 0 ? c : getId().compareTo(o.getId());
	}
}
