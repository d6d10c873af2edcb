/*
 * Turns a flat list into a nested JSON tree by collecting, for a given parent id, the items whose
 * parentId matches and recursively attaching their own matches under "children".
 */
package com.garvalio.fweb.commons.sort.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataFormater {

    public static JSONArray treeMenuList(List menuList, String parentId) {
        JSONArray childMenu = new JSONArray();
        for(Object  object :  menuList){
            JSONObject jsonMenu = (JSONObject)JSONObject.toJSON(object);
            String id = jsonMenu.getString("id");
            String pid = jsonMenu.getString("parentId");
            // StringUtils.equals treats two nulls as equal, so a null parentId selects items with
            // no parentId as roots. Parent links must be acyclic for the recursion to end.
            if(StringUtils.equals(parentId, pid)){
                //递归 
                JSONArray children = treeMenuList(menuList, id);
                jsonMenu.put("children", children);
                childMenu.add(jsonMenu);
            }
        }
        return childMenu;
    }
}
