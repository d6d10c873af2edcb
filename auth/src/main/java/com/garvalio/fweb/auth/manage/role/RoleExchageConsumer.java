package com.garvalio.fweb.auth.manage.role;

import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.exchange.ExchangeConsumer;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@CacheConfig(cacheNames = "dataCache", cacheManager = "cacheManager")
@SuppressWarnings({ "unchecked", "rawtypes" })
@Component(value="securityRoleExchageConsumer")
public class RoleExchageConsumer extends ExchangeConsumer {
	
	private MybatisDao<?> dao;

	public RoleExchageConsumer(MybatisDao dao){
	   this.dao = dao;
	}
	
	// Results are cached in dataCache under rolename: plus the roleId, so repeat calls through the
	// Spring proxy skip the query and the print. A missing role yields a single space, and that is
	// cached too.
	@Cacheable(key = "'rolename:'+#roleId")	
	public String getRoleName(String roleId){
		Map<String,String> param = new HashMap<String,String>();
	    param.put("id", roleId);
	    System.out.println("roleId=="+roleId);
	    RoleInfo roleInfo = this.dao.getOne("RoleInfo.sql.queryRoleInfo", param);
	    if(roleInfo == null){
	    	return " ";
	    }
	    return roleInfo.getRoleName();
	}
	
	/* 数据交换的业务编码 */	
	@Override
	public String getBusinessCode() {
		// Matches the component name given in @Component.
		return "securityRoleExchageConsumer";
	}

}
