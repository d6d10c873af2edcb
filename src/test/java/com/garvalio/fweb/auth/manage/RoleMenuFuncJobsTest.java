/*
 * Drives the role, menu and function-group endpoints through the base class's request helpers and
 * checks their JSON answers and a few stored rows. Each test builds its own roles and menus
 * through the helpers and links them with grant calls. Later steps reuse ids read from earlier
 * answers. Function grants hang off the roleMenuId that a menu grant produces, so a menu must be
 * granted and listed before its functions can be granted or queried. One test also logs in as a
 * new user and turns access control on to check that the grants take effect.
 */
package com.garvalio.fweb.auth.manage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.manage.role.RoleExchageConsumer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Roles, role grants, menus and function groups (/role, /menu, /func). */
class RoleMenuFuncJobsTest extends WebTestBase {

    /**
     * JUnit 5 builds a new instance for each test method by default, so every test gets its own
     * suffix; it is appended to each role and menu code and name so that the endpoints'
     * duplicate-code and duplicate-name checks never trip over rows left by other tests or runs.
     */
    private final String tag = unique();
    @Autowired
    private RoleExchageConsumer roleNames;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A small functional type that, unlike java.util.function.Function, may throw checked
     * exceptions; it lets the same function-list query be repeated with different authType values.
     */
    interface Ask {
        JsonNode apply(String authType) throws Exception;
    }

    /**
     * Posts an empty JSON object with the given token, for calls where only the URL, the query
     * parameters or the caller's rights matter.
     */
    private JsonNode send(MockHttpServletRequestBuilder r, String token) throws Exception {
        return call(r.contentType(MediaType.APPLICATION_JSON).content("{}"), token);
    }

    /**
     * The add call's answer is not used for the id; the new role is found again by listing on its
     * code. Taking row 0 relies on the tagged code matching only this role.
     */
    private String role(String code) throws Exception {
        assertEquals("200", statusCode(postFields("/role/addroleinfo", "roleCode", code + tag, "roleName", "Role " + code + tag)));
        return resultData(postFields("/role/queryrolelist", "roleCode", code + tag)).get(0).get("id").asText();
    }

    /**
     * The menu id is read straight from the insert answer; a null group leaves the menu without a
     * function group.
     */
    private String menu(String code, String parent, String funcGroupId) throws Exception {
        return postFields("/menu/insertmenu", "menuCode", code + tag, "menuName", code, "parentMenuId", parent, "funcGroupId", funcGroupId)
                .get("id").asText();
    }

    /** The id of the group M-ROLE-0001, after loading the plug-in's function groups. */
    private String roleGroup() throws Exception {
        // The group rows exist only after this load, so the lookup by code must come second; row 0
        // is taken as the group.
        call(post("/resources/load").param("pluginId", "fweb-security"), admin());
        return resultData(postFields("/func/queryinfo", "funcGroupCode", "M-ROLE-0001")).get(0).get("id").asText();
    }

    /** A function row answers its stored create_time, not the time of the query. */
    private void assertStoredCreateTime(JsonNode func) {
        // Parses the JSON createTime as a LocalDateTime and compares it with the create_time
        // column read over JDBC. A query that filled in the current time would not match.
        assertEquals(jdbc.queryForObject("select create_time from fweb_auth_web_func where id = ?", LocalDateTime.class,
                func.get("id").asText()), LocalDateTime.parse(func.get("createTime").asText()));
    }

    @Test
    void rolesAddListDetailUpdateDeleteWithRepeatedCodeOrName() throws Exception {
        // r1 and r2 are used below to provoke collisions: 65 repeats r1's code, 66 repeats r2's
        // name, 67 leaves out roleName, and 68 moves r1 onto r2's code. Each is refused, while 69,
        // which keeps r1's own code, passes.
        String r1 = role("a"), r2 = role("b");
        assertEquals("400", statusCode(postFields("/role/addroleinfo", "roleCode", "a" + tag, "roleName", "x" + tag)));
        assertEquals("400", statusCode(postFields("/role/addroleinfo", "roleCode", "c" + tag, "roleName", "Role b" + tag)));
        assertEquals("404", statusCode(postFields("/role/addroleinfo", "roleCode", "c" + tag)));
        assertEquals("400", statusCode(postFields("/role/updateroleinfo", "id", r1, "roleCode", "b" + tag, "roleName", "x" + tag)));
        assertEquals("200", statusCode(postFields("/role/updateroleinfo", "id", r1, "roleCode", "a" + tag, "roleName", "New" + tag)));
        assertEquals("New" + tag, resultData(postFields("/role/queryroledetail", "id", r1)).get("roleName").asText());
        assertEquals("200", statusCode(postFields("/role/deleteroleinfo", "id", r2)));
        // After the delete, the detail answers with null data instead of an error.
        assertTrue(resultData(postFields("/role/queryroledetail", "id", r2)).isNull());
        assertEquals(0, resultData(postFields("/role/queryrolelist", "roleCode", "b" + tag)).size());
    }

