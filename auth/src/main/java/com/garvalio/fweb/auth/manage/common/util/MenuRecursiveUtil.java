/*
 * Builds menu hierarchies from Menu records linked by parent menu id. getParentChildren climbs
 * from given ids through their ancestors and groups each found menu under its parent id.
 * getTreeChildrenMenu builds a nested tree top-down and attaches children through setChildren.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.auth.manage.menu.domain.Menu;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRecursiveUtil {

   /**
    * Each found menu is removed from menuMap, so the caller's map is consumed and each menu is
    * grouped at most once. Example: ids [C] with parents C→B→A gives pMap {B:{C}}, then {A:{B}},
    * then A filed under its blank parent id, where the climb stops.
    */
   public static Map<String,Map<String,Menu>> getParentChildren(Map<String,Menu> menuMap,List<String> ids, Map<String,Map<String,Menu>> pMap){
       if(ids == null || ids.size() == 0) return pMap;
       List<String> pids = new ArrayList<>();
       for (String id : ids) {
           if(menuMap.containsKey(id)){
               Menu menu = menuMap.get(id);
               String pid = menu.getParentMenuId();
               Map<String,Menu> subMap = pMap.containsKey(pid)? pMap.get(pid):new HashMap<>();

               if(subMap!=null&&!subMap.containsKey(id)){
                   subMap.put(id,menu);//子节点加入结果
                   pMap.put(pid,subMap);
               }
               if(!StringUtils.isTrimEmpty(pid)&&!pids.contains(pid)){                    //向上寻找父节点
                   pids.add(pid);
               }
               menuMap.remove(id);
           }
       }
       // Each round handles one ancestor level, and the recursion ends when a round finds no new
       // parent ids.
       getParentChildren(menuMap,pids,pMap);
       return pMap;
   }

    /**
     * Each level splits the list into direct children of parentId and everything else, and only
     * the rest is passed down, so the lists shrink with depth. A null parentId or no matches
     * returns an empty list.
     */
    public static List<Menu> getTreeChildrenMenu(List<Menu> childList, String parentId){
        List<Menu> listParentMenu = new ArrayList<Menu>();
        List<Menu> listNotParentMenu = new ArrayList<Menu>();
        // 将子菜单递归放入父菜单的子集合中
        if (childList != null && childList.size() > 0) {
            for (Menu menu : childList) {
                // 不为空，并且父菜单id和传值的相等
                // 如果菜单的父id和传来做参数的id相等,放入父list集合
                if (parentId != null && parentId.equals(menu.getParentMenuId())) {
                    listParentMenu.add(menu);
                } else {
                    listNotParentMenu.add(menu);
                }
            }
        }
        if (listParentMenu.size() > 0) {
            // 遍历父集合
            for (Menu menu : listParentMenu) {
                // 将子集合放入父菜单的子集合中
                menu.setChildren(getTreeChildrenMenu(listNotParentMenu, menu.getId()));
            }
            return listParentMenu;
        }
        return listParentMenu;
    }
}
