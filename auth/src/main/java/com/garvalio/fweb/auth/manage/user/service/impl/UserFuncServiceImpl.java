/*
 * Grants or revokes links between user-menu ids and function ids, and lists the functions linked
 * to a user menu in a function group. authUserMenuFunc validates the request and picks the side
 * that must hold exactly one id. It cuts the other side into sublists with
 * UserResultUtil.splitList and hands each one to authUserFunc, which deletes or batch-inserts
 * mapping rows through the MyBatis DAO. Both public methods catch any Exception and report through
 * UserResultUtil status maps (200, 400, 404 or 500) carrying a configured message.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.function.domain.WebFunc;
import com.garvalio.fweb.auth.manage.user.domain.UserFuncMapping;
import com.garvalio.fweb.auth.manage.user.service.UserFuncService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userFuncService")
public class UserFuncServiceImpl implements UserFuncService {

    @Autowired
    private MybatisDao dao;

    public static final Logger log = LoggerFactory.getLogger(UserFuncServiceImpl.class);

    /**
     * Keys of the request map: operationType chooses which side drives the grant, and authType
     * chooses delete (0) or insert (any other value).
     */
    private static final String operationType = "operationType";
    private static final String authType = "authType";

    /**
     * @param params
     * @return
     * @Description 用户功能授权
     */
    @Override
    public Map<String, Object> authUserMenuFunc(Map<String, Object> params) {
        Map<String, Object> resultMap = null;
        try {
            //获取参数
            List<String> userMenuIds = new ArrayList<String>();
            List<String> funcIds = new ArrayList<String>();
            String[] strs = new String[] { "userMenuIds", "funcIds" };
            // A missing userMenuIds or funcIds list ends in the 404 missing-parameter result,
            // while bad flags or list shapes give 400.
            if (UserResultUtil.checkRequiredField(params, strs)) {
                //检查类型
                if (UserResultUtil.checkOpeType(params.get(authType))
                        && UserResultUtil.checkOpeType(params.get(operationType))) {
                    userMenuIds = (List<String>) params.get("userMenuIds");
                    funcIds = (List<String>) params.get("funcIds");
                    // The flags arrive as Objects, for example Integer 1 or String "1";
                    // String.valueOf then Integer.valueOf turns either into an int, and an
                    // unparsable value throws NumberFormatException, which the outer catch turns
                    // into 500.
                    int auth = Integer.valueOf(String.valueOf(params.get(authType)));
                    int operation = Integer.valueOf(String.valueOf(params.get(operationType)));

                    switch (operation) {
                    case 0:	//以功能为主
                        // Function-driven mode needs exactly one function id and at least one user
                        // menu. Example: funcIds=[F1], userMenuIds=[M1..Mn]; the menu list is
                        // split and each piece is processed against F1. Any other shape returns
                        // 400 without touching the database.
                        if (funcIds.size() == 1 && userMenuIds.size() > 0) {
                            List<List<String>> lists = UserResultUtil.splitList(userMenuIds);
                            for (List<String> list : lists) {
                                this.authUserFunc(funcIds, list, auth);
                            }
                            // Success is set only after every sublist has been processed; if a
                            // later batch throws, the result is 500, and batches already sent to
                            // the DAO are not undone by this method.
                            resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                        } else {
                            resultMap = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                        }
                        break;
                    // Any operation value other than 0 is menu-driven: one user-menu id and one or
                    // more function ids, so here the function list is the one that gets split.
                    default:	//以菜单(用户组)为主
                        if (userMenuIds.size() == 1 && funcIds.size() > 0) {
                            List<List<String>> lists = UserResultUtil.splitList(funcIds);
                            for (List<String> list : lists) {
                                // authUserFunc takes function ids first, so the sublist goes in
                                // the first argument and the single-menu list in the second.
                                this.authUserFunc(list, userMenuIds, auth);
                            }
                            resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                        } else {
                            resultMap = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                        }
                        break;
                    }
                } else {
                    resultMap = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
        return resultMap;
    }

    /**
     * @param params
     * @return
     * @Description 根据用户id查询该功能分组下的所有功能项
     */
    @Override
    public Map<String, Object> queryUserMenuFuncList(Map<String, String> params) {
        Map<String, Object> resultMap = null;
        try {
            List<WebFunc> funcs = new ArrayList<WebFunc>();
            String[] strs = new String[] { "userMenuId", "funcGroupId" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                //检查类型
                if (UserResultUtil.checkOpeType(params.get(authType))) {
                    // The whole params map, authType included, goes to the mapper statement, and
                    // the returned list is wrapped in an unpaged 200 result.
                    funcs = dao.get("fweb.UserFuncMapping.sql.queryUserMenuFuncList", params);
                    resultMap = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), funcs);
                } else {
                    resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
        return resultMap;
    }

    /**
     * @param funcIds
     * @param userMenuIds
     * @Description 根据用户id和类型进行用户功能授权
     */
    private void authUserFunc(List<String> funcIds, List<String> userMenuIds, int auth) throws Exception {
        // auth 0 removes the pairs and every other value inserts them, for whichever batch the
        // caller passes in.
        switch (auth) {
        case 0: //删除
            this.deleteFuncUserMenu(funcIds, userMenuIds);
            break;
        default://新增
            this.addUserMenuFuncList(funcIds, userMenuIds);
            break;
        }
    }

    /**
     * @param funcIds
     * @param userMenuIds
     * @Description 删除授权~用户id和功能项多对多删除
     */
    private void deleteFuncUserMenu(List<String> funcIds, List<String> userMenuIds) throws Exception {
        // The two lists go to a single delete statement under the keys userMenuIds and funcIds;
        // the capacity of 2 matches those two entries.
        Map<String, List<String>> map = new HashMap<String, List<String>>(2);
        map.put("userMenuIds", userMenuIds);
        map.put("funcIds", funcIds);
        dao.delete("fweb.UserFuncMapping.sql.deleteUserFuncList", map);
    }

    /**
     * @param funcIds
     * @param userMenuIds
     * @Description 增加授权~用户和功能项多对多授权
     */
    private void addUserMenuFuncList(List<String> funcIds, List<String> userMenuIds) throws Exception {
        // Builds the cross product, each user menu paired with each function: 2 menus and 3
        // functions give 6 mappings, all sent in one save call. Duplicate ids in the input give
        // duplicate mapping objects.
        List<UserFuncMapping> userFuncs = new ArrayList<UserFuncMapping>();
        for (String userMenuId : userMenuIds) {
            for (String funcId : funcIds) {
                UserFuncMapping userFunc = new UserFuncMapping();
                userFunc.setUserMenuId(userMenuId);
                userFunc.setFuncId(funcId);
                userFuncs.add(userFunc);
            }
        }
        dao.save("fweb.UserFuncMapping.sql.addUserFuncMappingList", userFuncs);
    }
}
