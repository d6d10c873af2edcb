/*
 * Exposes dictionary entries over REST under /commons/sort/dict and hands every request straight
 * to SortDictService. The entry list for each itemId is cached in dictCaches. Each write endpoint
 * evicts the cache entry for the affected itemId, so the next list request reloads from the
 * service. Paging and lookup by id bypass the cache.
 */
package com.garvalio.fweb.commons.sort.dict.controller;

import com.garvalio.fweb.commons.sort.dict.domain.SortDict;
import com.garvalio.fweb.commons.sort.dict.service.SortDictService;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @explain：字典管理
 */
@RestController
@RequestMapping("/commons/sort/dict")
@CacheConfig(cacheNames = "dictCaches", cacheManager = "cacheManager")
public class SortDictController {

	@Autowired
	private SortDictService sortDictService;
	
	/**
	 * Request parameters arrive as a flat map and go unchanged to the paging query, so the filter
	 * and page keys are whatever that query reads.
	 */
	@RequestMapping(value = "/page", method = RequestMethod.GET)
	public QueryResult<SortDict> getPage(@RequestParam Map<String, Object> param) {
		
		return sortDictService.getPage(param);
	}
	
	@RequestMapping(method = RequestMethod.GET)
	public SortDict getSortDictById(@RequestParam Map<String, String> param) {
		
		return sortDictService.getSortDictById(param);
	}
	
	/**
	 * Eviction runs after a successful save and uses the itemId of the body, so the next /list
	 * call for that itemId sees the new entry. If the service throws, the cache is left as it was.
	 */
	@CacheEvict(key = "#sortDict.itemId")
	@RequestMapping(method = RequestMethod.POST)
	public void save(@RequestBody SortDict sortDict) {

		sortDictService.save(sortDict);
	}
	
	@CacheEvict(key = "#sortDict.itemId")
	@RequestMapping(method = RequestMethod.PUT)
	public void update(@RequestBody SortDict sortDict) {
		
		sortDictService.update(sortDict);
	}
	
	@CacheEvict(key = "#sortDict.itemId")
	@RequestMapping(value = "/copy", method = RequestMethod.POST)
	public void copy(@RequestBody SortDict sortDict) {
		
		sortDictService.copy(sortDict);
	}
	
	/**
	 * Unlike the writes that take a body, the deletes take the cache key from the itemId request
	 * parameter. Callers must send itemId along with the ids for the cached list to be cleared.
	 */
	@CacheEvict(key = "#param['itemId']")
	@RequestMapping(method = RequestMethod.DELETE)
	public void delete(@RequestParam Map<String, String> param) {
		
		sortDictService.delete(param);
	}
	
	@CacheEvict(key = "#param['itemId']")
	@RequestMapping(value = "/batch", method = RequestMethod.DELETE)
	public void deleteBatch(@RequestParam Map<String, String> param) {
		
		sortDictService.deleteBatch(param);
	}
	
	/**
	 * Results are cached per itemId parameter. A second call with the same itemId returns the
	 * cached list without reaching the service until a write evicts it.
	 */
	@Cacheable(key = "#param['itemId']")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public List<SortDict> getSortDictList(@RequestParam Map<String, String> param) {
		
		return sortDictService.getSortDictList(param);
	}
	
	@RequestMapping(value = "/getDictWithItem", method = RequestMethod.GET)
	public List<Map<String, Object>> getSortDictListWithItem(@RequestParam Map<String, String> param) {
		
		return sortDictService.getSortDictListWithItem(param);
	}
	
}
