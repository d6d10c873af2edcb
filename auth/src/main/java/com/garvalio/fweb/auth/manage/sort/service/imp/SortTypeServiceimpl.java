/*
 * Manages sort type records through named MyBatis statements in the SortType namespace. Inserts
 * and updates add generated fields (id, validFlag and timestamps) to the caller's map before the
 * DAO call, so the caller sees those keys afterwards. getTypeKey reads the current type key and
 * returns it advanced by one through addOne.
 */
package com.garvalio.fweb.auth.manage.sort.service.imp;

import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortType;
import com.garvalio.fweb.auth.manage.sort.service.SortTypeService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("SortTypeService")
public class SortTypeServiceimpl implements SortTypeService{
	
	@Autowired
	private MybatisDao<SortType> dao;

	@Override
	public QueryResult<SortType> queryPages(Map<Object,Object> params) {
		return dao.page("SortType.sql.querySortType", params);
	}

	@Override
	public SortType queryInfo(Map<String, String> params) {
		return dao.getOne("SortType.sql.querySortType", params);
	}

	@Override
	public int insertSortType(Map<String, Object> map) {
		// Any id, validFlag or createTime the caller passed is overwritten, so new rows start with
		// validFlag 1.
		map.put("id", UUIDUtil.get20UUID());		
		map.put("validFlag", 1);
		map.put("createTime",DateUtils.getYmdHmsStr());
		return dao.save("SortType.sql.insertSortType",map);
	}

	@Override
	public int updateSortType(Map<String, Object> map) {
		map.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.update("SortType.sql.updateSortType",map);
	}

	@Override
	//功能描述 软删除，置validFlag=0

	public int deleteSortType(@SuppressWarnings("rawtypes") Map parameter) {
		parameter.put("validFlag", "0");
		parameter.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.delete("SortType.sql.updateSortType2",parameter);
	}

	@Override
	public List queryAll() {
		return dao.get("SortType.sql.querySortType", null);
	}

	@Override
	public Map<Object,Object> getTypeKey() {
		// Returns null when no row comes back; otherwise the typekey entry is replaced in the same
		// map by its successor.
		Map<Object,Object> map = dao.getOne("SortType.sql.queryTypeKey", null);
		if(map!=null) {
			String typeKey = (String)map.get("typekey");
			typeKey=addOne(typeKey);
			map.put("typekey", typeKey);
		}
		return map;
	}
	// 将字符串末尾的数字加一，保留原有位数的前导零
	private String addOne(String key) {  

        // Splitting on each non-digit leaves the trailing digit run last. Example: "T009" gives
        // ["", "009"], n=3 and num=10; n becomes min(3,2)=2, so the result is "T0"+"10" = "T010".
        // With "T99", added is "100", n stays 2 and the result is "T100".
        String[] strs = key.split("[^0-9]");  
        String numStr = strs[strs.length-1];
        if(numStr!=null&&numStr.length()>0){  
            int n = numStr.length();
            int num = Integer.parseInt(numStr)+1;  
            String added = String.valueOf(num);  
            n=Math.min(n, added.length());
            return key.subSequence(0, key.length()-n) + added;  
        } else {  
            throw new NumberFormatException();  
        }  
     } 

	@Override
	public SortType isExistTypeName(Map<String,Object> params) {
		return dao.getOne("SortType.sql.isExistTypeName", params);
	}

}
