/*
 * Checks the user endpoints. These cover creating, paging, updating, deleting and locking users;
 * changing and resetting passwords; a login time window; grants of roles, menus, menu functions,
 * orgs and org jobs; the grant history; and the menus a logged-in user sees. Helpers route short
 * names to /user/ and unwrap the answer as a status, a code field or result data. auth() turns a
 * grant kind into its two list keys. Grants in later steps need ids from earlier answers: a
 * userMenuId from a menu listing, and a userOrgId from an org listing. Outcomes are asserted
 * through status and code values and through the listings read back after each grant.
 */
package com.garvalio.fweb.auth.manage.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** /user, with roles, menus, orgs and jobs made through their own endpoints. */
class UserJobsTest extends WebTestBase {

    /**
     * A fresh suffix per test instance, appended to every user, role, menu, org and job code so
     * that duplicate checks never collide across tests.
     */
    private final String tag = unique();

    /** POST to /user/url (or to url when it starts with /), body: key, value, key, value, … */
    private JsonNode send(String url, Object... body) throws Exception {
        // Names without a leading slash go under /user/; full paths reach other resources such as
        // /role or /org.
        return postFields(url.startsWith("/") ? url : "/user/" + url, body);
    }

    private String st(String url, Object... body) throws Exception {
        return statusCode(send(url, body));
    }

    /**
     * Reads the top-level code field; the password and login-window endpoints answer their outcome
     * there.
     */
    private String code(String url, Object... body) throws Exception {
        return send(url, body).get("code").asText();
    }

    private JsonNode data(String url, Object... body) throws Exception {
        return resultData(send(url, body));
    }

    /**
     * Logs in with the tagged user code and returns only the answer's code, so lock, delete and
     * password outcomes can be compared as strings.
     */
    private String in(String user, String password) throws Exception {
        return login(user + tag, password).get("code").asText();
    }

    /**
     * New users are created so that the later tests can log in with "123456".
     */
    private String user(String code) throws Exception {
        return send("adduserinfo", "userCode", code + tag, "userName", "User", "userType", "1", "passwdExp", "0",
                "isCertification", "0", "mobilePhone", "123").get("userId").asText();
    }

    /**
     * Looks up the two list keys for the grant kind and posts them to /user/auth plus that kind.
     * For example, "userrole" sends userIds and roleIds to /user/authuserrole. A kind not in the
     * map gives null, and split then throws.
     */
    private void auth(String expect, String what, List<String> a, List<String> b, int authType, int op) throws Exception {
        String[] keys = Map.of("userrole", "userIds roleIds", "usermenu", "userIds menuIds", "usermenufunc", "userMenuIds funcIds",
                "userorg", "userIds orgIds", "userorgjob", "userOrgIds jobIds").get(what).split(" ");
        assertEquals(expect, st("auth" + what, keys[0], a, keys[1], b, "authType", authType, "operationType", op));
    }

    private String role(String code) throws Exception {
        send("/role/addroleinfo", "roleCode", code + tag, "roleName", code + tag, "roleType", "1");
        return data("/role/queryrolelist", "roleCode", code + tag).get(0).get("id").asText();
    }

    /** A top menu and two children, the first bound to the group. */
    private List<String> menus(String group) throws Exception {
        List<String> made = new ArrayList<>();
        // The first menu, "t", gets parent "0" and becomes the top menu; "c" and "l" go under it,
        // and only "c" gets the group. The list keeps the order t, c, l.
        for (String c : new String[] {"t", "c", "l"}) {
            made.add(send("/menu/insertmenu", "menuCode", c + tag, "menuName", c, "parentMenuId", made.isEmpty() ? "0" : made.get(0),
                    "funcGroupId", c.equals("c") ? group : null).get("id").asText());
        }
        return made;
    }

