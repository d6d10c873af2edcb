/*
 * Contract for querying job records from a loosely typed parameter map.
 */
package com.garvalio.fweb.security.api.auth.service;

import com.garvalio.fweb.security.api.auth.vo.JobInfoVO;

import java.util.List;
import java.util.Map;

public interface JobService {
    List<JobInfoVO> QueryList(Map<Object, Object> map);

}
