package com.garvalio.fweb.auth.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.login.controller.BpmSecurityExchangeConsumer;
import com.garvalio.fweb.auth.manage.org.OrgExchangeConsumer;
import com.garvalio.fweb.auth.manage.role.RoleExchageConsumer;
import com.garvalio.fweb.auth.manage.user.UserExchangeConsumer;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** What other plug-ins call: /todosecurity and the exchange consumers, reached by bean name. */
class ExchangeAndTodoTest extends WebTestBase {

    /**
     * Used only to insert users straight into the user table, without the admin endpoints.
     */
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * JUnit makes a new instance per test method, so each test gets its own tag and its data does
     * not meet the other test's.
     */
    private final String tag = unique();
    /**
     * Short names such as r1, u1 and o1 mapped to the database ids the endpoints returned.
     */
    private final Map<String, String> roles = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> orgs = new HashMap<>();

    /**
     * The role add reply is not read for an id, so each role id is read back by querying the list
     * with its unique code. Users and orgs take their ids from the add reply, under userId and id.
     */
    private void makeData() throws Exception {
        for (String r : new String[] {"r1", "r2"}) {
            postJson("/role/addroleinfo", Map.of("roleCode", r + tag, "roleName", "Role " + r + tag, "roleType", "0"));
            roles.put(r, resultData(postJson("/role/queryrolelist", Map.of("roleCode", r + tag))).get(0).get("id").asText());
        }
        for (String u : new String[] {"u1", "u2", "u3"}) {
            users.put(u, postJson("/user/adduserinfo", Map.of("userCode", u + tag, "userName", "User " + u + tag, "userType", "0",
                    "passwdExp", "0", "isCertification", "0", "mobilePhone", "123")).get("userId").asText());
        }
        for (String o : new String[] {"o1", "o2"}) {
            orgs.put(o, postJson("/org/insert", Map.of("orgName", "Org " + o + tag, "orgCode", o + tag, "isVirtualOrg", "0",
                    "parentOrgId", "1")).get("id").asText());
        }
        // u1 and u2 hold r1, only u2 holds r2, and u3 holds no role; the counts asserted below
        // depend on this split.
        grant(List.of(users.get("u1"), users.get("u2")), roles.get("r1"), "0");
        grant(List.of(users.get("u2")), roles.get("r2"), "0");
    }

    /**
     * Fails the test unless statusCode is 200; operationType is passed through as given, and
     * makeData uses "0".
     */
    private void grant(List<String> userIds, String roleId, String operationType) throws Exception {
        assertEquals("200", statusCode(postJson("/user/authuserrole", Map.of("userIds", userIds, "roleIds", List.of(roleId),
                "authType", "1", "operationType", operationType))));
    }

    @Test
    void todoSecurityEndpointsAnswerForOtherPlugins() throws Exception {
        makeData();
        String u1 = users.get("u1"), u2 = users.get("u2");
        // receiver is a comma-separated id list, and the assertion expects the users back in the
        // order the ids were given.
        JsonNode byId = call(get("/todosecurity/getUserInfoById").param("receiver", u1 + "," + u2), admin());
        assertEquals(List.of("u1" + tag, "u2" + tag), values(byId, "userCode"));
        JsonNode orgList = call(get("/todosecurity/getOrgInfoById").param("receiver", orgs.get("o1") + "," + orgs.get("o2")), admin());
        assertEquals(List.of("Org o1" + tag, "Org o2" + tag), values(orgList, "orgName"));
        // u2 holds both roles, so the set comparison plus the size of 2 require it to be listed
        // only once.
        JsonNode byRole = call(get("/todosecurity/getUserInfoByRole").param("receiver", roles.get("r1") + "," + roles.get("r2")), admin());
        assertEquals(Set.of(u1, u2), Set.copyOf(values(byRole, "userId")));
        assertEquals(2, byRole.size());
        // The tag occurs in all three user names made here, so exactly three users come back.
        JsonNode all = call(get("/todosecurity/allUsers").param("userName", tag), admin());
        assertEquals(3, all.size());
        // u2 was granted two roles, so two entries come back and one of them holds r2's id.
        JsonNode roleIds = call(get("/todosecurity/queryuserrolelist").param("userId", u2), admin());
        assertEquals(2, roleIds.size());
        assertTrue(roleIds.toString().contains(roles.get("r2")));
    }

