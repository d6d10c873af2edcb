/*
 * REST endpoints for job positions and their links to roles and users, each taking a JSON map and
 * returning a response map built by CustomUtil under a message key. Every handler follows one
 * path. It checks the required keys, calls JobInfoService, and maps success, a caught exception or
 * missing input to a different key. Most handlers catch their exceptions and print the stack
 * trace, so failures show up as a message key rather than an error status. The request map itself
 * is extended with server-set fields and passed whole to the service. As a result, any extra key
 * in the body also reaches the service.
 */
package com.garvalio.fweb.auth.manage.job.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.job.service.JobInfoService;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Function(code = "M-JOB-0001", name = "职位管理", url = "view/fweb-security/ac/vueindex#/xtsz/zwgl", desc = "职位管理")
@RestController("JobInfoController")
@RequestMapping("/job")
public class JobInfoController {
	/**
	 * The single service instance all handlers delegate to; the controller holds no other state.
	 */
	@Autowired
	private JobInfoService service;

	@Function(code = "M-JOB-0001", name = "新增职位", desc = "新增职位", type = "新建")
	@RequestMapping(value = "/insert", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> save(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Required keys are given as one comma-separated string; if checkRequiredField reports any
		// missing, the handler answers noParameter without touching the service.
		String str = "jobName,jobCode,isVirtualPosition";
		boolean flag = CustomUtil.checkRequiredField(str, params);
		if (flag) {// 判断必要的key是否存在
			try {
				// 验证code是否已存在
				boolean f = service.existsByCodeOrName(params);
				if (f) {
					// A clash on code or name returns CodeExist straight away, so nothing is
					// inserted.
					map = CustomUtil.getByMap(null, "CodeExist", null);
					return map;
				}
				// The id, status and createTime are set by the server after the clash check, and
				// they overwrite any values the client sent under those keys.
				params.put("id", UUIDUtil.get20UUID());
				params.put("status", "1");
				params.put("createTime", DateUtils.getYmdHmsStr());
				service.saveJobInfo(params);
				map = CustomUtil.getByMap(null, "addSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "addFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0002", name = "职位查看详情", desc = "职位查看详情", type = "查询")
	@RequestMapping(value = "/queryinfo", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> getJobInfoById(@RequestBody Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		String id = params.get("id");
		// A missing, empty or whitespace-only id gives noParameter. A valid id with no matching
		// record still reaches getByMap, with a null payload.
		if (StringUtils.isNotBlank(id)) {// 判断必要的key是否存在
			try {
				JobInfo t = service.getJobInfoById(id);
				map = CustomUtil.getByMap(null, "queryTSuccess", t);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0003", name = "修改职位信息", desc = "修改职位信息", type = "更新")
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> updateJobInfo(@RequestBody Map<Object, Object> params) {
		// Unlike insert, this requires id, and it does not recheck code or name for clashes.
		String str = "id,jobName,jobCode,isVirtualPosition";
		boolean flag = CustomUtil.checkRequiredField(str, params);
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (flag) {// 判断必要的key是否存在
			try {
				// updateTime is always overwritten with the current time; every other key from the
				// body is passed to the update as sent.
				params.put("updateTime", DateUtils.getYmdHmsStr());
				service.updateJobInfo(params);
				map = CustomUtil.getByMap(null, "updateSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "updateFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0004", name = "查询职位列表", desc = "查询职位列表", type = "查询")
	@RequestMapping(value = "/querylist", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> getPage(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// No required keys are checked here; the whole body goes to the service as the filter
			// map.
			List<JobInfo> list = service.QueryList(params);
			map = CustomUtil.getByMap(list, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		return map;
	}

	@Function(code = "M-JOB-0005", name = "查询所有职位名称和编码", desc = "查询所有职位名称和编码", type = "查询")
	@RequestMapping(value = "/queryalllist", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> queryalllist() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// Takes no request body and returns a list of plain maps rather than JobInfo objects.
			List<Map<Object, Object>> list = service.getJobInfoAll();
			map = CustomUtil.getByMap(list, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		return map;
	}

	@Function(code = "M-JOB-0006", name = "删除职位", desc = "删除职位", type = "删除")
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> deleteJobInfo(@RequestBody Map<Object, Object> params) {
		// The id may come as any JSON type; toString turns a number such as 42 into "42" before
		// the blank check.
		String id = params.get("id") == null ? null : params.get("id").toString();
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (StringUtils.isNotBlank(id)) {// 判断必要的key是否存在
			try {
				JobInfo t = service.getJobInfoById(id);
				if (t != null) {
					// 逻辑删除：状态置为0
					params.put("status", "0");
					params.put("updateTime", DateUtils.getYmdHmsStr());
					service.updateJobInfo(params);
					map = CustomUtil.getByMap(null, "delSuccess", null);
				} else {
					// This branch builds its map by hand with status code 300 instead of going
					// through getByMap.
					map.put("statusCode", 300);
					map.put("message_", "记录不存在？");
				}
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "delFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0007", name = "职位查出授权角色", desc = "职位查出授权角色", type = "查询")
	@RequestMapping(value = "/findauthorized", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> findAuthorized(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Both the authorization type and the job id must be present before the service is asked
		// for the job's roles.
		String str = "authType,jobId";
		boolean flag = CustomUtil.checkRequiredField(str, params);
		if (flag) {// 判断必要的key是否存在

			try {

				List<RoleInfo> list = service.findAuthorized(params);
				map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0008", name = "职位查出授权用户", desc = "职位查出授权用户", type = "查询")
	@RequestMapping(value = "/findpage", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> findPage(@RequestBody Map<Object, Object> params,@RequestParam Map<Object,Object> prmap) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		String str = "page,rows,jobId";
		// Query-string values are merged into the body and replace body values under the same key.
		// For example, a body holding page 1 and a URL holding page=3 gives page 3.
		params.putAll(prmap);
		boolean flag = CustomUtil.checkRequiredField(str, params);
		if (flag) {// 判断必要的key是否存在
			try {
				QueryResult<UserInfo> pr = service.findPage(params);
				// The query-string map, not the merged map, is passed on when building the paged
				// response.
				map = CustomUtil.getPageByMap(pr, "querySuccess", prmap);
			} catch (Exception e) {
				// On failure the paged builder gets no result and no parameters, while missing
				// input goes through the plain getByMap below.
				map = CustomUtil.getPageByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0009", name = "验证前台传递 职位名称和编码是否已经存在", desc = "验证前台传递 职位名称和编码是否已经存在", type = "查询")
	@RequestMapping(value = "/getByCodeOrName", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> getJobInfoByCodeOrName(@RequestBody Map<Object, Object> params) {
		// There is no try/catch here, so a service exception is not turned into queryFail and
		// reaches Spring's handling.
		Map<Object, Object> map = CustomUtil.getByMap(null, "querySuccess", null);
		// The flag is inverted, so true means the code and name are free. For example, an existing
		// code makes existsByCodeOrName return true and gives jobCodeFlag false.
		map.put("jobCodeFlag", !service.existsByCodeOrName(params));
		return map;
	}

	@Function(code = "M-JOB-0010", name = "职位授权角色", desc = "职位授权角色", type = "新建")
	@RequestMapping(value = "/insertAuth", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> insertAuth(@RequestBody Map<Object,Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Linking a role to a job needs both ids; the service call decides what happens on a
		// duplicate link.
		String str = "roleId,jobId";
		boolean flag = CustomUtil.checkRequiredField(str, params);
		if (flag) {// 判断必要的key是否存在
			try {
				service.insertAuth(params);
				map = CustomUtil.getByMap(null, "addSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "addFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

	@Function(code = "M-JOB-0011", name = "职位删除授权角色", desc = "职位删除授权角色", type = "删除")
	@RequestMapping(value = "/delAuth", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> delAuth(@RequestBody Map<Object,Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Unlinking needs the same two ids as insertAuth, so a client can reuse one payload shape
		// for both calls.
		String str = "roleId,jobId";
		boolean flag = CustomUtil.checkRequiredField(str, params);
		if (flag) {// 判断必要的key是否存在
			try {
				service.delAuth(params);
				map = CustomUtil.getByMap(null, "delSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "delFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}

}
