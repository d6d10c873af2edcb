/*
 * Checks code conversion two ways: scripts stored under a type through /codeconfig and run by
 * CodeConvertHelper.convert, and the /testcode endpoints, whose returned beans come back with
 * names filled in from codes. The script test keeps its type unique and deletes its stored script
 * at the end.
 */
package com.garvalio.fweb.codeconvert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.codeconvert.config.service.CodeconvertService;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The stored scripts and the conversion of annotated beans and codes. */
class CodeConvertJobsTest extends WebTestBase {

    /**
     * Used only to delete the stored script at the end, so the test's type does not stay behind.
     */
    @Autowired
    CodeconvertService codeService;

    /**
     * Script source whose getName returns the prefix joined to its first argument; with "v1-",
     * converting "b" gives "v1-b".
     */
    private static String script(String prefix) {
        return "import com.garvalio.fweb.codeconvert.source.ICodeSource\n"
                + "class S implements ICodeSource { String getName(String... a) { '" + prefix + "' + a[0] } }";
    }

    /** newScript stores, configs finds it by part of its type, saveScript by id alone runs the new script next. */
    @Test
    void scriptsAreStoredListedAndUpdated() throws Exception {
        String type = "t" + unique();
        // The type is new, so converting with it gives null before any script is stored.
        assertNull(CodeConvertHelper.convert(type, "a"));
        assertEquals("success", postJson("/codeconfig/newScript", Map.of("type", type, "fileContent", script("v1-")))
                .get("state").asText());
        // Searching with the type minus its first three characters still finds exactly one config,
        // which shows the search matches part of a type.
        JsonNode found = getAs("/codeconfig/configs", "code", type.substring(3));
        assertEquals(1, found.get("total").asInt());
        String id = found.get("rows").get(0).get("id").asText();
        assertEquals("v1-b", CodeConvertHelper.convert(type, "b"));
        // Saving by id alone replaces the content, and the next convert already returns "v2-c".
        assertEquals("success", postJson("/codeconfig/saveScript", Map.of("id", id, "fileContent", script("v2-")))
                .get("state").asText());
        assertEquals("v2-c", CodeConvertHelper.convert(type, "c"));
        codeService.removeById(id);
    }

    /** The test endpoints convert user, dictionary, org and role codes; unknown codes give no name. */
    @Test
    void testEndpointsAnswerWithNames() throws Exception {
        JsonNode user = getAs("/testcode/user").get("data");
        assertEquals("演示用户", user.get("userName").asText());
        assertEquals("普通用户", user.get("userTypeName").asText());
        assertEquals("演示组织", user.get("orgName").asText());
        assertEquals("演示角色", user.get("roles").get(0).get("roleName").asText());
        // The second role's code has no match, so its name is left blank.
        assertTrue(user.get("roles").get(1).get("roleName").asText().isBlank());
        assertTrue(getAs("/testcode/testconvert").get("data").isNull());
        assertTrue(getAs("/testcode/user2").get("data").get("userName").asText().isBlank());
        // Several codes in one field come back as their names joined by commas.
        assertEquals("普通用户,外部用户,临时用户", getAs("/testcode/testcodes").get("data").get("userTypeName").asText());
        assertEquals("演示角色", getAs("/testcode/test500").get("data").get("roles").get(0).get("roleName").asText());
        assertEquals("锁定", CodeConvertHelper.convertDict("M-0001-04", "1"));
        // Code 9 has no entry in dictionary M-0001-04, so no name is returned.
        assertNull(CodeConvertHelper.convertDict("M-0001-04", "9"));
    }
}
