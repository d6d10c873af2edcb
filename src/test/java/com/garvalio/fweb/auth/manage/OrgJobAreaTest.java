/*
 * Drives the organisation, job and area endpoints of the running program and checks their replies
 * against direct database reads. Rows are created through the endpoints or, for users and roles,
 * inserted with JdbcTemplate. Every name and code carries the suffix t, so rows from different
 * runs and tests never clash. The org test also renames a table to force a failed read, and it
 * restores the table in a finally block. It also checks that the name lookup bean and the view
 * endpoint agree after an update.
 */
package com.garvalio.fweb.auth.manage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.manage.org.OrgExchangeConsumer;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Organisations, jobs and areas (/org, /job, /area) against the started program. */
class OrgJobAreaTest extends WebTestBase {

    /**
     * Used to insert rows that no endpoint here creates, and to read back ids and counts the
     * replies do not show.
     */
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * The same bean the program uses to resolve org names, injected to show that its cache and the
     * view stay in step.
     */
    @Autowired
    private OrgExchangeConsumer orgNames;
    /**
     * A per-instance suffix added to every name and code, so assertions that filter or list by it
     * see only this test's rows.
     */
    private final String t = unique();

    /**
     * Creates an org whose name and code are both name, as a non-virtual org under parent, and
     * returns the id from the reply.
     */
    private String org(String name, String parent) throws Exception {
        return postFields("/org/insert", "orgName", name, "orgCode", name, "isVirtualOrg", "0", "parentOrgId", parent).get("id").asText();
    }

    /** A user in org orgId, holding jobId when given. */
    private String userIn(String orgId, String jobId) {
        // The user id, user code and link id all derive from t, so each test calls this once; the
        // user is status 1 and not locked.
        jdbc.update("insert into fweb_auth_user_info (id, user_code, user_name, user_type, is_locked, status) values (?, ?, 'U', '0', 0, 1)", "u" + t, "u" + t);
        jdbc.update("insert into fweb_auth_user_org (id, user_id, org_id) values (?, ?, ?)", "uo" + t, "u" + t, orgId);
        if (jobId != null) {
            jdbc.update("insert into fweb_auth_user_job (user_org_id, job_id) values (?, ?)", "uo" + t, jobId);
        }
        return "u" + t;
    }

