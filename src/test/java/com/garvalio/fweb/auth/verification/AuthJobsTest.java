/*
 * Checks what a logged-in user may see, by three routes: the /auth HTTP endpoints called with the
 * user's token, the static SecurityHelper and AuthServiceHelper methods, and service beans fetched
 * from the container by interface type. grants builds a fresh fixture for each test through admin
 * endpoints and returns every id in a map keyed by short letters. shape and letters reduce trees
 * and menu lists to sorted first letters, so results compare against strings like "A(B,C),D,Y".
 * Grants read once stay in effect after a change until a flush, which the flush tests depend on.
 */
package com.garvalio.fweb.auth.verification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.security.api.SecurityHelper;
import com.garvalio.fweb.security.api.auth.AuthServiceHelper;
import com.garvalio.fweb.security.api.auth.service.JobService;
import com.garvalio.fweb.security.api.auth.service.OrgService;
import com.garvalio.fweb.security.api.auth.service.RoleService;
import com.garvalio.fweb.security.api.auth.service.UserService;
import com.garvalio.fweb.security.api.auth.vo.JobInfoVO;
import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.auth.vo.OrgInfoVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** /auth endpoints, SecurityHelper / AuthServiceHelper, and the api part's services looked up by type. */
class AuthJobsTest extends WebTestBase {

    /**
     * Static so it keeps its value across the new instance JUnit makes for each test method, so
     * the plugin resource load runs once per class loading.
     */
    private static boolean loaded;

    /**
     * Menus A{B,C,Z}, D, X{Y}; X and Z deleted (status 0). Role R holds B, D, Y, Z and function auth/user on B;
     * user U holds R and C directly, and is logged in (token T).
     */
    private Map<String, String> grants() throws Exception {
        Map<String, String> ids = new HashMap<>();
        // Suffix added to every menu, role and user code, so each call's fixture stays apart from
        // data left by other tests.
        String s = unique();
        ids.put("s", s);
        if (!loaded) {
            call(post("/resources/load").param("pluginId", "fweb-security"), admin());
            loaded = true;
        }
        // The functions of group M-AUTH-0001 are stored in ids under their funcUrl, so later
        // grants can name "auth/user" or "auth/userMenu" directly.
        String group = postJson("/func/queryinfo", Map.of("funcGroupCode", "M-AUTH-0001")).at("/result/data_/0/id").asText();
        for (JsonNode f : postJson("/func/querywebfuncdetail", Map.of("funcGroupId", group)).at("/result/data_")) {
            ids.put(f.get("funcUrl").asText(), f.get("id").asText());
        }
        // Each string holds the menu's own key as its first letter and its parent's key as the
        // rest; for example "BA" puts B under A and "YX" puts Y under X. Parents come before their
        // children, so the parent id is already in ids. Each name starts with the key letter,
        // which letters and shape read back.
        for (String m : new String[] {"A", "BA", "CA", "ZA", "D", "X", "YX"}) {
            Map<String, Object> menu = new HashMap<>(Map.of("menuCode", m + s, "menuName", m.charAt(0) + s,
                    "parentMenuId", m.length() > 1 ? ids.get(m.substring(1)) : ""));
            // Only B carries the function group, so functions can be granted only through a role's
            // link to B.
            if (m.equals("BA")) {
                menu.put("funcGroupId", group);
            }
            ids.put(m.substring(0, 1), postJson("/menu/insertmenu", menu).get("id").asText());
        }
        // R holds Z, and Y under X; both X and Z are deleted below, after the grant.
        String role = role("R" + s, ids.get("B"), ids.get("D"), ids.get("Y"), ids.get("Z"));
        ids.put("R", role);
        // The role-menu link id of R and B is found by scanning the role's leaf menus, because
        // function grants take that link id and not the menu id.
        for (JsonNode m : postJson("/role/queryroleleafmenulist", Map.of("roleId", role, "authType", "1", "parentMenuId", "0")).at("/result/data_")) {
            if (m.get("id").asText().equals(ids.get("B"))) {
                ids.put("RM", m.get("roleMenuId").asText());
            }
        }
        grantFunc(ids.get("RM"), ids.get("auth/user"), 1);
        // Deleting after granting leaves R holding a deleted menu (Z) and a menu whose parent is
        // deleted (Y).
        for (String m : List.of("X", "Z")) {
            call(delete("/menu/deletemenu").param("id", ids.get(m)), admin());
        }
        String user = postJson("/user/adduserinfo", Map.of("userCode", "u" + s, "userName", "u" + s, "userType", "1",
                "passwdExp", "90", "isCertification", "0", "mobilePhone", "1")).get("userId").asText();
        ids.put("U", user);
        postJson("/user/authuserrole", Map.of("userIds", List.of(user), "roleIds", List.of(role), "authType", 1, "operationType", 1));
        // C is given to the user directly, not through R, so the user's menus mix both sources.
        grantUserMenu(ids, "C", 1);
        // Token of U, used by as to make requests as this user rather than as admin.
        ids.put("T", login("u" + s, "123456").at("/data/token").asText());
        return ids;
    }

