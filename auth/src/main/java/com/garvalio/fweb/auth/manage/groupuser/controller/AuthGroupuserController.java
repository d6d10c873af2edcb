/*
 * REST endpoints for a caller's named groups of other users, backed by one table in which each row
 * links an owner, a group name and one member. The owner always comes from the userId request
 * header and never from the body. Spring rejects a request that lacks that header. Adding a member
 * inserts one row. Deleting removes rows matching the owner plus the body's names. Listing groups
 * collapses the owner's rows to one per distinct group name, while listing members returns every
 * row of one group.
 */
package com.garvalio.fweb.auth.manage.groupuser.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garvalio.fweb.auth.manage.groupuser.mapper.AuthGroupuserMapper;
import com.garvalio.fweb.auth.manage.groupuser.model.AuthGroupuser;
import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("groupuser")
public class AuthGroupuserController {
    /**
     * MyBatis-Plus mapper used for the deletes and selects; the insert goes through the entity
     * itself.
     */
    @Autowired
    AuthGroupuserMapper authGroupuserMapper;


    /**
     * 新增小组成员
     * @param userId     用户id
     * @param groupUserId  被添加用户id
     * @param groupName  小组名称
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public void addGroupuser(@RequestBody Map<Object, Object> params, @RequestHeader String userId){
        // Each member is one new row with a fresh id; nothing stops the same owner, group and
        // member from being added twice.
        AuthGroupuser authGroupuser=new AuthGroupuser();
        authGroupuser.setId(PlatformTools.getID());
        authGroupuser.setGroupName((String) params.get("groupName"));
        authGroupuser.setGroupUserId((String) params.get("groupUserId"));
        authGroupuser.setUserId(userId);
        // Two separate Date objects are created, so the creation and update times can differ by
        // the moment between these calls.
        authGroupuser.setCerateTime(new Date());
        authGroupuser.setUpdateTime(new Date());
        authGroupuser.insert();
    }

    /**
     * 删除小组某成员
     * @param userId     用户id
     * @param groupUserId  删除用户id
     * @param groupName  小组名称
     */
    @RequestMapping(value = "/delete", method = RequestMethod.DELETE)
    public void deleteGroupuser(@RequestBody Map<Object, Object> params, @RequestHeader String userId){
       String groupUserId=(String) params.get("groupUserId");
       String groupName=(String) params.get("groupName");
        // The names passed to eq are table column names, not entity property names.
        QueryWrapper<AuthGroupuser> wrapper =new QueryWrapper<>();
        wrapper.eq("group_user_id",groupUserId);
        wrapper.eq("group_name",groupName);
        wrapper.eq("user_id",userId);
        // All three conditions are ANDed, so only the row for this member in this group owned by
        // this caller is removed, along with any duplicate rows of it.
        authGroupuserMapper.delete(wrapper);
    }

    /**
     * 删除小组
     * @param userId     用户id
     * @param groupName  小组名称
     */
    @RequestMapping(value = "/deletegroup", method = RequestMethod.DELETE)
    public void deleteGroup(@RequestBody Map<Object, Object> params, @RequestHeader String userId){
        String groupName=(String) params.get("groupName");
        QueryWrapper<AuthGroupuser> wrapper =new QueryWrapper<>();
        wrapper.eq("group_name",groupName);
        wrapper.eq("user_id",userId);
        // Without the member condition, every row of the named group owned by the caller goes,
        // which deletes the whole group.
        authGroupuserMapper.delete(wrapper);
    }



    /**
     * 获取小组
     * @param groupName  小组名称
     * @param userId     用户id
     */
    @RequestMapping(value = "/getgroup", method = RequestMethod.GET)
    public List<AuthGroupuser> getGroup(@RequestParam Map<Object, Object> params, @RequestHeader String userId){
        String groupName=(String) params.get("groupName");
        QueryWrapper<AuthGroupuser> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("user_id",userId);
        // When groupName is absent the LIKE condition is left out entirely, so all of the caller's
        // rows are returned; otherwise it matches group names containing the given text.
        queryWrapper.like(groupName != null,"group_name",groupName);
        List<AuthGroupuser> groupList=authGroupuserMapper.selectList(queryWrapper);
        // Keeps the first row of each group name and drops later ones. The outer bound is re-read
        // after every removal. For example, names A,B,A,C,B: with i=0, the A at index 2 goes,
        // leaving A,B,C,B; with i=1, the B at index 3 goes, leaving A,B,C. An empty or one-row
        // list skips the loop.
        for (int i = 0; i < groupList.size()-1; i++) {
            // Scanning j from the end down means a removal never shifts the indexes still to be
            // checked in this pass.
            for (int j = groupList.size()-1; j > i ; j--) {
                if(groupList.get(i).getGroupName().equals(groupList.get(j).getGroupName())){
                    groupList.remove(j);
                }
            }
        }
        return groupList;
    }

    /**
     * 获取小组成员
     * @param groupName  小组名称
     * @param userId     用户id
     */
    @RequestMapping(value = "/getgroupuser", method = RequestMethod.GET)
    public List<AuthGroupuser> getGroupUser(@RequestParam Map<Object, Object> params, @RequestHeader String userId){
        String groupName=(String) params.get("groupName");
        QueryWrapper<AuthGroupuser> queryWrapper =new QueryWrapper<>();
        // Unlike getgroup, this uses an exact match on the group name, and it returns every member
        // row without deduplication.
        queryWrapper.eq("group_name",groupName);
        queryWrapper.eq("user_id",userId);
        return authGroupuserMapper.selectList(queryWrapper);
    }
}
