package com.garvalio.fweb.auth.manage.org;

import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;
import com.garvalio.fweb.exchange.ExchangeConsumer;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@CacheConfig(cacheNames="dataCache",cacheManager="cacheManager")
@Component("securityOrgExchangeConsumer")
public class OrgExchangeConsumer extends ExchangeConsumer {

	private MybatisDao<?> dao;
	public OrgExchangeConsumer(MybatisDao dao) {
		this.dao=dao;
	}
	/**
	 * Results are cached as "orgname:"+id in dataCache; the " " returned for an unknown id is
	 * cached too, so an org added later needs eviction.
	 */
	@Cacheable(key="'orgname:'+#id")
	public String getOrgName(String id){
		OrgInfo o=dao.getOne("OrgInfo.sql.getOrgInfoById", id);
		if(o==null){
			return " ";
		}
		return o.getOrgName();
	}

	@Override
	public String getBusinessCode() {
		// Same string as the bean name.
		return "securityOrgExchangeConsumer";
	}
}