    /**
     * The id is looked up again by code after the add, then every given menu is granted in a
     * single call.
     */
    private String role(String code, String... menus) throws Exception {
        postJson("/role/addroleinfo", Map.of("roleCode", code, "roleName", code, "roleType", "1"));
        String id = postJson("/role/queryrolelist", Map.of("roleCode", code)).at("/result/data_/0/id").asText();
        postJson("/role/authrolemenu", Map.of("roleIds", List.of(id), "menuIds", List.of(menus), "authType", 1, "operationType", 1));
        return id;
    }

    /**
     * auth 1 grants the function on the role-menu link and 0 takes it away, as the flush test
     * does.
     */
    private void grantFunc(String roleMenu, String func, int auth) throws Exception {
        postJson("/role/authrolemenufunc", Map.of("roleMenuIds", List.of(roleMenu), "funcIds", List.of(func), "authType", auth, "operationType", 1));
    }

    private void grantUserMenu(Map<String, String> ids, String menu, int auth) throws Exception {
        postJson("/user/authusermenu", Map.of("userIds", List.of(ids.get("U")), "menuIds", List.of(ids.get(menu)), "authType", auth, "operationType", 1));
    }

    /** A tree as "A(B,C),D": the first letter of each node's text, children in brackets, siblings sorted. */
    private static String shape(JsonNode nodes) {
        // The TreeSet sorts siblings and merges equal entries; children are shaped recursively, so
        // A with children C and B gives "A(B,C)".
        TreeSet<String> out = new TreeSet<>();
        for (JsonNode n : nodes) {
            out.add(n.get("text").asText().charAt(0) + (n.get("children").size() > 0 ? "(" + shape(n.get("children")) + ")" : ""));
        }
        return String.join(",", out);
    }

    /**
     * Takes either MenuVO objects from the helpers or JSON nodes from the endpoints and keeps the
     * first letter of each menu name, sorted and merged.
     */
    private static String letters(Iterable<?> menus) {
        TreeSet<String> out = new TreeSet<>();
        for (Object m : menus) {
            out.add((m instanceof MenuVO ? ((MenuVO) m).getMenuName() : ((JsonNode) m).get("menuName").asText()).substring(0, 1));
        }
        return String.join(",", out);
    }

    private JsonNode as(String token, String url) throws Exception {
        return call(get(url), token);
    }

    @Test
    void authEndpointsAnswerTheUsersGrantsAndTrees() throws Exception {
        Map<String, String> ids = grants();
        String t = ids.get("T");
        assertEquals("u" + ids.get("s"), as(t, "/auth/user").get("userCode").asText());
        // C comes from the direct grant and B, D, Y from R; Z is absent because it was deleted.
        assertEquals("B,C,D,Y", letters(as(t, "/auth/userMenu")));
        // funcs answers an object keyed by funcUrl; D has no function group, so its answer has no
        // fields.
        assertEquals(List.of("auth/user"), fieldNames(as(t, "/auth/funcs?menuId=" + ids.get("B"))));
        assertEquals(0, as(t, "/auth/funcs?menuId=" + ids.get("D")).size());
        JsonNode tree = as(t, "/auth/fwebUserMenu");
        assertEquals("10200", tree.get("code").asText());
        // ancestors of each granted menu are added; deleted menus (Z granted, X an ancestor) are left out
        assertEquals("A(B,C),D,Y", shape(tree.get("data")));
        String other = role("Q" + ids.get("s"), ids.get("C"));
        // C is granted to the user, not to R, so the role tree for R alone lacks it; adding role
        // Q, which holds C, brings it back.
        assertEquals("A(B),D,Y", shape(as(t, "/auth/fwebRoleMenu?roleIds=" + ids.get("R")).get("data")));
        assertEquals("A(B,C),D,Y", shape(as(t, "/auth/fwebRoleMenu?roleIds=" + ids.get("R") + "," + other).get("data")));
    }

    private static List<String> fieldNames(JsonNode node) {
        List<String> names = new ArrayList<>();
        node.fieldNames().forEachRemaining(names::add);
        // A null comparator sorts the names in natural order.
        names.sort(null);
        return names;
    }