    @Test
    void roleDetailAndRoleNameDoNotShareACacheKey() throws Exception {
        // getRoleName on r1 runs before the detail call, and the detail call on r2 runs before
        // getRoleName. Both orders must answer the right value, so the name lookup and the detail
        // lookup cannot hand each other's cached result back.
        String r1 = role("n1"), r2 = role("n2");
        assertEquals("Role n1" + tag, roleNames.getRoleName(r1));
        assertEquals("Role n1" + tag, resultData(postFields("/role/queryroledetail", "id", r1)).get("roleName").asText());
        assertEquals("Role n2" + tag, resultData(postFields("/role/queryroledetail", "id", r2)).get("roleName").asText());
        assertEquals("Role n2" + tag, roleNames.getRoleName(r2));
        postFields("/role/updateroleinfo", "id", r2, "roleCode", "n2" + tag, "roleName", "Renamed" + tag);
        // After the rename the name lookup must show the new name, so an update has to replace any
        // stored name.
        assertEquals("Renamed" + tag, roleNames.getRoleName(r2));
    }

    @Test
    void roleMenuAndFunctionGrantsShowInUserMenuAndPassAccessControl() throws Exception {
        String group = roleGroup(), r1 = role("g1"), r2 = role("g2");
        // Builds the tree A > B > {C, C2}, with only C bound to the function group.
        String a = menu("A", "", null), b = menu("B", a, null), c = menu("C", b, group), c2 = menu("C2", b, null);
        String grantMenu = "/role/authrolemenu";
        assertEquals("200", statusCode(postFields(grantMenu, "roleIds", List.of(r1), "menuIds", List.of(c, c2), "authType", 1, "operationType", 1)));
        assertEquals("200", statusCode(postFields(grantMenu, "roleIds", List.of(r1, r2), "menuIds", List.of(c), "authType", 1, "operationType", 0)));
        assertEquals("400", statusCode(postFields(grantMenu, "roleIds", List.of(r1, r2), "menuIds", List.of(c), "authType", 1, "operationType", 1)));
        String leafList = "/role/queryroleleafmenulist";
        // authType "1" lists r1's granted leaves under A in menu order C, C2. Row 0 is C, so
        // roleMenu is r1's grant of C, the only menu carrying the group.
        JsonNode leaves = resultData(postFields(leafList, "roleId", r1, "parentMenuId", a, "authType", "1"));
        assertEquals(List.of(c, c2), values(leaves, "id"));
        String roleMenu = leaves.get(0).get("roleMenuId").asText();
        assertEquals(List.of(c2), values(resultData(postFields(leafList, "roleId", r2, "parentMenuId", a, "authType", "0")), "id"));
        assertEquals("400", statusCode(postFields(leafList, "roleId", r1, "parentMenuId", a, "authType", "2")));
        JsonNode tree = resultData(postFields("/role/queryrolemenutree", "roleId", r2, "parentMenuId", b));
        assertEquals(List.of(c, c2), values(tree, "id"));
        // The tree lists granted and ungranted children together; roleMenuId is text for the
        // granted C and null for C2.
        assertTrue(tree.get(0).get("roleMenuId").isTextual() && tree.get(1).get("roleMenuId").isNull());
        // Seen from the menu's side, the roles granted C2 are r1 alone.
        assertEquals(List.of(r1), values(resultData(getAs("/menu/queryrolemenumapping", "menuId", c2, "authType", "1")), "id"));

        String grantFunc = "/role/authrolemenufunc";
        Ask funcs = authType -> postFields("/role/queryrolemenufunclist", "roleMenuId", roleMenu, "funcGroupId", group, "authType", authType);
        JsonNode all = resultData(funcs.apply("0"));
        assertStoredCreateTime(all.get(0));
        // Picks two functions by URL. indexOf returns -1 if a URL is absent, and get(-1) then
        // yields null, so both URLs must be in the group.
        List<String> urls = values(all, "funcUrl"), two = new ArrayList<>();
        for (String url : List.of("role/queryrolelist", "role/queryroledetail")) {
            two.add(all.get(urls.indexOf(url)).get("id").asText());
        }
        assertEquals("200", statusCode(postFields(grantFunc, "roleMenuIds", List.of(roleMenu), "funcIds", two, "authType", 1, "operationType", 1)));
        // The granted functions come back in the group's listing order, not in the order of the
        // ids sent.
        assertEquals(List.of("role/queryrolelist", "role/queryroledetail"),
                values(resultData(funcs.apply("1")), "funcUrl"));
        assertEquals("404", statusCode(funcs.apply("2")));

        String user = postFields("/user/adduserinfo", "userCode", "u" + tag, "userName", "u", "userType", "0", "passwdExp", "0",
                "isCertification", "0", "mobilePhone", "1").get("userId").asText();
        // The new user is not yet in r1, so the authType "0" user list of r1 contains it.
        assertTrue(values(resultData(postFields("/role/queryroleuserlist", "roleId", r1, "authType", "0")), "id").contains(user));
        postFields("/user/authuserrole", "userIds", List.of(user), "roleIds", List.of(r1), "authType", 1, "operationType", 1);
        assertEquals(List.of(user), values(resultData(postFields("/role/queryroleuserlist", "roleId", r1, "authType", "1")), "id"));
        // The login uses the password that a newly added user can log in with.
        String token = login("u" + tag, "123456").get("data").get("token").asText();
        // The user has no direct grants; the menus C and C2 come only through r1.
        assertEquals(List.of(c, c2), values(call(get("/auth/userMenu"), token), "id"));
        // Access control is switched on only for these two calls and cleared in finally, so the
        // property cannot leak into later tests even when an assertion fails. queryrolelist passes
        // because its function was granted; addroleinfo was not granted and answers 403. path()
        // gives empty text rather than null when "code" is missing.
        System.setProperty("security.auth.on-off", "on");
        try {
            assertEquals("200", statusCode(send(post("/role/queryrolelist"), token)));
            assertEquals("403", send(post("/role/addroleinfo"), token).path("code").asText());
        } finally {
            System.clearProperty("security.auth.on-off");
        }

        // The authType 0, operationType 0 call revokes only the first of the two functions
        // (queryrolelist), which leaves queryroledetail.
        assertEquals("200", statusCode(postFields(grantFunc, "roleMenuIds", List.of(roleMenu), "funcIds", two.subList(0, 1), "authType", 0, "operationType", 0)));
        assertEquals(List.of("role/queryroledetail"),
                values(resultData(funcs.apply("1")), "funcUrl"));
        assertEquals("200", statusCode(postFields(grantMenu, "roleIds", List.of(r1, r2), "menuIds", List.of(c), "authType", 0, "operationType", 0)));
        assertEquals(List.of(c2), values(resultData(postFields(leafList, "roleId", r1, "parentMenuId", a, "authType", "1")), "id"));
        assertEquals(0, resultData(funcs.apply("1")).size());
    }

