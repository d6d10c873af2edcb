/*
 * Implements the job service by sending each operation to a named MyBatis statement on the
 * injected dao, the class's only state. Writes and single lookups pass their argument straight
 * through. The list and page queries fetch a dictionary map from DictUtils and set a display-name
 * field on each returned row from that row's type code. getJobInfoAll reshapes every job into two
 * parallel lists, and existsByCodeOrName reduces a query to a boolean; no method calls another, so
 * calls need no order.
 */
package com.garvalio.fweb.auth.manage.job.service.impl;

import com.garvalio.fweb.auth.manage.common.util.DictUtils;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.job.service.JobInfoService;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.security.api.auth.service.JobService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JobInfoServiceimpl implements JobInfoService, JobService {

    /**
     * Every method shares this one dao, and the statement id string picks the SQL, so renaming a
     * mapper id breaks the matching method with no compile error.
     */
    @Autowired
    private MybatisDao<?> dao;

    @Override
    public void saveJobInfo(Map<Object, Object> map) {
        dao.save("JobInfo.sql.saveJobInfo", map);
    }

    @Override
    public void updateJobInfo(Map<Object, Object> parameter) {
        dao.getOne("JobInfo.sql.updateJobInfo", parameter);
    }

    @Override
    public void deleteJobInfo(String id) {
        dao.delete("JobInfo.sql.deleteJobInfo", id);
    }

    @Override
    public QueryResult<?> getPage(Map<Object, Object> params) {
        return dao.page("JobInfo.sql.getPage", params);
    }

    @Override
    public JobInfo getJobInfoById(String id) {
        return dao.getOne("JobInfo.sql.getJobInfoById", id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RoleInfo> findAuthorized(Map<Object, Object> parameter) {
        // The dictionary map has string keys, so the role type is turned into a string with
        // String.valueOf below; a type with no entry leaves roleTypeName null.
        Map<String, String> map = DictUtils.getDictMapByItem("M-0002-01");
        List<RoleInfo> list = dao.get("JobInfo.sql.findAuthorized", parameter);
        // A null or empty result is returned unchanged, so callers may receive null.
        if (list != null && !list.isEmpty()) {
            for (RoleInfo r : list) {
                String roleTypeName = map.get(String.valueOf(r.getRoleType()));
                r.setRoleTypeName(roleTypeName);
            }
            return list;
        }
        return list;
    }

    @Override
    public void deleteInfo(Map<String, String> parameter) {
        dao.getOne("JobInfo.sql.deleteInfo", parameter);

    }

    @SuppressWarnings("unchecked")
    @Override
    public List QueryList(Map<Object, Object> parameter) {
        Map<String, String> map = DictUtils.getDictMapByItem("M-0003-02");
        List<JobInfo> list = dao.get("JobInfo.sql.getJobInfoByName", parameter);
        if (list != null && !list.isEmpty()) {
            for (JobInfo jobInfo : list) {
                // Here getType() is used directly as the key, so a type code missing from the
                // dictionary gives a null typeName rather than an error.
                String typeName = map.get(jobInfo.getType());
                jobInfo.setTypeName(typeName);
            }
            return list;
        }
        return list;
    }

    @Override
    public List<Map<Object, Object>> getJobInfoAll() {
        // The result always holds exactly one map with two lists of equal length, where index i in
        // namelist and codelist belongs to the same job; with no jobs both lists are empty but
        // still present.
        List<Map<Object, Object>> result = new ArrayList<>();
        Map<Object, Object> map = new HashMap<>();
        List<String> namelist = new ArrayList<>();
        List<String> codelist = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<JobInfo> list = dao.get("JobInfo.sql.getJobInfoAll", null);
        if (list != null && !list.isEmpty()) {
            for (JobInfo jobInfo : list) {
                namelist.add(jobInfo.getJobName());
                codelist.add(jobInfo.getJobCode());
            }

        }
        map.put("namelist", namelist);
        map.put("codelist", codelist);
        result.add(map);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public QueryResult<UserInfo> findPage(Map<Object, Object> parameter) {
        Map<String, String> map = DictUtils.getDictMapByItem("M-0001-01");
        // Rows are filled in place, so the returned QueryResult is the same object the dao
        // produced, with userTypeName set on each row from the dictionary map.
        QueryResult<UserInfo> qr = dao.page("JobInfo.sql.getPage", parameter);
        List<UserInfo> list = qr.getRows();
        if (list != null && !list.isEmpty()) {
            for (UserInfo userInfo : list) {
                String userTypeName = map.get(String.valueOf(userInfo.getUserType()));
                userInfo.setUserTypeName(userTypeName);
            }
            return qr;
        }
        return qr;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean existsByCodeOrName(Map<Object, Object> parameter) {
        boolean exists = false;
        // Existence depends only on whether the statement returns at least one row; a null list
        // counts as not existing.
        List<JobInfo> list = dao.get("JobInfo.sql.getJobInfoByCode", parameter);
        if (list != null && !list.isEmpty()) {
            exists = true;
        }
        return exists;
    }

    @Override
    public void insertAuth(Map<Object, Object> map) {
        dao.save("JobInfo.sql.insertAuth", map);
    }

    @Override
    public void delAuth(Map<Object, Object> map) {
        dao.delete("JobInfo.sql.delAuth", map);
    }
}