    @Test
    void usersAreListedPagedShownChangedDeletedAndLocked() throws Exception {
        String u1 = user("a"), u2 = user("b"), u3 = user("c");
        Object[] add = {"userCode", "a" + tag, "userName", "x", "userType", "one", "passwdExp", "0", "isCertification", "0", "mobilePhone", "1"};
        assertEquals("400", st("adduserinfo", add));
        add[1] = "d" + tag;
        // With a fresh code, the bad userType answers 404. Arrays.copyOf(add, 10) drops the
        // mobilePhone pair, which also answers 404.
        assertEquals("404 404", st("adduserinfo", add) + " " + st("adduserinfo", Arrays.copyOf(add, 10)));
        assertEquals("404", st("adduserinfo", "userCode", "n" + tag, "userName", "User", "userType", "1", "passwdExp", "0",
                "isCertification", "0", "mobilePhone", null));

        // The tag matches the three users. Page 2 with 2 rows per page gives 3 rows in total, 2
        // pages, and 1 row on page 2.
        JsonNode page = send("queryuserlist?page=2&rows=2", "userCode", tag).get("result");
        assertEquals(List.of(3, 2, 1), List.of(page.get("rowsCnt").asInt(), page.get("pages").asInt(), page.get("data_").size()));
        // /user/page answers the same search in a different shape: total and rows.
        JsonNode bare = getAs("/user/page", "userCode", tag, "page", "1", "rows", "2");
        assertEquals(List.of(3, 2), List.of(bare.get("total").asInt(), bare.get("rows").size()));

        data("queryuserdetail", "id", u1);
        assertEquals("200", st("updateuserinfo", "id", u1, "userName", "Renamed", "userType", "2", "passwdExp", "30",
                "isCertification", "1", "mobilePhone", "555", "status", "0", "userPasswd", "plain"));
        JsonNode detail = data("queryuserdetail", "id", u1);
        assertEquals("Renamed 1 true", detail.get("userName").asText() + " " + detail.get("status") + " " + detail.get("userPasswd").isNull());
        assertEquals("10200", in("a", "123456"));

        assertEquals("200", st("deleteuserinfo", "id", u3));
        assertEquals(2, getAs("/user/page", "userCode", tag).get("total").asInt());
        assertEquals("10401", in("c", "123456"));
        assertEquals("404", st("deleteuserinfo", "id", "no" + tag));

        String token = login("b" + tag, "123456").get("data").get("token").asText();
        assertEquals(u2, call(get("/auth/user"), token).get("id").asText());
        assertEquals("200", st("lockuserinfo", "id", u2, "isLocked", "1"));
        // Locking the user also stops the token issued before the lock, not just new logins.
        assertEquals("401", call(get("/auth/user"), token).get("code").asText());
        assertEquals("10403", in("b", "123456"));
        // isLocked accepts only 0 and 1; a missing id answers 404; unlocking restores login.
        assertEquals("400", st("lockuserinfo", "id", u2, "isLocked", "2"));
        assertEquals("404", st("lockuserinfo", "isLocked", "1"));
        assertEquals("200", st("lockuserinfo", "id", u2, "isLocked", "0"));
        assertEquals("10200", in("b", "123456"));
    }

    @Test
    void passwordsAreChangedAndResetAndTheLoginWindowHolds() throws Exception {
        String id = user("p");
        Object[] change = {"userCode", "p" + tag, "isReset", false, "newUserPasswd", md5Hex("n3w"), "oldUserPasswd", md5Hex("wrong")};
        assertEquals("10401", code("updatepasswd", change));
        change[7] = md5Hex("123456");
        assertEquals("10200", code("updatepasswd", change));
        assertEquals("10401 10200", in("p", "123456") + " " + in("p", "n3w"));
        // A reset needs no passwords and brings back "123456", so "n3w" stops working.
        assertEquals("10200", code("updatepasswd", "userCode", "p" + tag, "isReset", true));
        assertEquals("10401 10200", in("p", "n3w") + " " + in("p", "123456"));
        // Truncating to 6 entries drops oldUserPasswd, and the change answers 10201.
        assertEquals("10201", code("updatepasswd", Arrays.copyOf(change, 6)));

        // A window from 00:00:00 to 00:00:00 blocks login (10406). Index 5 is the end time;
        // widening it to 23:59:59 lets the user in again.
        Object[] window = {"userCode", "p" + tag, "loginStarTimeStr", "00:00:00", "loginEndTimeStr", "00:00:00"};
        assertEquals("10200", code("setlogintime", window));
        assertEquals("10406", in("p", "123456"));
        window[5] = "23:59:59";
        code("setlogintime", window);
        assertEquals("10200", in("p", "123456"));
        JsonNode detail = data("queryuserdetail", "id", id);
        assertEquals("23:59:59", detail.get("loginEndTime").asText());
        // latestLoginTime is filled after the successful login above.
        assertTrue(detail.get("latestLoginTime").isTextual());
        // Without the end time, setting the window answers 10201.
        assertEquals("10201", code("setlogintime", Arrays.copyOf(window, 4)));
    }

