/*
 * Climbs a parent-id hierarchy one depth at a time to collect the ancestors of each caller key's
 * starting node, then joins their names into a backslash-separated path. The caller passes
 * idFilterMap, which maps each key to its current id, and ids, the starting ids. On each recursive
 * call, getParentsArea and getParentsItem append every matched node to aMap under each key whose
 * current id equals that node's id, then move that key to the node's parent. idFilterMap and aMap
 * are both rewritten in place, and aMap is the map returned. The merge methods reverse these
 * child-first lists into root-first text.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.auth.manage.area.domain.AreaInfo;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameRecursiveUtil
{
    
    /**
     * 递归 拼接父级区域名称
     * @param ids 最下级的id集合
     */
    public static Map<String,String> getAreaMergeParentsName(Map<String,AreaInfo> areaMap,List<String> ids, Map<String,String> idFilterMap,int areaLv,Map<String, List<AreaInfo>> aMap)
    {
        Map<String,List<AreaInfo>> map = getParentsArea(areaMap,ids, idFilterMap,areaLv,aMap);
        Map<String,String> result = new HashMap<String,String>();
        for(String key : map.keySet()){
            List<AreaInfo> list = map.get(key);
            StringBuilder sb = new StringBuilder();
            if(list.size() > 0){
                // Lists come back child first, so [county, city, province] is walked from the end
                // to give "province\city\county\", with a trailing backslash. The Java literal
                // "\\" is a single backslash.
                for(int i=list.size()-1;i>-1;i--){
                    AreaInfo area = list.get(i);
                    sb.append(area.getAreaName()).append("\\");
                }
            }
            result.put(key, sb.toString());
        }
        return result;
    }
    
    /**
     * 递归 求父级区域
     * @param ids 最下级的id集合
     */
    public static Map<String, List<AreaInfo>> getParentsArea(Map<String,AreaInfo> areaMap,List<String> ids, Map<String,String> idFilterMap,int areaLv,Map<String, List<AreaInfo>> aMap)
    {
        // Recursion stops once no parent ids remain, that is, when every id at this depth was
        // absent from areaMap or had a blank parent id. A null or empty list returns aMap
        // unchanged.
        if (ids !=null && ids.size() >0)
        {
            List<String> pids = new ArrayList<String>();
            for (String id : ids)
            {
                if (areaMap.containsKey(id))
                {
                    AreaInfo area = areaMap.get(id);
                    String pid = area.getParentAreaId();
                    int lv = area.getAreaLevel();
                    // An area whose level is below areaLv is not added and does not move its keys,
                    // so those keys collect nothing further. Its parent is still queued below for
                    // any other keys.
                    if(areaLv <= lv){
                        if(idFilterMap.containsValue(id)){
                            //这里需要循环  因为可能有多个一样的id
                            for(String key : idFilterMap.keySet()){
                                if(id.equals(idFilterMap.get(key))){
                                	List<AreaInfo> subList  = aMap.containsKey(key) ? aMap.get(key):new ArrayList<AreaInfo>();
                                    subList.add(area);
                                    aMap.put(key, subList);
                                    // Moving the key to the parent id is what lets the next depth
                                    // match it again. Replacing values of existing keys does not
                                    // change the key set being iterated.
                                    idFilterMap.put(key, pid);
                                }
                            }

                        }
                    }
                    
                    // Parent ids are deduplicated, so an ancestor shared by several nodes is
                    // visited once per depth.
                    if (!StringUtils.isTrimEmpty(pid) && !pids.contains(pid))
                    {
                        pids.add(pid);
                    }
                }
            }
            // The recursive call fills the same aMap, so its return value is not needed here.
            getParentsArea(areaMap, pids,idFilterMap,areaLv, aMap);
            return aMap;
        }
        return aMap ;
    }
    
    /**
     * 递归 拼接父级类型名称
     * @param ids 最下级的id集合
     */
    public static Map<String,String> getItemMergeParentName(Map<String,SortItem> itemMap,List<String> ids,Map<String, String> idFilterMap,Map<String, List<SortItem>> aMap)
    {
    	Map<String,List<SortItem>> map = getParentsItem(itemMap,ids, idFilterMap,aMap);
        Map<String,String> result = new HashMap<String,String>();
        for(String key : map.keySet()){
        	// key must also be an id in itemMap, because that item's itemCode becomes the key of
        	// the result.
        	SortItem sortItem = itemMap.get(key);
        	List<SortItem> list = map.get(key);
        	//是否是没有上级的
        	StringBuilder sb = new StringBuilder();
        	// The last list entry, the topmost ancestor found, is left out. [leaf, mid, root]
        	// gives "mid\leaf\", and a one-entry list gives an empty string.
        	if(list.size() > 1){
        		for (int i = list.size()-2; i>-1;i-- )
                {
                	SortItem item = list.get(i);
        			sb.append(item.getName()).append("\\");
        		}
        	}
        	result.put(sortItem.getItemCode(), sb.toString());
        }
        return result;
    }
    
    /**
     * 递归 求类型父级
     * @param ids 最下级的id集合
     */
    public static Map<String, List<SortItem>> getParentsItem(Map<String,SortItem> itemMap, List<String> ids,Map<String, String> idFilterMap,Map<String, List<SortItem>> aMap)
    {
        if (ids !=null && ids.size() >0)
        {
            List<String> pids = new ArrayList<String>();
            for (String id : ids)
            {
                if (itemMap.containsKey(id))
                {
                    SortItem item =  itemMap.get(id);
                    String pid = item.getParentId();
                    // Unlike getParentsArea there is no level filter, so every matched item is
                    // appended and its keys advance.
                    if(idFilterMap.containsValue(id)){
                    	//这里需要循环  因为可能有多个一样的id
                    	for(String key : idFilterMap.keySet()){
                            if(id.equals(idFilterMap.get(key))){
                            	List<SortItem> subList  = aMap.containsKey(key) ? aMap.get(key):new ArrayList<SortItem>();
                                subList.add(item);
                                aMap.put(key, subList);
                                idFilterMap.put(key, pid);
                            }
                        }
                    }
                    
                    if (!StringUtils.isTrimEmpty(pid) && !pids.contains(pid))
                    {
                    	
                        pids.add(pid);
                    }
                }
            }
            getParentsItem(itemMap, pids,idFilterMap, aMap);
            return aMap;
        }
        return aMap ;
    }
    
}
