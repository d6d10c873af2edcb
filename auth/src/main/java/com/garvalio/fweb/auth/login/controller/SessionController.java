/*
 * Lists and ends logged-in sessions by scanning every active session the SessionDAO reports. A
 * session counts as logged in only when it carries the attributes LoginController.doLogin writes.
 * getSessionList reads the user name attribute, and forceLogout matches the stored UserInfoVO by
 * user code, then stops and deletes each matching session.
 */
package com.garvalio.fweb.auth.login.controller;

import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;
import com.garvalio.fweb.security.api.common.SecurityConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 在线用户信息查询controller
 *
 */
@Function(
        code = "M-SESSION-0001",
        name = "在线用户管理",
        url  = "/view/fweb-security/ac/session",
        desc = "在线用户列表，在线用户踢出"
)
@RestController
@RequestMapping("/sessions")
public class SessionController {
    @Autowired
    private SessionDAO sessionDAO;
    
    /**
     * 获取在线用户列表
     * @param request 可带userName参数按用户名过滤
     * @return 在线用户列表及总数
     * @throws ParseException 
     */
    @Function(code = "getSessionList", 
            name = "获取在线用户",
            desc = "获取在线用户列表",
            type = "查询"
            )
    @RequestMapping(value = "/list" ,method = RequestMethod.GET)
    @ResponseBody
    public QueryResult<Map> getSessionList(HttpServletRequest request) throws ParseException{
        // userName is an optional filter; without it every logged-in session is returned.
        String userNameParam = request.getParameter("userName");
        Collection<Session> sessions = sessionDAO.getActiveSessions();
        QueryResult<Map> queryResult = new QueryResult<Map>();
        List<Map> resultList = new ArrayList<Map>();
        // Access times use a long date and a medium time in the Chinese locale.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.CHINESE);
        // 收集已登陆用户的会话信息
        for(Session session : sessions){
            Object userName = session.getAttribute("security.login.user.userName");
            Map<String, String> resultMap = new HashMap<String, String>();
            // Sessions without the user name attribute, such as ones that only fetched a public
            // key, are left out.
            if(userName != null){
                resultMap.put("userName", userName.toString());
                // When the session has no host, the loginIp entry is simply absent.
                if(session.getHost() != null){
                    resultMap.put("loginIp", session.getHost().toString());
                }
                resultMap.put("sessionId", session.getId().toString());
                resultMap.put("lastAccessTime", format.format(session.getLastAccessTime()).toString());
                resultList.add(resultMap);
            }
        }
        if (userNameParam !=null){
            List<Map> filteredList = new ArrayList<Map>();
            for (int i = 0;i < resultList.size(); i++ ){
                String sessionUserName = (String) resultList.get(i).get("userName");
                // This is a case-sensitive substring match: userName=adm keeps admin and sysadm
                // but not Admin.
                if (sessionUserName.contains(userNameParam)){
                    filteredList.add(resultList.get(i));
                }
            }
            
            queryResult.setData(filteredList);
            // The total is the count after filtering; every match is returned at once, with no
            // paging.
            queryResult.setTotal((long) filteredList.size());
            return queryResult;
        }

        queryResult.setData(resultList);
        queryResult.setTotal((long) resultList.size());
        
        return queryResult;
    }

    /**
     * 踢出指定用户
     * @param params 包含userCode
     * @return 封装的返回信息
     */
    @Function(code = "forceLogout",
            name = "踢出在线用户",
            desc = "强制踢出某在线用户",
            type = "删除"
            )
    @RequestMapping(value = "/forceLogout" ,method = RequestMethod.POST)
    @ResponseBody
    public ExecutionResult forceLogout(@RequestBody Map<String,Object> params){
        String userCode = (String) params.get("userCode");
        ExecutionResult result = new ExecutionResult();
        
        //验证是否传递参数
        if(userCode == null){
            result.setState("error");
            result.setCode(SecurityConstants.OPERATE_FAILED);
            result.setMsg("参数值不能为空");
            return result;
        }
        
        Collection<Session> sessions = sessionDAO.getActiveSessions();
        for(Session session : sessions){
            // Every session of the user is ended, so a user logged in from two browsers loses
            // both. If no session matches, the call still reports success.
            if(session.getAttribute("security.login.user") != null && 
                    userCode.equals(((UserInfoVO) session.getAttribute("security.login.user")).getUserCode())){
                // 停止session
                session.stop();
                // 删除session
                sessionDAO.delete(session);
            }
        }  
        
        result.setCode(SecurityConstants.OPERATE_SUCCESS);
        result.setMsg("踢出用户名为" + userCode +"的在线用户成功");
        return result;
    }

}