    @Test
    void rolesAreGrantedAndRevokedEitherWay() throws Exception {
        String u1 = user("a"), u2 = user("b"), r1 = role("r1"), r2 = role("r2");
        auth("200", "userrole", List.of(u1), List.of(r1, r2), 1, 1);
        // u1 already holds r1, yet this operationType 0 call over u1 and u2 still answers 200.
        auth("200", "userrole", List.of(u1, u2), List.of(r1), 1, 0);
        assertEquals(Set.of(r1, r2), Set.copyOf(values(data("queryuserrolelist", "userId", u1, "authType", "1"), "id")));
        // u2 holds only r1, so its ungranted roles include r2 and leave out r1.
        List<String> notU2 = values(data("queryuserrolelist", "userId", u2, "authType", "0"), "id");
        assertTrue(notU2.contains(r2) && !notU2.contains(r1));
        assertEquals(Set.of(u1, u2), Set.copyOf(values(data("/role/queryroleuserlist", "roleId", r1, "authType", "1"), "id")));
        // Revokes r1 from both users, which leaves u1 with r2 only.
        auth("200", "userrole", List.of(u1, u2), List.of(r1), 0, 0);
        assertEquals(List.of(r2), values(data("queryuserrolelist", "userId", u1, "authType", "1"), "id"));

        auth("400", "userrole", List.of(u1, u2), List.of(r1, r2), 1, 0);
        auth("400", "userrole", List.of(u1), List.of(r1), 2, 1);
        assertEquals("404", st("authuserrole", "userIds", List.of(u1), "authType", 1, "operationType", 1));
        assertEquals("400", st("queryuserrolelist", "userId", u1, "authType", "3"));
    }

    @Test
    void menusAndTheirFunctionsAreGrantedAndRevoked() throws Exception {
        // The function group exists only after this load, so the load must run before the group
        // lookup.
        call(post("/resources/load").param("pluginId", "fweb-security"), admin());
        String group = data("/func/queryinfo", "funcGroupCode", "M-USER-0001").get(0).get("id").asText();
        String u1 = user("a"), u2 = user("b");
        // m is [t, c, l], and children is [c, l].
        List<String> m = menus(group), children = m.subList(1, 3);
        assertTrue(values(data("queryusermenutree", "userId", u1, "parentMenuId", "0", "authType", "0"), "id").contains(m.get(0)));
        auth("200", "usermenu", List.of(u1), m.subList(0, 2), 1, 1);
        auth("200", "usermenu", List.of(u1, u2), m.subList(2, 3), 1, 0);
        JsonNode granted = data("queryusermenutree", "userId", u1, "parentMenuId", m.get(0), "authType", "1");
        assertEquals(children, values(granted, "id"));
        assertEquals(children, values(data("queryuserleafmenulist", "userId", u1, "parentMenuId", m.get(0), "authType", "1"), "id"));

        // Row 0 of the tree under t is c, the menu bound to the group, so this userMenuId is the
        // one that can carry functions.
        List<String> userMenu = List.of(granted.get(0).get("userMenuId").asText());
        JsonNode free = data("queryusermenufunclist", "userMenuId", userMenu.get(0), "funcGroupId", group, "authType", "0");
        List<String> codes = values(free, "funcCode");
        String f1 = values(free, "id").get(codes.indexOf("M-USER-0002")), f2 = values(free, "id").get(codes.indexOf("M-USER-0003"));
        Object[] query = {"userMenuId", userMenu.get(0), "funcGroupId", group, "authType", "1"};
        // f1 is sent twice, yet it is listed once (checked as a set).
        auth("200", "usermenufunc", userMenu, List.of(f1, f2, f1), 1, 1);
        assertEquals(Set.of(f1, f2), Set.copyOf(values(data("queryusermenufunclist", query), "id")));
        auth("200", "usermenufunc", userMenu, List.of(f1), 0, 0);
        assertEquals(List.of(f2), values(data("queryusermenufunclist", query), "id"));

        auth("200", "usermenu", List.of(u1), m.subList(1, 2), 0, 1);
        assertEquals(0, data("queryusermenufunclist", query).size());
        // Revoking l from both leaves u2 with no granted leaves under t.
        auth("200", "usermenu", List.of(u1, u2), m.subList(2, 3), 0, 0);
        assertEquals(0, data("queryuserleafmenulist", "userId", u2, "parentMenuId", m.get(0), "authType", "1").size());
    }

