/*
 * Checks plug-in resource loading, personal user groups, file upload and download, and the DocUtil
 * document helpers against the running program. Resource tests read the function and group tables
 * with JdbcTemplate to confirm what a load wrote. They disable rows and then re-enable them in a
 * finally block, so other tests see them enabled again. The group tests show that the group
 * endpoints store and list groups under the logged-in user. The DocUtil test works in a fresh
 * temporary directory and builds its own zip-shaped template there.
 */
package com.garvalio.fweb.auth.manage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.manage.common.util.DocUtil;
import com.garvalio.fweb.auth.manage.resource.ResourceExchangeConsumer;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

/** Plug-in resources, personal groups, files and DocUtil. */
class ResourceGroupFileJobsTest extends WebTestBase {

    /**
     * Reads the function and group tables after loads, and temporarily disables rows.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The resource loader bean, called directly to load form groups with no HTTP request.
     */
    @Autowired
    private ResourceExchangeConsumer securityResourceExchangeConsumer;

    /**
     * Posts one parameter as admin and returns the reply's state text, "success" or "error" in
     * these tests.
     */
    private String state(String url, String name, String value) throws Exception {
        return call(post(url).param(name, value), admin()).get("state").asText();
    }

    /**
     * Reads one function row by URL, joined with its group's code and system type; queryForMap
     * needs exactly one match.
     */
    private Map<String, Object> func(String url) {
        return jdbc.queryForMap("select f.id, f.func_status, f.update_time, g.func_group_code, g.sys_type_id from fweb_auth_web_func f"
                + " join fweb_auth_func_group g on g.id = f.func_group_id where f.func_url = ?", url);
    }

    @Test
    void pluginsAreListedFilteredAndPaged() throws Exception {
        // The fweb-security plug-in is the first row of an unfiltered page, and filtering by
        // "security" finds it. A unique name finds nothing.
        JsonNode all = getAs("/resources/plugins", "page", "1", "rows", "10");
        int total = all.get("total").asInt();
        JsonNode self = all.get("rows").get(0);
        assertEquals("fweb-security", self.get("Plugin-Id").asText());
        assertTrue(self.has("Plugin-Name") && self.has("Load_Time"));
        assertEquals("fweb-security", getAs("/resources/plugins", "name", "security", "page", "1", "rows", "10").at("/rows/0/Plugin-Id").asText());
        JsonNode none = getAs("/resources/plugins", "name", unique(), "page", "1", "rows", "10");
        assertEquals(0, none.get("total").asInt());
        // A page one past the last keeps the full total but returns no rows.
        JsonNode past = getAs("/resources/plugins", "page", String.valueOf(total + 1), "rows", "1");
        assertEquals(total, past.get("total").asInt());
        assertEquals(0, past.get("rows").size());
    }