    @Test
    void roleJobGrants() throws Exception {
        String r1 = role("j1"), r2 = role("j2"), grant = "/role/authrolejob", list = "/role/queryrolejoblist";
        postFields("/job/insert", "jobName", "Job" + tag, "jobCode", "J" + tag, "isVirtualPosition", "0");
        // The job was just inserted, so it shows among r1's ungranted jobs; its row is found by
        // the tagged job code.
        JsonNode free = resultData(postFields(list, "roleId", r1, "authType", "0"));
        String job = free.get(values(free, "jobCode").indexOf("J" + tag)).get("id").asText();
        // Grants the job to both roles with operationType 0; repeating the same pairs with
        // operationType 1 is refused with 400.
        assertEquals("200", statusCode(postFields(grant, "roleIds", List.of(r1, r2), "jobIds", List.of(job), "authType", 1, "operationType", 0)));
        assertEquals("400", statusCode(postFields(grant, "roleIds", List.of(r1, r2), "jobIds", List.of(job), "authType", 1, "operationType", 1)));
        assertEquals(List.of(job), values(resultData(postFields(list, "roleId", r1, "authType", "1")), "id"));
        assertEquals("200", statusCode(postFields(grant, "roleIds", List.of(r1), "jobIds", List.of(job), "authType", 0, "operationType", 1)));
        assertEquals(0, resultData(postFields(list, "roleId", r1, "authType", "1")).size());
        assertEquals(List.of(job), values(resultData(postFields(list, "roleId", r2, "authType", "1")), "id"));
    }

    @Test
    void testEndpointsAnswer() throws Exception {
        String token = login("admin", "admin123").get("data").get("token").asText();
        JsonNode use = call(get("/role/testuse"), token);
        // Joins user.id, userId and userName with spaces so that the three values are checked in
        // one assertion.
        assertEquals("aihdauh admin Administrator", use.get("user").get("id").asText() + " " + use.get("userId").asText()
                + " " + use.get("userName").asText());
        assertEquals("ddd", call(get("/role/testSession"), token).get("userCode").asText());
    }

