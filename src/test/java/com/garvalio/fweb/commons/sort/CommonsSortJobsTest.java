/*
 * Exercises the sort part's REST resources for types, dicts and items, writing as admin and
 * reading back through getAs. Each test uses a fresh typeKey, so its rows stay apart from those of
 * other runs. Items form a tree: each keeps a parentId and a path of ancestor ids, starting at
 * "0", that ends with its own id, and path reduces an item to "parentId|path" for comparison. The
 * second test builds a tree, drags subtrees around, and checks that every moved descendant's path
 * is rewritten.
 */
package com.garvalio.fweb.commons.sort;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletException;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/** The sort part's dictionaries under /commons/sort (type, dict, item), on the tables shared with auth. */
class CommonsSortJobsTest extends WebTestBase {

    private static final String T = "/commons/sort/type", D = "/commons/sort/dict", I = "/commons/sort/item";

    private void putJson(String url, Object body) throws Exception {
        call(put(url).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)), admin());
    }

    /**
     * Lookup by business key instead of id, through the resource's /key route.
     */
    private JsonNode byKey(String base, String... params) throws Exception {
        return getAs(base + "/key", params);
    }

    private String id(String typeKey, String itemCode) throws Exception {
        return byKey(I, "typeKey", typeKey, "itemCode", itemCode).get("id").asText();
    }

    /**
     * For a root item r1 this gives "0|0,<r1 id>": parent "0", and a path of "0" followed by the
     * ids down to the item.
     */
    private String path(String id) throws Exception {
        JsonNode item = getAs(I, "id", id);
        return item.get("parentId").asText() + "|" + item.get("path").asText();
    }

    @Test
    void typeAndDictCrudCopyBatchAndDictsWithTheirItem() throws Exception {
        String tk = "K" + unique();
        postJson(T, Map.of("typeKey", tk, "name", "t"));
        String t = byKey(T, "typeKey", tk).get("id").asText();
        assertEquals(1, getAs(T + "/page", "page", "1", "rows", "5", "typeKey", tk).get("total").asInt());
        putJson(T, Map.of("id", t, "name", "t2"));
        postJson(T + "/copy", Map.of("id", t, "typeKey", tk + "c", "name", "cp"));
        String t2 = byKey(T, "typeKey", tk + "c").get("id").asText();
        assertEquals("t2", getAs(T, "id", t).get("name").asText());
        // The copy must have its own id, and the list must return both the original and the copy.
        assertTrue(getAs(T + "/list").findValuesAsText("id").containsAll(List.of(t, t2)) && !t.equals(t2));
        call(delete(T).param("id", t), admin());
        assertTrue(getAs(T, "id", t).isNull());
        // The same typeKey can be added again after its type is deleted.
        postJson(T, Map.of("typeKey", tk, "name", "t3"));
        call(delete(T + "/batch").param("ids", t2 + "," + byKey(T, "typeKey", tk).get("id").asText()), admin());
        assertTrue(byKey(T, "typeKey", tk + "c").isNull() && byKey(T, "typeKey", tk).isNull());

        postJson(I, Map.of("typeKey", tk, "itemCode", "i", "name", "it"));
        String item = id(tk, "i");
        postJson(D, Map.of("itemId", item, "dictCode", "x1", "name", "n1"));
        assertEquals(1, getAs(D + "/list", "itemId", item).size());
        // every write evicts the item's cached list
        postJson(D, Map.of("itemId", item, "dictCode", "x2", "name", "n2", "serialNumber", 1));
        // The first dict added, with no serialNumber, sorts ahead of x2, whose serialNumber is 1.
        String x1 = getAs(D + "/list", "itemId", item).get(0).get("id").asText();
        putJson(D, Map.of("id", x1, "itemId", item, "name", "n1x"));
        assertEquals("n1x", getAs(D, "id", x1).get("name").asText());
        postJson(D + "/copy", Map.of("id", x1, "itemId", item, "dictCode", "x3", "name", "n3", "serialNumber", 2));
        JsonNode with = getAs(D + "/getDictWithItem", "itemId", item);
        assertEquals("[x1, x2, x3]", with.findValuesAsText("dictCode").toString());
        // The copy gets a new id; it does not reuse x1's.
        assertNotEquals(x1, with.get(2).get("id").asText());
        assertEquals("it", with.get(2).get("item").get("name").asText());
        JsonNode page = getAs(D + "/page", "page", "2", "rows", "1", "itemId", item);
        // With one row per page, page 2 of the three dicts holds x2, so total and code join to
        // "3x2".
        assertEquals("3x2", page.get("total").asText() + page.get("rows").get(0).get("dictCode").asText());
        // Deletes also take itemId, which names the item whose cached list to evict.
        call(delete(D).param("id", x1).param("itemId", item), admin());
        assertEquals("[x2, x3]", getAs(D + "/list", "itemId", item).findValuesAsText("dictCode").toString());
        // Entries 1 and 2 of the earlier read are x2 and x3.
        call(delete(D + "/batch").param("ids", with.get(1).get("id").asText() + "," + with.get(2).get("id").asText()).param("itemId", item), admin());
        assertEquals(0, getAs(D + "/list", "itemId", item).size());
    }

    @Test
    void itemTreeDragRenameCopyAndDelete() throws Exception {
        String tk = "K" + unique();
        // a root saved without id or parent gets both, and shows in the tree
        postJson(I, Map.of("typeKey", tk, "itemCode", "r1", "name", "r1", "serialNumber", 0));
        String r1 = id(tk, "r1");
        // An empty parentId is taken as a root too, which puts r2 second among the tree's roots.
        postJson(I, Map.of("typeKey", tk, "itemCode", "r2", "name", "r2", "parentId", "", "serialNumber", 1));
        postJson(I, Map.of("typeKey", tk, "itemCode", "x", "name", "x", "parentId", r1, "serialNumber", 2));
        String r2 = id(tk, "r2"), x = id(tk, "x");
        // Builds the chain r1, x, y, z, so z sits four levels down in the tree.
        postJson(I, Map.of("typeKey", tk, "itemCode", "y", "name", "y", "parentId", x, "serialNumber", 3));
        String y = id(tk, "y");
        postJson(I, Map.of("typeKey", tk, "itemCode", "z", "name", "z", "parentId", y, "serialNumber", 4));
        String z = id(tk, "z");
        assertEquals("0|0," + r1, path(r1));
        JsonNode tree = getAs(I + "/list/tree", "typeKey", tk);
        assertEquals(r2, tree.get(1).get("id").asText());
        assertEquals(z, tree.get(0).get("children").get(0).get("children").get(0).get("children").get(0).get("id").asText());
        assertEquals(5, getAs(I + "/list", "typeKey", tk).size());
        // inner moves x's subtree under r2; prev / next put y beside the target
        getAs(I + "/drag", "sourceRootId", x, "targetId", r2, "moveType", "inner");
        // Moving x under r2 also rewrites the paths of y and z below it.
        assertEquals(r2 + "|0," + r2 + "," + x, path(x));
        assertEquals(y + "|0," + r2 + "," + x + "," + y + "," + z, path(z));
        // prev puts y beside the root r1, so y becomes a root and its path is just "0," and its
        // id.
        getAs(I + "/drag", "sourceRootId", y, "targetId", r1, "moveType", "prev");
        assertEquals("0|0," + y, path(y));
        // next puts y beside x under r2, and z's path follows y.
        getAs(I + "/drag", "sourceRootId", y, "targetId", x, "moveType", "next");
        assertEquals(y + "|0," + r2 + "," + y + "," + z, path(z));
        assertTrue(getAs(I + "/list", "typeKey", tk).findValuesAsText("path").contains("0," + r2 + "," + y));
        // a missing target stops the drag before any write, and the error reaches the caller
        assertThrows(ServletException.class, () -> getAs(I + "/drag", "sourceRootId", z, "targetId", "nope", "moveType", "inner"));
        assertEquals(y + "|0," + r2 + "," + y + "," + z, path(z));

        putJson(I + "/name", Map.of("id", y, "name", "yy", "typeKey", tk));
        // Only the remark is sent; the name set earlier is kept.
        putJson(I, Map.of("id", x, "remark", "rm", "typeKey", tk));
        assertEquals("yyrm", getAs(I, "id", y).get("name").asText() + byKey(I, "typeKey", tk, "itemCode", "x").get("remark").asText());
        assertEquals(5, getAs(I + "/page", "page", "1", "rows", "2", "typeKey", tk).get("total").asInt());
        // The copy goes under the given parent x, not y's parent, and gets a path of its own.
        postJson(I + "/copy", Map.of("id", y, "typeKey", tk, "itemCode", "yc", "name", "cp", "parentId", x));
        String yc = id(tk, "yc");
        assertEquals(x + "|0," + r2 + "," + x + "," + yc, path(yc));
        call(delete(I).param("id", yc).param("typeKey", tk), admin());
        assertTrue(getAs(I, "id", yc).isNull());
        call(delete(I + "/batch").param("ids", y + "," + z).param("typeKey", tk), admin());
        assertEquals("[r1, r2, x]", getAs(I + "/list", "typeKey", tk).findValuesAsText("itemCode").toString());
        // a target whose id also stands inside an earlier id of its path
        String u = unique();
        // The target's id u also appears inside its parent's id "9"+u, earlier in the target's
        // path.
        postJson(I, Map.of("id", "9" + u, "typeKey", tk, "itemCode", "p", "name", "p"));
        postJson(I, Map.of("id", u, "typeKey", tk, "itemCode", "t", "name", "t", "parentId", "9" + u));
        getAs(I + "/drag", "sourceRootId", r1, "targetId", u, "moveType", "next");
        // r1 ends up under the target's parent "9"+u, beside the target.
        assertEquals("9" + u + "|0,9" + u + "," + r1, path(r1));
    }
}