    @Test
    void orgTreeGrantsHistoryAndOrder() throws Exception {
        // a sits under root org "1", b and b2 under a, and c under b, giving a three-level chain
        // a/b/c with a sibling beside b.
        String a = org("A" + t, "1"), b = org("B" + t, a), b2 = org("B2" + t, a), c = org("C" + t, b);
        JsonNode cInfo = postFields("/org/queryinfo", "id", c).get("data_");
        // idPath joins the root id and every ancestor id with '/', ending in the org's own id: for
        // c that is 1/a/b/c.
        assertEquals("1/" + a + "/" + b + "/" + c, cInfo.get("idPath").asText());
        // orgSort counts earlier siblings: c and b are each their parent's first child and get 0,
        // while b2 is the second child of a and gets 1.
        assertEquals(0, cInfo.get("orgSort").asInt());
        assertEquals(0, postFields("/org/queryinfo", "id", b).get("data_").get("orgSort").asInt());
        assertEquals(1, postFields("/org/queryinfo", "id", b2).get("data_").get("orgSort").asInt());
        // With no parentOrgId the insert must answer "404".
        assertEquals("404", statusCode(postFields("/org/insert", "orgName", "x", "orgCode", "x", "isVirtualOrg", "0")));
        // a failed read is not kept in the cache
        String d = org("D" + t, c);
        // Renaming the table makes the next read fail; the finally block renames it back even if
        // the assertion fails, so later reads and tests see the table.
        jdbc.execute("rename table fweb_auth_org_info to fweb_auth_org_info_off");
        try {
            assertEquals("400", statusCode(postFields("/org/queryinfo", "id", d)));
        } finally {
            jdbc.execute("rename table fweb_auth_org_info_off to fweb_auth_org_info");
        }
        // D was never read before the failure, so this correct answer shows the lookup went back
        // to the table rather than reusing the failed result.
        assertEquals("D" + t, postFields("/org/queryinfo", "id", d).get("data_").get("orgName").asText());

        // the name lookup and the view share dataCache; an update refreshes both
        assertEquals("A" + t, orgNames.getOrgName(a));
        assertEquals("A" + t, postFields("/org/queryinfo", "id", a).get("data_").get("orgName").asText());
        // The update must resend name, code, virtual flag and parent; only the name changes here.
        postFields("/org/update", "id", a, "orgName", "A2" + t, "orgCode", "A" + t, "isVirtualOrg", "0", "parentOrgId", "1");
        assertEquals("A2" + t, orgNames.getOrgName(a));
        assertEquals("A2" + t, postFields("/org/queryinfo", "id", a).get("data_").get("orgName").asText());

        // orgCodeFlag is false for a code already taken (C) and true for an unused one (Z).
        assertFalse(postFields("/org/checkorgbycode", "orgCode", "C" + t).get("orgCodeFlag").asBoolean());
        assertTrue(postFields("/org/checkorgbycode", "orgCode", "Z" + t).get("orgCodeFlag").asBoolean());
        assertTrue(values(resultData(postFields("/org/listinfo", "authType", "1")), "id").containsAll(List.of(a, b, b2, c)));

        postFields("/job/insert", "jobName", "J" + t, "jobCode", "J" + t, "isVirtualPosition", "0", "type", "1");
        // The job insert reply is not used; the id is read back by the unique code.
        String job = jdbc.queryForObject("select id from fweb_auth_job_info where job_code = ?", String.class, "J" + t);
        // The same mapping is posted twice, and both calls must answer "200".
        for (int i = 0; i < 2; i++) {
            assertEquals("200", statusCode(postFields("/org/mapping/insert", "orgId", List.of(b, c), "jobId", List.of(job))));
        }
        // Two rows remain, one for b and one for c, so the repeated insert added nothing.
        assertEquals(2, jdbc.queryForObject("select count(*) from fweb_auth_org_job where job_id = ?", Integer.class, job));
        // authType "1" lists jobs granted to the org, here only the new one, with its type name
        // filled in. authType "0" for b2, which has no grant, must include the job.
        JsonNode granted = resultData(postFields("/org/findauthorized", "authType", "1", "orgId", b));
        assertEquals(List.of(job), values(granted, "id"));
        assertFalse(granted.get(0).get("typeName").isNull());
        assertTrue(values(resultData(postFields("/org/findauthorized", "authType", "0", "orgId", b2)), "id").contains(job));
        // getallorg names every org holding the job; the set compare ignores reply order.
        assertEquals(Set.of(b, c), Set.copyOf(values(resultData(postFields("/org/getallorg", "jobId", job)), "")));
        postFields("/org/mapping/delete", "orgId", List.of(c), "jobId", List.of(job));
        assertEquals(List.of(b), values(resultData(postFields("/org/getallorg", "jobId", job)), ""));

        // beOrgSort -1 moves b2 ahead of its sibling, so the stored order under a becomes b2, b.
        assertEquals("200", statusCode(postFields("/org/oderbyorg", "id", b2, "beOrgSort", -1, "parentOrgId", a)));
        assertEquals(List.of(b2, b), jdbc.queryForList("select id from fweb_auth_org_info where parent_org_id = ? order by org_sort", String.class, a));
        // the cached details of the moved org and of its siblings are dropped
        assertEquals(0, postFields("/org/queryinfo", "id", b2).get("data_").get("orgSort").asInt());
        assertEquals(1, postFields("/org/queryinfo", "id", b).get("data_").get("orgSort").asInt());

        // Holds no job; it only serves as the owner of the change rows below and as the user
        // granted to b.
        String user = userIn(b, null);
        for (int i = 1; i <= 3; i++) {
            jdbc.update("insert into fweb_auth_user_org_change (id, user_id, org_id, desc1, change_date) values (?, ?, ?, 'x', now())", i + t, user, b);
        }
        // Three change rows, page 2 with 2 rows: rowsCnt 3, pages 2 (3 / 2 rounded up), and the
        // last page holds the single third row.
        JsonNode page = postFields("/org/findpage?page=2&rows=2", "id", b).get("result");
        assertEquals(3, page.get("rowsCnt").asInt());
        assertEquals(2, page.get("pages").asInt());
        assertEquals(1, page.get("data_").size());
        // authType "1" lists the users in org b, here only the one just added, with its lock state
        // named.
        JsonNode users = resultData(postFields("/org/getuserauthorized", "authType", "1", "orgId", b));
        assertEquals(List.of(user), values(users, "id"));
        assertFalse(users.get(0).get("isLockedName").isNull());

        // Deleting keeps the row but sets status to "0", and the org drops out of listinfo.
        assertEquals("200", statusCode(postFields("/org/delete", "id", c)));
        assertEquals("0", postFields("/org/queryinfo", "id", c).get("data_").get("status").asText());
        assertFalse(values(resultData(postFields("/org/listinfo", "authType", "1")), "id").contains(c));
    }

