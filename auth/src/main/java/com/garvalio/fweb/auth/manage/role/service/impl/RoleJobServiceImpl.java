/*
 * Manages which jobs are linked to which roles through named MyBatis statements. authRoleJob
 * checks both id lists and the authType and operationType flags, then passes the full lists to
 * roleJobMapping. That helper makes one delete or one batch insert call, with no chunking.
 * queryRoleJobList checks roleId and authType before running a single select. Every public method
 * returns a UserResultUtil map carrying 200, 400, 404 or 500 and a ConfigHelper message.
 * Exceptions inside the try blocks are logged and answered with 500.
 */
package com.garvalio.fweb.auth.manage.role.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.role.domain.JobRoleMapping;
import com.garvalio.fweb.auth.manage.role.service.RoleJobService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色包含岗位权限操作接口实现
 * @ClassName: RoleJobServiceImpl
 */
@Service("roleJobService")
public class RoleJobServiceImpl implements RoleJobService{
	@Autowired
    private MybatisDao dao;
	public final static Logger log = LoggerFactory.getLogger(RoleJobServiceImpl.class);

	/*operationType:操作类型，0：于拥有角色操作，1：于拥有岗位操作*/
	private static final String operationType = "operationType";
	
	/*authType:操作类型，0：解绑，非0：绑定*/
	private static final String authType = "authType";

	/*岗位角色授权接口*/
	@Override
	public Map<String, Object> authRoleJob(Map<String, Object> params) {
		try {
			Map<String,Object> map;
			// Both values are cast to List<String> below.
			String[] strs = new String[]{"roleIds","jobIds"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				if (UserResultUtil.checkOpeType(params.get(authType)) && UserResultUtil.checkOpeType(params.get(operationType))) {
					@SuppressWarnings("unchecked")
					List<String> roleIds = (List<String>)params.get("roleIds");
					@SuppressWarnings("unchecked")
					List<String> jobIds = (List<String>)params.get("jobIds");
					// A value that is not numeric throws NumberFormatException and ends in the 500
					// branch.
					int auth = Integer.valueOf(String.valueOf(params.get(authType)));
					int operation = Integer.valueOf(String.valueOf(params.get(operationType)));
					switch (operation) {
						case 0:
							// Exactly one job and at least one role are required; otherwise the
							// result is 400.
							if (jobIds.size() == 1 && roleIds.size() > 0) {
								// Both branches pass (jobIds, roleIds) in the same order. Only the
								// size check differs, because the helper takes both lists whole.
								this.roleJobMapping(jobIds, roleIds, auth);
								map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
							} else {
								map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
							}
							break;

						default:
							// Exactly one role and at least one job are required here.
							if (roleIds.size() == 1 && jobIds.size() > 0) {
								this.roleJobMapping(jobIds, roleIds, auth);
								map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
							} else {
								map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
							}
							break;
					}
				} else{
					map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
				}
			} else{
				map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
			}
	        return map;
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}
	
	/*查询角色已经分配的岗位列表*/
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryRoleJobList(Map<String, String> params) {
		try {
			Map<String,Object> map;
			String[] strs = new String[]{"roleId"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// authType must pass checkOpeType even though this method does not read it. It
				// reaches the select inside params.
				if (UserResultUtil.checkOpeType(params.get(authType))) {
					List<JobInfo> jobInfos = dao.get("fweb.JobRoleMapping.sql.queryRoleJobList", params);
					map = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), jobInfos);
				} else {
					map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
				}			
			} else{
				map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
			}
	        return map;
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}

	/*角色对岗位操作*/
	private void roleJobMapping(List<String> jobIds,List<String> roleIds,int auth) throws Exception {
		// auth 0 deletes the pairs; every other value inserts them.
		switch (auth) {
		case 0:
			this.deleteRoleJob(jobIds, roleIds);
			break;

		default:
			this.addRoleJobList(jobIds, roleIds);
			break;
		}
	}
	
	/*角色解除绑定的岗位*/
	private void deleteRoleJob(List<String> jobIds,List<String> roleIds) throws Exception {
		// The two lists are handed to the delete statement under the keys jobIds and roleIds.
		Map<String,List<String>> map = new HashMap<String,List<String>>(2);
		map.put("jobIds", jobIds);
		map.put("roleIds", roleIds);
		dao.delete("fweb.JobRoleMapping.sql.deleteJobRoles", map);
	}
	
	/*角色绑定的新岗位集合*/
	private void addRoleJobList(List<String> jobIds,List<String> roleIds) throws Exception {
		// Builds every role × job pair. For example, roles [r1, r2] and job [j1] give 2 rows,
		// saved in one call. No id is set on these rows.
		List<JobRoleMapping> roleJobs = new ArrayList<JobRoleMapping>();
		for(String roleId : roleIds) {
			for (String jobId : jobIds) {
				JobRoleMapping jobRole = new JobRoleMapping();
				jobRole.setJobId(jobId);
				jobRole.setRoleId(roleId);
				roleJobs.add(jobRole);
			} 
		}
		dao.save("fweb.JobRoleMapping.sql.addJobRoleList", roleJobs);
	}
}
