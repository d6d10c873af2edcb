/*
 * Keeps role records through named MyBatis statements: it lists them, reads one by id, adds,
 * edits, and logically deletes. Each method first checks its required keys, then calls the dao and
 * wraps the outcome with UserResultUtil in a map with a code and a ConfigHelper message. Add and
 * edit both run checkRoleCodeName first and refuse with 400 when it returns true. Deletion only
 * sets status to 0; add sets it to 1. Exceptions inside the try blocks are logged and turned into
 * a 500 result.
 */
package com.garvalio.fweb.auth.manage.role.service.impl;

import com.garvalio.fweb.auth.manage.common.util.MapObjUtil;
import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.role.service.RoleInfoService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.security.api.auth.service.RoleService;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色信息管理接口实现
 */
@Service("roleInfoService")
public class RoleInfoServiceImpl implements RoleInfoService, RoleService{
	@Autowired
    private MybatisDao dao;
	public final static Logger log = LoggerFactory.getLogger(RoleInfoServiceImpl.class);

	/*查询所有的角色信息列表；否则，查询对应对象*/
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryRoleList(Map<String, String> params) {
		try {
			// No keys are required. params goes unchanged to the same statement that
			// queryRoleDetail uses, so any filtering depends on which keys the caller supplies.
			List<RoleInfo> roleInfos = dao.get("RoleInfo.sql.queryRoleInfo", params);
            return UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), roleInfos);
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}

	/*查询角色详细信息根据角色id*/
	@Override
	public Map<String, Object> queryRoleDetail(Map<String, String> params) {
		try {
			String[] strs = new String[]{"id"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// getOne runs the list statement with the id. Whatever it returns is sent back as
				// the 200 data, including the case where nothing matched.
				RoleInfo roleInfo = dao.getOne("RoleInfo.sql.queryRoleInfo", params);
	            return UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), roleInfo);
			}
			return UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}
    
    /*添加角色信息*/ 
	@Override
	public Map<String, Object> addRoleInfo(Map<String, String> params) {
		try {
			Map<String,Object> map;
			String[] strs = new String[]{"roleCode","roleName"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// The duplicate check runs on the incoming params. Its result is unboxed to
				// boolean, so the statement has to yield a non-null value, otherwise the
				// NullPointerException leads to 500.
				boolean flag = dao.getOne("RoleInfo.sql.checkRoleCodeName", params);
				if (flag) {
		            map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.repeat.role"));
				} else {
					RoleInfo roleInfo = new RoleInfo();
					// Fields come from the request map first. The lines after it then overwrite
					// id, status and both timestamps, so a caller cannot choose them.
					roleInfo = (RoleInfo)MapObjUtil.mapToModel(params, roleInfo);
					roleInfo.setId(StringUtils.creatUUID());
					// 1 marks a live role. deleteRoleInfo sets 0.
					roleInfo.setStatus(1);
					roleInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
					// This is a separate currentTimeMillis call, so createTime and updateTime can
					// differ by a millisecond.
					roleInfo.setUpdateTime(new Timestamp(System.currentTimeMillis()));
					dao.save("RoleInfo.sql.saveRoleInfo", roleInfo);
		            map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.add.sucess"));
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
	
	/*编辑角色信息*/
	@Override
	public Map<String, Object> updateRoleInfo(Map<String, String> params) {
		try {
			Map<String,Object> map;
			// id is required as well as the two names, so the update statement can locate the row.
			String[] strs = new String[]{"roleCode","id","roleName"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// The same code/name check as in add is run on params that include the id.
				boolean flag = dao.getOne("RoleInfo.sql.checkRoleCodeName", params);
				if (flag) {
		            map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.repeat.role"));
				} else {
					RoleInfo roleInfo = new RoleInfo();
					roleInfo = (RoleInfo)MapObjUtil.mapToModel(params, roleInfo);
					// Only updateTime is set by the server. Every other field comes from the
					// request map.
					roleInfo.setUpdateTime(new Timestamp(System.currentTimeMillis()));
					dao.update("RoleInfo.sql.updateChoseRoleInfo", roleInfo);
		            map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.update.sucess"));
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
	
	/*逻辑删除角色信息*/
	@Override
	public Map<String, Object> deleteRoleInfo(Map<String, String> params) {
		try {
			Map<String,Object> map;
			String[] strs = new String[]{"id"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// The row is kept. Only its status and updateTime are written.
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setId(params.get("id"));
				roleInfo.setStatus(0);
				roleInfo.setUpdateTime(new Timestamp(System.currentTimeMillis()));
				// The model carries only id, status and updateTime, and is sent to the selective
				// update statement.
				dao.update("RoleInfo.sql.updateSelectiveRoleInfo", roleInfo);
				map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.update.sucess"));
			} else{
				map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
			}
	        return map;
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}

}