    @Test
    void loadWritesAnnotatedGroupsAndReloadKeepsIdsAndStatus() throws Exception {
        // Taken from the database clock, so the comparison below uses the same clock as the stored
        // update and create times.
        Object t0 = jdbc.queryForObject("select now()", Object.class);
        assertEquals("success", state("/resources/load", "pluginId", "fweb-security"));
        Map<String, Object> plugins = func("resources/plugins");
        assertEquals("M-PLUGIN-RESOURCE-0001", plugins.get("func_group_code"));
        assertEquals("fweb-security", plugins.get("sys_type_id"));
        // three controllers declare the dictionary group: this load wrote the functions of each into that group
        for (String url : List.of("sorttype/querypages", "sortitem/queryItemTreeByParent", "sortdict/querybyparent")) {
            // A row counts only if its update time, or its create time when never updated, is no
            // earlier than t0, that is, if this load wrote it.
            assertEquals(1, jdbc.queryForObject("select count(*) from fweb_auth_web_func f join fweb_auth_func_group g on g.id = f.func_group_id"
                    + " where f.func_url = ? and g.func_group_code = 'M-DICT-0001' and coalesce(f.update_time, f.create_time) >= ?", Integer.class, url, t0));
        }
        // Before the second load, the function and its group are set to status 0, and the row
        // count is saved.
        Map<String, Object> multi = func("resources/loadMulti");
        int funcs = jdbc.queryForObject("select count(*) from fweb_auth_web_func", Integer.class);
        jdbc.update("update fweb_auth_web_func set func_status = 0 where id = ?", multi.get("id"));
        jdbc.update("update fweb_auth_func_group set status = 0 where func_group_code = 'M-PLUGIN-RESOURCE-0001'");
        // The finally block sets both back to status 1 whatever the assertions do.
        try {
            // a second load (sortitem has two functions of one name) and a multi-load keep the rows
            assertEquals("success", state("/resources/load", "pluginId", "fweb-security"));
            assertEquals("success", state("/resources/loadMulti", "ids[]", "fweb-security"));
            Map<String, Object> again = func("resources/loadMulti");
            // The reloaded function keeps its id and status 0 but gains an update time; the group
            // stays at 0, and no rows were added.
            assertEquals(multi.get("id"), again.get("id"));
            assertEquals(0, again.get("func_status"));
            assertNotNull(again.get("update_time"));
            assertEquals(0, jdbc.queryForObject("select status from fweb_auth_func_group where func_group_code = 'M-PLUGIN-RESOURCE-0001'", Integer.class));
            assertEquals(funcs, jdbc.queryForObject("select count(*) from fweb_auth_web_func", Integer.class));
        } finally {
            jdbc.update("update fweb_auth_web_func set func_status = 1 where id = ?", multi.get("id"));
            jdbc.update("update fweb_auth_func_group set status = 1 where func_group_code = 'M-PLUGIN-RESOURCE-0001'");
        }
        // A plug-in id that does not exist answers "error" for both load paths and writes no
        // group.
        String other = "p" + unique();
        assertEquals("error", state("/resources/load", "pluginId", other));
        assertEquals("error", state("/resources/loadMulti", "ids[]", other));
        assertEquals(0, jdbc.queryForObject("select count(*) from fweb_auth_func_group where sys_type_id = ?", Integer.class, other));

        String code = "F" + unique();
        // A group loaded through the form path is stored with the system type fweb-form.
        securityResourceExchangeConsumer.loadFormMulti(List.of(Map.of("funcGroupCode", code, "funcGroupName", code,
                "funcGroupUrl", "form/" + code, "shiroTag", code)));
        assertEquals("fweb-form", jdbc.queryForObject("select sys_type_id from fweb_auth_func_group where func_group_code = ?", String.class, code));
    }

    /**
     * "add" posts, while every other op is a DELETE to /groupuser/<op>. Map.of rejects null
     * values, so the member key is left out when there is none.
     */
    private JsonNode group(String op, String name, String member) throws Exception {
        String body = JSON.writeValueAsString(member == null ? Map.of("groupName", name) : Map.of("groupName", name, "groupUserId", member));
        return call((op.equals("add") ? post("/groupuser/add") : delete("/groupuser/" + op)).contentType(MediaType.APPLICATION_JSON).content(body), admin());
    }

    /**
     * sort(null) uses natural String order, so comparisons do not depend on reply order.
     */
    private static List<String> sortedValues(JsonNode rows, String field) {
        List<String> sorted = values(rows, field);
        sorted.sort(null);
        return sorted;
    }

    @Test
    void personalGroupsBelongToTheLoggedInUser() throws Exception {
        // Both group names contain s, and the a and b prefixes fix their sorted order.
        String s = unique(), g1 = "a" + s, g2 = "b" + s;
        group("add", g1, "x1");
        group("add", g1, "x2");
        group("add", g2, "x1");
        // the host puts the session user into the userId header, whatever the client sends
        JsonNode groups = call(get("/groupuser/getgroup").param("groupName", s).header("userId", "other"), admin());
        // The filter by s finds both groups, each stored under admin despite the header sent.
        assertEquals(List.of(g1, g2), sortedValues(groups, "groupName"));
        assertEquals("admin", groups.get(0).get("userId").asText());
        // With no filter, the user's full group list still holds g1.
        assertTrue(sortedValues(getAs("/groupuser/getgroup"), "groupName").contains(g1));
        assertEquals(List.of("x1", "x2"), sortedValues(getAs("/groupuser/getgroupuser", "groupName", g1), "groupUserId"));
        // "delete" removes one member, and "deletegroup" removes the whole group g2.
        group("delete", g1, "x1");
        assertEquals(List.of("x2"), sortedValues(getAs("/groupuser/getgroupuser", "groupName", g1), "groupUserId"));
        group("deletegroup", g2, null);
        assertEquals(List.of(g1), sortedValues(getAs("/groupuser/getgroup", "groupName", s), "groupName"));
    }