    @Test
    void flushMakesCachedMenusAndFunctionsReadAgain() throws Exception {
        Map<String, String> ids = grants();
        String t = ids.get("T");
        String funcs = "/auth/funcs?menuId=" + ids.get("B");
        assertEquals("B,C,D,Y", letters(as(t, "/auth/userMenu")));
        assertEquals(List.of("auth/user"), fieldNames(as(t, funcs)));
        // Takes C away from the user and adds auth/userMenu on B, then checks that the old answer
        // is still returned.
        grantUserMenu(ids, "C", 0);
        grantFunc(ids.get("RM"), ids.get("auth/userMenu"), 1);
        assertEquals("B,C,D,Y", letters(as(t, "/auth/userMenu")));
        // Without a userId the flush answers 10201, not 10200; the menus read afterwards change
        // only after the flush that names the user.
        assertEquals("10201", getAs("/auth/flushAuthCache").get("code").asText());
        assertEquals("10200", getAs("/auth/flushAuthCache", "userId", ids.get("U")).get("code").asText());
        assertEquals("B,D,Y", letters(as(t, "/auth/userMenu")));
        assertEquals(List.of("auth/user", "auth/userMenu"), fieldNames(as(t, funcs)));
        // D is deleted and auth/user taken away; a flush of all users with no userId then shows
        // both changes.
        call(delete("/menu/deletemenu").param("id", ids.get("D")), admin());
        grantFunc(ids.get("RM"), ids.get("auth/user"), 0);
        assertEquals("10200", getAs("/auth/flushAllAuthCache").get("code").asText());
        assertEquals("B,Y", letters(as(t, "/auth/userMenu")));
        assertEquals(List.of("auth/userMenu"), fieldNames(as(t, funcs)));
    }

    @Test
    void helpersAnswerForTheSessionUser() throws Exception {
        Map<String, String> ids = grants();
        String user = ids.get("U");
        MockHttpServletResponse resp = new MockHttpServletResponse();
        // The token is set for this thread and removed in finally, so later tests on the same
        // thread do not run as this user.
        SecuritySessionUtils.sessionId.set(ids.get("T"));
        try {
            MockHttpServletRequest req = new MockHttpServletRequest("GET", "/auth/user");
            assertEquals(user, SecurityHelper.logined(req, resp));
            assertEquals(user, AuthServiceHelper.logined(req, resp));
            assertEquals("u" + ids.get("s"), SecurityHelper.getCurrentUser().getUserCode());
            assertEquals("B,C,D,Y", letters(SecurityHelper.getUserMenus(user)));
            assertEquals("[auth/user]", SecurityHelper.getUserFuncs(user, ids.get("B")).keySet().toString());
            assertEquals("[auth/user]", AuthServiceHelper.getUserFuncs(user).keySet().toString());
            // No menuId is set, and the request URL /auth/user is one of U's functions, so the
            // check passes.
            assertTrue(SecurityHelper.auth(req, resp));
            req.setParameter("menuId", ids.get("B"));
            assertTrue(AuthServiceHelper.auth(req, resp, user));
            req.setParameter("menuId", ids.get("D"));
            // D has no functions, so the same function checked under D fails.
            assertFalse(SecurityHelper.auth(req, resp, user), "a function counts only under its menu");
            assertFalse(SecurityHelper.auth(new MockHttpServletRequest("GET", "/auth/funcs"), resp), "not granted");
            assertNull(SecurityHelper.getUserAuth(user));
            assertNull(AuthServiceHelper.getUserAuth(user));
            // The direct grant of C is removed, but getUserMenus still returns C until
            // flushAuthCache is called for the user.
            grantUserMenu(ids, "C", 0);
            assertEquals("B,C,D,Y", letters(AuthServiceHelper.getUserMenus(user)));
            AuthServiceHelper.flushAuthCache(user);
            assertEquals("B,D,Y", letters(AuthServiceHelper.getUserMenus(user)));
        } finally {
            SecuritySessionUtils.sessionId.remove();
        }
    }

    @Test
    void apiServicesAreFoundByType() throws Exception {
        String s = unique();
        postJson("/role/addroleinfo", Map.of("roleCode", "R" + s, "roleName", "R" + s, "roleType", "1"));
        // The bean is found by its interface type; the returned map is turned into a JSON tree to
        // read the same /result/data_ path the endpoint answers with.
        Map<String, Object> roles = ContainerHelper.getBean(RoleService.class).queryRoleList(Map.of("roleCode", "R" + s));
        assertEquals("[R" + s + "]", JSON.valueToTree(roles).at("/result/data_").findValuesAsText("roleName").toString());
        postJson("/org/insert", Map.of("orgName", "O" + s, "orgCode", "O" + s, "isVirtualOrg", "0", "parentOrgId", "1"));
        List<String> orgs = new ArrayList<>();
        for (OrgInfoVO org : ContainerHelper.getBean(OrgService.class).getTree(new HashMap<>())) {
            orgs.add(org.getOrgCode());
        }
        assertTrue(orgs.contains("O" + s));
        postJson("/job/insert", Map.of("jobName", "J" + s, "jobCode", "J" + s, "isVirtualPosition", "0", "type", "1"));
        List<JobInfoVO> jobs = ContainerHelper.getBean(JobService.class).QueryList(new HashMap<>(Map.of("jobCode", "J" + s)));
        assertEquals("J" + s, jobs.get(0).getJobName());
        // The UserService bean resolves to the UserInfoService implementation.
        assertTrue(ContainerHelper.getBean(UserService.class) instanceof UserInfoService);
    }
}