    @Test
    void exchangeConsumersAnswerByBeanName() throws Exception {
        makeData();
        String u1 = users.get("u1"), u2 = users.get("u2"), r1 = roles.get("r1"), r2 = roles.get("r2");
        // Fetched by bean name through the container helper and cast, rather than injected.
        BpmSecurityExchangeConsumer bpm = (BpmSecurityExchangeConsumer) ContainerHelper.getBean("bpmSecurityExchangeConsumer");
        assertTrue(values(JSON.valueToTree(bpm.getAllRoles()), "id").containsAll(List.of(r1, r2)));
        assertEquals("r2" + tag, bpm.getRoleById(Map.of("roleId", r2)).get("roleCode"));
        // a call outside a request is not cut to one page
        for (int i = 0; i < 10; i++) {
            // Adds ten users whose names contain the tag, so getAllUsers must find 13 of them: 3
            // from makeData plus these 10.
            jdbc.update("insert into fweb_auth_user_info (id, user_code, user_name, user_type, is_locked, status) values (?, ?, ?, '0', 0, 1)",
                    "x" + i + tag, "x" + i + tag, "User x" + i + tag);
        }
        assertEquals(13, bpm.getAllUsers(new HashMap<>(Map.of("userName", tag))).size());
        // u2 holds both listed roles; u1 does not hold r2, so the second check gives false.
        assertTrue(bpm.isUserRole(Map.of("roleIds", r1 + "," + r2, "userId", u2)));
        assertFalse(bpm.isUserRole(Map.of("roleIds", r2, "userId", u1)));
        // r1 and r2 together cover u1 and u2, and u2 must appear only once.
        List<String> byRole = values(JSON.valueToTree(bpm.getUsersByRole(Map.of("roleIds", r1 + "," + r2))), "id");
        assertEquals(2, byRole.size());
        assertEquals(Set.of(u1, u2), Set.copyOf(byRole));
        assertEquals(List.of(u2), values(JSON.valueToTree(bpm.getUsersByRoleId(new HashMap<>(Map.of("roleId", r2)))), "id"));

        UserExchangeConsumer userExchange = (UserExchangeConsumer) ContainerHelper.getBean("securityUserExchangeConsumer");
        Map<String, String> user = new HashMap<>(Map.of("userCode", "u4" + tag, "userName", "User u4", "userType", "0",
                "passwdExp", "0", "isCertification", "0", "mobilePhone", "123"));
        // The userId from the save reply is stored under id, so the same map can go to
        // updateUserInfo and name the user to change.
        user.put("id", String.valueOf(userExchange.saveUserInfo(user).get("userId")));
        user.put("userName", "Renamed u4");
        userExchange.updateUserInfo(user);
        String u4 = user.get("id");
        assertEquals("Renamed u4", userExchange.getUserName(u4));
        // An unknown id gives a single space rather than null or an empty string.
        assertEquals(" ", userExchange.getUserName("no-such-user-" + tag));

        // the admin views and the name lookups share one cache: each keeps answering in its own form
        String o1 = orgs.get("o1");
        // The admin detail views are loaded first, so the name lookups below run after those views
        // have filled the shared cache.
        postJson("/org/queryinfo", Map.of("id", o1));
        postJson("/role/queryroledetail", Map.of("id", r1));
        postJson("/user/queryuserdetail", Map.of("id", u1));
        assertEquals("Org o1" + tag, ((OrgExchangeConsumer) ContainerHelper.getBean("securityOrgExchangeConsumer")).getOrgName(o1));
        assertEquals("Role r1" + tag, ((RoleExchageConsumer) ContainerHelper.getBean("securityRoleExchageConsumer")).getRoleName(r1));
        assertEquals("User u1" + tag, userExchange.getUserName(u1));
        // The org detail sits at data_ at the top level of the reply, while role and user detail
        // sit under result.data_.
        assertEquals("Org o1" + tag, postJson("/org/queryinfo", Map.of("id", o1)).get("data_").get("orgName").asText());
        assertEquals("r1" + tag, resultData(postJson("/role/queryroledetail", Map.of("id", r1))).get("roleCode").asText());
        assertEquals("u1" + tag, resultData(postJson("/user/queryuserdetail", Map.of("id", u1))).get("userCode").asText());
    }
}
