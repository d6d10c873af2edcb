/*
 * Reuses JobInfoVO's fields unchanged as the job entity, adding none.
 */
package com.garvalio.fweb.auth.manage.job.domain;

import com.garvalio.fweb.security.api.auth.vo.JobInfoVO;

/**
 * 岗位实体
 */
public class JobInfo extends JobInfoVO {

    private static final long serialVersionUID = 1L;
}