    @Test
    void uploadedFileDownloadsByteForByteThenDeletes() throws Exception {
        // 3000 random bytes, so a byte-exact download shows the file was stored unchanged.
        byte[] bytes = new byte[3000];
        new Random().nextBytes(bytes);
        JsonNode up = call(multipart("/manage/file/uploadfile").file(new MockMultipartFile("file", "a.bin", null, bytes)), admin());
        assertEquals("200", statusCode(up));
        String path = up.at("/result/path").asText();
        File stored = new File(ConfigHelper.getConfig("security.file.rootpath") + "/" + path);
        // The stored path is a folder of four digits, a dash and two digits, then an
        // eight-character name that keeps the .bin extension.
        assertTrue(stored.isFile() && path.matches("\\d{4}-\\d{2}/\\w{8}\\.bin"));
        assertArrayEquals(bytes, mvc.perform(get("/manage/file/downloadfile").param("path", path)).andReturn().getResponse().getContentAsByteArray());
        // The first delete answers the configured success message and removes the file; the second
        // answers the configured failure message.
        assertEquals(ConfigHelper.getConfig("sw.delete.sucess"), getAs("/manage/file/deletefile", "path", path).get("message_").asText());
        assertFalse(stored.exists());
        assertEquals(ConfigHelper.getConfig("sw.delete.fail"), getAs("/manage/file/deletefile", "path", path).get("message_").asText());
        // Downloading the deleted path gives an empty body.
        assertEquals(0, mvc.perform(get("/manage/file/downloadfile").param("path", path)).andReturn().getResponse().getContentLength());
        // An empty file must answer "400", and a name with no extension "500".
        assertEquals("400", statusCode(call(multipart("/manage/file/uploadfile").file(new MockMultipartFile("file", "e.txt", null, new byte[0])), admin())));
        assertEquals("500", statusCode(call(multipart("/manage/file/uploadfile").file(new MockMultipartFile("file", "nodot", null, bytes)), admin())));
    }

    @Test
    void docUtilRendersTemplatesAndStreamsFiles() throws Exception {
        // A fresh temporary directory holds the outputs and the docx template built below.
        Path dir = Files.createTempDirectory("docutil");
        Map<String, Object> data = Map.of("name", "World");
        // The docutil template, rendered with name = World, yields exactly "Hello World!".
        DocUtil.createDoc(data, "docutil", dir + "/out.txt");
        assertEquals("Hello World!", Files.readString(dir.resolve("out.txt")));

        // Builds a zip with two entries, each holding its own name as text, at the path createDocx
        // reads: the prefix dir/ plus the name docutil and .docx.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dir.resolve("docutil.docx")))) {
            for (String entry : List.of("word/document.xml", "word/styles.xml")) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes());
            }
        }
        DocUtil.createDocx(data, "docutil", dir + "/", dir + "/out.docx");
        try (ZipFile out = new ZipFile(dir.resolve("out.docx").toFile())) {
            // document.xml is replaced with the rendered text, and styles.xml is copied through
            // unchanged.
            assertEquals("<w:t>World</w:t>", new String(out.getInputStream(out.getEntry("word/document.xml")).readAllBytes()));
            assertEquals("word/styles.xml", new String(out.getInputStream(out.getEntry("word/styles.xml")).readAllBytes()));
        }
        // the template is closed again
        String template = dir.resolve("docutil.docx").toFile().getCanonicalPath();
        // Each entry under /proc/self/fd on Linux is an open descriptor of this JVM; none may
        // resolve to the template.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(template, fd.getCanonicalPath());
        }
        // With a prefix that names no file, no output file may be created.
        DocUtil.createDocx(data, "docutil", dir + "/missing-", dir + "/none.docx");
        assertFalse(Files.exists(dir.resolve("none.docx")));

        MockHttpServletResponse response = new MockHttpServletResponse();
        // The file body is streamed into the response, and the file name is URL-encoded, so the
        // space becomes '+'.
        DocUtil.downloadFile(response, dir + "/out.txt", "a b.txt");
        assertEquals("Hello World!", response.getContentAsString());
        assertEquals("attachment; filename=a+b.txt", response.getHeader("Content-Disposition"));

        // The temp path is the configured file root plus /immigrant/tempfiles/agreements, and it
        // exists as a directory once it is returned.
        String temp = DocUtil.getRealTempPath();
        assertEquals(new File(ConfigHelper.getConfig("security.file.rootpath") + "/immigrant/tempfiles/agreements"), new File(temp));
        assertTrue(new File(temp).isDirectory());
    }
}