    @Test
    void menuTreeInsertQueryUpdateOrderDelete() throws Exception {
        String a = menu("A", "", null), b = menu("B", a, null), c = menu("C", b, null), c2 = menu("C2", b, null);
        JsonNode info = resultData(getAs("/menu/querymenuinfo", "id", c));
        assertEquals(c, info.get("id").asText());
        // idPath joins the ids from the root down with "/": for C it is A/B/C.
        assertEquals(a + "/" + b + "/" + c, info.get("idPath").asText());
        assertEquals("404", statusCode(getAs("/menu/querymenuinfo")));
        // Children of B get menuSort 0 and 1 in insertion order.
        assertEquals(List.of("0", "1"), values(resultData(getAs("/menu/querymenubyparent", "parentMenuId", b)), "menuSort"));
        JsonNode roots = resultData(getAs("/menu/querymenutree"));
        // The full tree holds every root, so A's entry is found by its id; C and C2 sit two levels
        // below it.
        JsonNode top = roots.get(values(roots, "id").indexOf(a));
        assertEquals(List.of(c, c2), values(top.get("children").get(0).get("children"), "id"));
        assertEquals("false", getAs("/menu/isExistMenuCode", "menuCode", "C" + tag).get("menuCodeFlag").asText());
        assertEquals("true", getAs("/menu/isExistMenuCode", "menuCode", "Z" + tag).get("menuCodeFlag").asText());
        assertEquals("400", statusCode(getAs("/menu/isExistMenuCode")));

        // The update is a PUT with a raw JSON body, so it goes through call() rather than
        // postFields.
        String edit = "{\"id\":\"" + c + "\",\"menuName\":\"Renamed\",\"displayMethod\":\"\"}";
        assertEquals("200", statusCode(call(put("/menu/updatemenu").contentType(MediaType.APPLICATION_JSON).content(edit), admin())));
        assertEquals("Renamed", resultData(getAs("/menu/querymenuinfo", "id", c)).get("menuName").asText());
        assertEquals("200", statusCode(postFields("/menu/orderbymenu", "id", c2, "beMenuSort", -1, "parentMenuId", b)));
        assertEquals(List.of(c2, c), values(resultData(getAs("/menu/querymenubyparent", "parentMenuId", b)), "id"));
        assertEquals("400", statusCode(postFields("/menu/orderbymenu", "id", c2, "beMenuSort", "x", "parentMenuId", b)));
        assertEquals("200", statusCode(call(delete("/menu/deletemenu").param("id", c2), admin())));
        assertEquals(List.of(c), values(resultData(getAs("/menu/querymenubyparent", "parentMenuId", b)), "id"));
        // tag is not a menu id, so the delete is refused with 400.
        assertEquals("400", statusCode(call(delete("/menu/deletemenu").param("id", tag), admin())));
        assertEquals(0, resultData(getAs("/menu/queryusermenumapping", "menuId", c, "authType", "1")).size());
        // No user holds C directly, so the granted list is empty and the ungranted list includes
        // admin.
        assertTrue(values(resultData(getAs("/menu/queryusermenumapping", "menuId", c, "authType", "0")), "id").contains("admin"));
    }

    @Test
    void functionGroupsPagedListedAndDetailed() throws Exception {
        String group = roleGroup();
        // Asks for page 2 with 3 rows per page, sending the paging values as query parameters.
        JsonNode page = send(post("/func/queryinfobypages").param("page", "2").param("rows", "3"), admin()).get("result");
        long total = page.get("rowsCnt").asLong();
        assertTrue(total >= 11);
        // pages is the ceiling of total/3. For example, with total 11, (11 + 2) / 3 = 4. A total
        // of at least 11 also guarantees that page 2 is full (data_ holds 3 rows).
        assertEquals((total + 2) / 3, page.get("pages").asLong());
        assertEquals(3, page.get("data_").size());
        // Without rows, the paged query answers 404.
        assertEquals("404", statusCode(send(post("/func/queryinfobypages").param("page", "1"), admin())));
        JsonNode funcs = resultData(postFields("/func/querywebfuncdetail", "funcGroupId", group));
        // The group's detail lists 13 functions, with queryrolelist first.
        assertEquals(13, funcs.size());
        assertEquals("role/queryrolelist", funcs.get(0).get("funcUrl").asText());
        assertStoredCreateTime(funcs.get(0));
    }
}