    @Test
    void jobsWithCodeCheckRoleGrantsAndHolders() throws Exception {
        // Both inserts give every field, so they must succeed. Reusing code J1 must answer "400",
        // and leaving out isVirtualPosition and type must answer "404".
        assertEquals("200", statusCode(postFields("/job/insert", "jobName", "M" + t, "jobCode", "J1" + t, "isVirtualPosition", "0", "type", "0")));
        assertEquals("200", statusCode(postFields("/job/insert", "jobName", "C" + t, "jobCode", "J2" + t, "isVirtualPosition", "1", "type", "1")));
        assertEquals("400", statusCode(postFields("/job/insert", "jobName", "O" + t, "jobCode", "J1" + t, "isVirtualPosition", "0")));
        assertEquals("404", statusCode(postFields("/job/insert", "jobName", "O" + t, "jobCode", "J3" + t)));
        // jobCodeFlag is false for a taken code and true for a free one.
        assertFalse(postFields("/job/getByCodeOrName", "jobCode", "J1" + t).get("jobCodeFlag").asBoolean());
        assertTrue(postFields("/job/getByCodeOrName", "jobCode", "J3" + t).get("jobCodeFlag").asBoolean());

        // A jobCode of t matches both codes, since each contains t; they come back J1 then J2,
        // with the type name filled.
        JsonNode list = resultData(postFields("/job/querylist", "jobCode", t));
        assertEquals(List.of("J1" + t, "J2" + t), values(list, "jobCode"));
        assertFalse(list.get(1).get("typeName").isNull());
        String j1 = list.get(0).get("id").asText(), j2 = list.get(1).get("id").asText();
        // The first element carries parallel codelist and namelist arrays, so the index of a code
        // in one locates its name in the other.
        JsonNode all = resultData(postFields("/job/queryalllist")).get(0);
        int at = values(all.get("codelist"), "").indexOf("J2" + t);
        assertEquals("C" + t, all.get("namelist").get(at).asText());

        // Changes only the name of j2; the same code is resent.
        postFields("/job/update", "id", j2, "jobName", "C2" + t, "jobCode", "J2" + t, "isVirtualPosition", "1");
        assertEquals("C2" + t, postFields("/job/queryinfo", "id", j2).get("data_").get("jobName").asText());

        String role = "r" + t;
        // The role is inserted directly so that it can be granted to a job.
        jdbc.update("insert into fweb_auth_role_info (id, role_code, role_name, role_type, status) values (?, ?, 'R', '1', 1)", role, role);
        // Granting the same role twice must answer "200" both times. The authorized list below
        // shows the role once.
        assertEquals("200", statusCode(postFields("/job/insertAuth", "roleId", role, "jobId", j1)));
        assertEquals("200", statusCode(postFields("/job/insertAuth", "roleId", role, "jobId", j1)));
        JsonNode roles = resultData(postFields("/job/findauthorized", "authType", "1", "jobId", j1));
        assertEquals(List.of(role), values(roles, "id"));
        assertFalse(roles.get(0).get("roleTypeName").isNull());
        // authType "0" lists roles not yet granted, so the granted role is absent.
        assertFalse(values(resultData(postFields("/job/findauthorized", "authType", "0", "jobId", j1)), "id").contains(role));
        postFields("/job/delAuth", "roleId", role, "jobId", j1);
        assertEquals(0, resultData(postFields("/job/findauthorized", "authType", "1", "jobId", j1)).size());

        // The user sits in root org "1" and holds j1, so the holder page for j1 holds exactly that
        // user, with its user type named.
        String user = userIn("1", j1);
        JsonNode page = postFields("/job/findpage?page=1&rows=10", "jobId", j1).get("result");
        assertEquals(1, page.get("rowsCnt").asInt());
        assertEquals(user, page.get("data_").get(0).get("id").asText());
        assertFalse(page.get("data_").get(0).get("userTypeName").isNull());

        // Deletion is soft: j2 stays readable with status "0" but drops out of querylist.
        assertEquals("200", statusCode(postFields("/job/delete", "id", j2)));
        assertEquals("0", postFields("/job/queryinfo", "id", j2).get("data_").get("status").asText());
        assertEquals(List.of("J1" + t), values(resultData(postFields("/job/querylist", "jobCode", t)), "jobCode"));
        // An unknown id answers a numeric statusCode of 300 in the body.
        assertEquals(300, postFields("/job/delete", "id", "none" + t).get("statusCode").asInt());
    }

