/*
 * Checks the dictionary endpoints, which cover types, trees of items under a type, and dicts
 * attached to items, together with the static DictUtils lookups over the same tables. Each test
 * creates its own type keys, names and items with unique() suffixes, so the tests never share
 * rows. Child items are added with only a parentId and take their type from the parent, as the
 * typeKeyName checks show. Reordering and moving are checked through the listings and paths read
 * back afterwards.
 */
package com.garvalio.fweb.auth.manage.sort;

import static com.garvalio.fweb.auth.manage.common.util.DictUtils.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The auth part's dictionaries (/sorttype, /sortitem, /sortdict) and DictUtils, on the tables shared with sort. */
class SortJobsTest extends WebTestBase {

    /**
     * Builds a JSON body from key/value pairs and sends it with the admin token; it serves the PUT
     * and DELETE calls that postFields does not cover.
     */
    private JsonNode send(MockHttpServletRequestBuilder r, Object... kv) throws Exception {
        return call(r.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(jsonBody(kv))), admin());
    }

    private JsonNode data(String url, String... params) throws Exception {
        return resultData(getAs(url, params));
    }

    /**
     * Inserts an item from key/value pairs and returns the id from the insert answer.
     */
    private String item(Object... kv) throws Exception {
        return postFields("/sortitem/insertsortitem", kv).get("id").asText();
    }

    @Test
    void typeCrudDuplicateNameAndNextKey() throws Exception {
        // a free key (as sort writes them) sorting last must not stall the next key
        postFields("/sorttype/insertsorttype", "name", "zz" + unique(), "typeKey", "zz" + unique() + "x");
        String key = data("/sorttype/gettypekey").get("typekey").asText(), name = "N" + unique();
        assertEquals("200", statusCode(postFields("/sorttype/insertsorttype", "name", name, "typeKey", key)));
        assertNotEquals(key, data("/sorttype/gettypekey").get("typekey").asText());
        // Inserting the same name again answers "100", not 200.
        assertEquals("100", statusCode(postFields("/sorttype/insertsorttype", "name", name, "typeKey", key)));
        assertFalse(getAs("/sorttype/isExistTypeName", "name", name).get("nameFlag").asBoolean());
        // The new type's id is found through a paged search filtered by its name.
        String id = data("/sorttype/querypages", "page", "1", "rows", "5", "name", name).get(0).get("id").asText();
        assertEquals("200", statusCode(send(put("/sorttype/updatesorttype"), "id", id, "remark", "r")));
        assertEquals("200", statusCode(send(delete("/sorttype/deletesorttype?id=" + id))));
        // After the delete, queryinfo no longer answers with the row.
        assertEquals("", getAs("/sorttype/queryinfo", "id", id).get("data_").asText());
        // the name again revives the deleted row
        assertEquals("200", statusCode(postFields("/sorttype/insertsorttype", "name", name, "typeKey", key)));
        // The revived row keeps its old id and the remark set before the delete.
        assertEquals("r", getAs("/sorttype/queryinfo", "id", id).get("data_").get("remark").asText());
        assertTrue(data("/sorttype/queryall").findValuesAsText("id").contains(id));
        // A paged query without rows answers 404, and the name check without a name answers 400.
        assertEquals("404", statusCode(getAs("/sorttype/querypages", "page", "1")));
        assertEquals("400", statusCode(getAs("/sorttype/isExistTypeName")));
    }

    @Test
    void itemTreeLevelsReorderAndCodeMaps() throws Exception {
        String type = "K" + unique(), tname = "N" + unique();
        postFields("/sorttype/insertsorttype", "name", tname, "typeKey", type);
        String a = item("parentId", "0", "typeKey", type, "itemCode", "A", "name", "a");
        // Only the top item carries typeKey; B, C and C2 inherit it, which is why B's typeKeyName
        // equals the type's name.
        String b = item("parentId", a, "itemCode", "B", "name", "b");
        String c = item("parentId", b, "itemCode", "C", "name", "c");
        String c2 = item("parentId", b, "itemCode", "C2", "name", "c2");
        JsonNode bs = data("/sortitem/queryitembyparent", "parentId", a);
        assertEquals("a" + tname, bs.get(0).get("parentName").asText() + bs.get(0).get("typeKeyName").asText());
        // For a top item, parentName is the name of its type.
        assertEquals(tname, getAs("/sortitem/queryinfo", "id", a).get("data_").get("parentName").asText());
        assertFalse(getAs("/sortitem/isExistItemCode", "itemCode", "C", "parentId", b).get("itemCodeFlag").asBoolean());
        // The parent ids are sent as one comma-separated string. The answer maps each parent id to
        // a code-to-name map covering all of its descendants (C2 sits two levels under A); the
        // unknown id x maps to an empty object.
        JsonNode maps = data("/sortitem/queryItemTreeByParent", "parentIds", a + ",x");
        assertEquals("c2{}", maps.get(a).get("C2").asText() + maps.get("x"));
        assertEquals(3, data("/sortitem/queryTreeByParent", "parentId", a).size());
        // The path type → A → B → children[1] reaches C2, the second child in sort order.
        assertEquals(c2, data("/sortdict/querysorttree", "typeKey", type).get(0).get("children").get(0).get("children").get(1).get("id").asText());
        // DictUtils joins the names on the path from below A down to the item with code C, giving
        // "b\c".
        assertEquals("b\\c", queryItemStr(queryItemMapByParent(a), "C"));
        // reorder C2 first, then move B's subtree under a new root: the paths sort reads follow
        postFields("/sortitem/orderbySortItem", "id", c2, "beSortItemSort", -1, "parentSortItemId", b);
        assertEquals("[C2, C]", data("/sortitem/querybyparent", "parentId", b).findValuesAsText("itemCode").toString());
        String a2 = item("parentId", "0", "typeKey", type, "itemCode", "A2", "name", "a2");
        // without a parentId the top level loads
        assertTrue(data("/sortitem/querybyparent").findValuesAsText("id").containsAll(List.of(a, a2)));
        postFields("/sortitem/orderbySortItem", "id", b, "beSortItemSort", -1, "parentSortItemId", a2);
        // The path lists ids from the root marker 0 down to C; after the move, B's subtree hangs
        // under A2.
        assertEquals(String.join(",", "0", a2, b, c), getAs("/commons/sort/item", "id", c).get("path").asText());
        assertEquals("200", statusCode(send(put("/sortitem/updatesortitem"), "id", c, "name", "cc")));
        assertEquals("cc", getAs("/sortitem/queryinfo", "id", c).get("data_").get("name").asText());
        assertEquals("200", statusCode(send(delete("/sortitem/deletesortitem?id=" + c))));
        // Deleting C leaves only C2 under B.
        assertEquals(1, data("/sortitem/querybyparent", "parentId", b).size());
    }

    @Test
    void dictCrudDragAndCodeCheck() throws Exception {
        String a = item("parentId", "0", "typeKey", "K" + unique(), "itemCode", "A", "name", "a");
        String b = item("parentId", a, "itemCode", "B", "name", "b");
        // One dict is attached through parentId and the other through itemId; both end up under A.
        postFields("/sortdict/insertsortdict", "parentId", a, "dictCode", "d1", "name", "d1");
        postFields("/sortdict/insertsortdict", "itemId", a, "dictCode", "d2", "name", "d2");
        postFields("/sortdict/insertsortdict", "itemId", b, "dictCode", "e1", "name", "E");
        JsonNode ds = data("/sortdict/querybyparent", "parentId", a);
        assertEquals("a", ds.get(0).get("itemName").asText());
        String d1 = ds.get(0).get("id").asText(), e1 = data("/sortdict/querybyparent", "parentId", b).get(0).get("id").asText();
        assertEquals("200", statusCode(send(put("/sortdict/updatesortdict"), "id", d1, "name", "d1x")));
        assertEquals("d1x", getAs("/sortdict/querysortdict", "id", d1).get("data_").get("name").asText());
        // e1 moves from B to A right behind d1, d2 moves back
        postFields("/sortdict/orderbySortDict", "id", e1, "beSortDictSort", 0, "parentSortDictId", a);
        assertEquals("[d1, e1, d2]", data("/sortdict/querybyparent", "parentId", a).findValuesAsText("dictCode").toString());
        // The flag is false because d1 is already used under A.
        assertFalse(getAs("/sortdict/isExistDictCode", "dictCode", "d1", "itemId", a).get("dictCodeFlag").asBoolean());
        assertEquals("200", statusCode(send(delete("/sortdict/deletesortdict?id=" + d1))));
        assertEquals(2, data("/sortdict/querybyparent", "parentId", a).size());
    }

    @Test
    void dictUtilsNamesTheSeededCodes() {
        // Joins four seeded dictionary names into one string so that four lookups are checked in a
        // single assertion.
        assertEquals("管理员锁定业务角色管理岗位", getDictMapByItem("M-0001-01").get("1") + getDictMapByItem("M-0001-04").get("1")
                + getDictMapByItem("M-0002-01").get("1") + getDictMapByItem("M-0003-02").get("0"));
        // Looks up code "2" among the descendants of a seeded item and checks the name string that
        // queryItemStr builds for it.
        assertEquals("市", queryItemStr(queryItemMapByParent("M-0005-01"), "2"));
        assertEquals("正常", getDictByItem("M-0001-04", "0").getName());
        assertTrue(getDictListByItem("M-0003-02").stream().anyMatch(d -> "业务岗位".equals(d.getName())));
    }
}
