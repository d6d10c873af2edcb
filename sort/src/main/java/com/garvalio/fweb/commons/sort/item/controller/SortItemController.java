/*
 * Exposes dictionary types over REST under /commons/sort/item and delegates each request to
 * SortItemService. Lists per typeKey are cached in sortItemCaches. Writes evict the typeKey taken
 * from the body or the request, while a drag clears the whole cache. The tree, key, id and page
 * lookups are not cached.
 */
package com.garvalio.fweb.commons.sort.item.controller;

import com.garvalio.fweb.commons.sort.item.domain.SortItem;
import com.garvalio.fweb.commons.sort.item.service.SortItemService;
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
 * @explain：字典类型管理
 */
@RestController
@RequestMapping("/commons/sort/item")
@CacheConfig(cacheNames = "sortItemCaches", cacheManager = "cacheManager")
public class SortItemController {

	@Autowired
	private SortItemService sortItemService;
	
	@RequestMapping(value = "/page", method = RequestMethod.GET)
	public QueryResult<SortItem> getPage(@RequestParam Map<String, Object> param) {
		
		return sortItemService.getPage(param);
	}
	
	@RequestMapping(method = RequestMethod.GET)
	public SortItem getSortItemById(@RequestParam Map<String, String> param) {
		
		return sortItemService.getSortItemById(param);
	}
	
	/**
	 * Eviction runs after a successful save and uses the body's typeKey, so the /list cache for
	 * that typeKey reloads on the next call. If the service throws, the cache is left as it was.
	 */
	@CacheEvict(key = "#sortItem.typeKey")
	@RequestMapping(method = RequestMethod.POST)
	public void save(@RequestBody SortItem sortItem) {

		sortItemService.save(sortItem);
	}
	
	@CacheEvict(key = "#sortItem.typeKey")
	@RequestMapping(method = RequestMethod.PUT)
	public void update(@RequestBody SortItem sortItem) {
		
		sortItemService.update(sortItem);
	}
	
	@CacheEvict(key = "#sortItem.typeKey")
	@RequestMapping(value = "/copy", method = RequestMethod.POST)
	public void copy(@RequestBody SortItem sortItem) {
		
		sortItemService.copy(sortItem);
	}
	
	/**
	 * The cache key comes from the typeKey request parameter, so it must be sent with the delete
	 * for the cached list to be dropped.
	 */
	@CacheEvict(key = "#param['typeKey']")
	@RequestMapping(method = RequestMethod.DELETE)
	public void delete(@RequestParam Map<String, String> param) {
		
		sortItemService.delete(param);
	}
	
	@CacheEvict(key = "#param['typeKey']")
	@RequestMapping(value = "/batch", method = RequestMethod.DELETE)
	public void deleteBatch(@RequestParam Map<String, String> param) {
		
		sortItemService.deleteBatch(param);
	}
	
	@RequestMapping(value = "/key", method = RequestMethod.GET)
	public SortItem getSortItemByKey(@RequestParam Map<String, Object> param) {
		
		return sortItemService.getSortItemByKey(param);
	}
	
	/**
	 * Cached per typeKey parameter until one of the evicting writes runs.
	 */
	@Cacheable(key = "#param['typeKey']")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public List<SortItem> getSortItemList(@RequestParam Map<String, String> param) {
		
		return sortItemService.getSortItemList(param);
	}
	
	/**
	 * Returns null when the typeKey has no items, otherwise the tree built by the service.
	 */
	@RequestMapping(value = "/list/tree", method = RequestMethod.GET)
	public Object getSortItemList4Tree(@RequestParam Map<String, String> param) {
		
		return sortItemService.getSortItemList4Tree(param);
	}
	
	/**
	 * A drag rewrites the paths of a whole subtree, so every cached list is cleared rather than a
	 * single typeKey.
	 */
	@CacheEvict(allEntries = true)
	@RequestMapping(value = "/drag", method = RequestMethod.GET)
	public void dragSortItem(@RequestParam Map<String, String> param) throws Exception {
		
		sortItemService.dragSortItem(param);
	}
	
	/**
	 * The name change is read from a JSON body map, and its typeKey entry picks the cached list to
	 * evict.
	 */
	@CacheEvict(key = "#param['typeKey']")
	@RequestMapping(value = "/name", method = RequestMethod.PUT)
	public void updateName(@RequestBody Map<String, Object> param) {
		
		sortItemService.updateName(param);
	}
	
	
}