    @Test
    void orgsAndTheirJobsAreGrantedRevokedAndRecorded() throws Exception {
        String u1 = user("a"), u2 = user("b");
        // Org a goes under parent "1", and org b under a.
        String a = send("/org/insert", "orgName", "Org", "orgCode", "oa" + tag, "isVirtualOrg", "0", "parentOrgId", "1").get("id").asText();
        String b = send("/org/insert", "orgName", "Sub", "orgCode", "ob" + tag, "isVirtualOrg", "0", "parentOrgId", a).get("id").asText();
        List<String> jobs = new ArrayList<>();
        for (String j : new String[] {"j1", "j2"}) {
            send("/job/insert", "jobName", j + tag, "jobCode", j + tag, "isVirtualPosition", "0");
            jobs.add(data("/job/querylist", "jobCode", j + tag).get(0).get("id").asText());
        }
        send("/org/mapping/insert", "orgId", List.of(a), "jobId", jobs);
        // u1 holds no orgs yet, so the ungranted tree under a lists b.
        assertEquals(List.of(b), values(data("queryuserunauthorgtree", "userId", u1, "parentOrgId", a), "id"));
        auth("200", "userorg", List.of(u1), List.of(a, b), 1, 1);
        auth("200", "userorg", List.of(u1, u2), List.of(a), 1, 0);
        JsonNode mine = data("queryuserorglist", "userId", u1, "authType", "1");
        assertEquals(Set.of(a, b), Set.copyOf(values(mine, "id")));
        // Picks the userOrgId of u1's grant of a; u2 holds only a, so its row 0 is that grant.
        String uo1 = values(mine, "userOrgId").get(values(mine, "id").indexOf(a));
        String uo2 = data("queryuserorglist", "userId", u2, "authType", "1").get(0).get("userOrgId").asText();

        assertEquals(Set.copyOf(jobs), Set.copyOf(values(data("queryuserorgjoblist", "userOrgId", uo1, "authType", "0"), "id")));
        auth("200", "userorgjob", List.of(uo1), jobs.subList(0, 1), 1, 1);
        // Grants j2 to both org grants; u1's grant of a then holds j1 and j2.
        auth("200", "userorgjob", List.of(uo1, uo2), jobs.subList(1, 2), 1, 0);
        assertEquals(Set.copyOf(jobs), Set.copyOf(values(data("queryuserorgjoblist", "userOrgId", uo1, "authType", "1"), "id")));
        auth("200", "userorgjob", List.of(uo1), jobs.subList(1, 2), 0, 1);
        assertEquals(jobs.subList(0, 1), values(data("queryuserorgjoblist", "userOrgId", uo1, "authType", "1"), "id"));

        auth("200", "userorg", List.of(u1), List.of(a), 0, 1);
        assertEquals(List.of(b), values(data("queryuserorglist", "userId", u1, "authType", "1"), "id"));
        assertEquals(0, data("queryuserorgjoblist", "userOrgId", uo1, "authType", "1").size());
        // Page 2 with 3 rows per page: the history holds 4 entries, so page 2 holds 1.
        JsonNode his = send("queryuserhislist?page=2&rows=3", "userId", u1).get("result");
        assertEquals(List.of(4, 1), List.of(his.get("rowsCnt").asInt(), his.get("data_").size()));
        // Exactly one history entry carries this desc1 label.
        assertEquals(1, values(data("queryuserhislist", "userId", u1), "desc1").stream().filter("删除授权"::equals).count());

        // authalluserorg is called with "0" twice, so a repeat is accepted. After each "0" call,
        // u2 does not hold both a and b; after the "1" call, it holds both.
        for (String authType : new String[] {"0", "0", "1"}) {
            assertEquals("200", st("authalluserorg", "userId", u2, "authType", authType));
            assertEquals(authType.equals("1"), values(data("queryuserorglist", "userId", u2, "authType", "1"), "id").containsAll(List.of(a, b)));
        }
        // authType "3" answers 400, and the history without userId answers 404.
        assertEquals("400 404", st("authalluserorg", "userId", u2, "authType", "3") + " " + st("queryuserhislist"));
    }

    @Test
    void theLoggedInUserSeesItsMenusAsChildrenAndAsTree() throws Exception {
        String u = user("m"), r = role("mr");
        List<String> m = menus(null);
        // The user gets c through the role and l through a direct grant.
        send("/role/authrolemenu", "roleIds", List.of(r), "menuIds", m.subList(1, 2), "authType", 1, "operationType", 1);
        auth("200", "userrole", List.of(u), List.of(r), 1, 1);
        auth("200", "usermenu", List.of(u), m.subList(2, 3), 1, 1);
        String token = login("m" + tag, "123456").get("data").get("token").asText();
        String url = "/user/queryuserloginmenu";
        // Under root "0" only the top menu t appears; t is not granted, yet it shows as the parent
        // of granted menus.
        assertEquals(m.subList(0, 1), values(resultData(call(get(url).param("parentMenuId", "0"), token)), "id"));
        // The children of t merge role and direct grants, in the order c, l.
        assertEquals(m.subList(1, 3), values(resultData(call(get(url).param("parentMenuId", m.get(0)), token)), "id"));
        // The "all" variant answers the same menus as a nested tree, with c and l as the children
        // of t.
        JsonNode tree = resultData(call(get(url + "all").param("parentMenuId", "0"), token));
        assertEquals(m.subList(0, 1), values(tree, "id"));
        assertEquals(m.subList(1, 3), values(tree.get(0).get("children"), "id"));
    }
}