    /**
     * Inserts an area and returns its id read back by code, since codes built from t are unique.
     */
    private String area(String code, String level, String parent) throws Exception {
        assertEquals("200", statusCode(postFields("/area/insert", "areaName", "N" + code, "areaCode", code, "areaLevel", level, "parentAreaId", parent)));
        return jdbc.queryForObject("select id from fweb_auth_area_info where area_code = ?", String.class, code);
    }

    @Test
    void areaTreeViewsPagesAndDelete() throws Exception {
        // p is a level-0 area under "1", q and q2 are level-1 children of p, and r is a level-2
        // child of q. Each code extends its parent's code.
        String p = area(t, "0", "1"), q = area(t + "01", "1", p), q2 = area(t + "02", "1", p), r = area(t + "0101", "2", q);
        // A blank area code must answer "404".
        assertEquals("404", statusCode(postFields("/area/insert", "areaName", "x", "areaCode", " ", "areaLevel", "1", "parentAreaId", p)));
        // queryinfo lists only the direct children of p, in code order, with the level name
        // filled.
        JsonNode children = resultData(postFields("/area/queryinfo", "areaId", p));
        assertEquals(List.of(q, q2), values(children, "id"));
        assertFalse(children.get(0).get("areaLevelName").isNull());
        // querytreeinfo nests grandchildren, so r appears in the children of q.
        JsonNode tree = resultData(postFields("/area/querytreeinfo", "areaId", p));
        assertEquals(List.of(q, q2), values(tree, "id"));
        assertEquals(List.of(r), values(tree.get(0).get("children"), "id"));
        // getAreatree flattens the subtree depth first, giving q, then its child r, then q2.
        assertEquals(List.of(q, r, q2), values(resultData(getAs("/area/getAreatree", "areaId", p)), "id"));

        // Only the name is sent; detailinfo reads back the new name.
        postFields("/area/update", "id", r, "areaName", "City" + t);
        assertEquals("City" + t, postFields("/area/detailinfo", "id", r).get("data_").get("areaName").asText());
        // With one row per page the total is still the 2 children of p, and page 1 holds q.
        JsonNode page = resultData(postFields("/area/pages?page=1&rows=1", "parentAreaId", p));
        assertEquals(2, page.get("total").asInt());
        assertEquals(List.of(q), values(page.get("rows"), "id"));

        // areaCodeFlag is false for p's existing code and true for one that is not used.
        assertFalse(getAs("/area/checkAreaInfoByAreaCode", "areaCode", t).get("areaCodeFlag").asBoolean());
        assertTrue(getAs("/area/checkAreaInfoByAreaCode", "areaCode", t + "x").get("areaCodeFlag").asBoolean());
        // The level list read by that dictionary item code must include the item "1", the level
        // given to q and q2.
        assertTrue(values(getAs("/area/getarealeverbyitemcode", "itemCode", "M-0005-01").get("data_"), "itemCode").contains("1"));
        assertTrue(values(resultData(postFields("/area/findAuthorized")), "id").contains(p));

        // Deleting q also sets its child r to status "0", and q leaves p's child list, leaving q2.
        assertEquals("200", statusCode(postFields("/area/delete", "id", q)));
        assertEquals("0", postFields("/area/detailinfo", "id", r).get("data_").get("status").asText());
        assertEquals(List.of(q2), values(resultData(postFields("/area/queryinfo", "areaId", p)), "id"));
        // An unknown id must answer "400".
        assertEquals("400", statusCode(postFields("/area/delete", "id", "none" + t)));
    }

    @Test
    void badInputAnswersTheMatchingFailure() throws Exception {
        // Each call below sends one malformed or missing field, and each must answer a failure
        // code.
        String o = org("O" + t, "1");
        assertEquals("400", statusCode(postFields("/org/mapping/insert", "orgId", o, "jobId", List.of("j"))));
        assertEquals("400", statusCode(postFields("/org/oderbyorg", "id", o, "beOrgSort", "x", "parentOrgId", "1")));
        assertEquals("404", statusCode(postFields("/org/findpage?page=1&rows=2")));
        assertEquals("404", statusCode(getAs("/area/getAreatree")));
    }
}
