/*
 * Contract returning organization records as a tree from a parameter map.
 */
package com.garvalio.fweb.security.api.auth.service;

import com.garvalio.fweb.security.api.auth.vo.OrgInfoVO;

import java.util.List;
import java.util.Map;

public interface OrgService {
    List<OrgInfoVO> getTree(Map<Object, Object> param);
}
