/*
 * Integration tests, run in the Spring context that WebTestBase sets up, cover four areas: the
 * key-value cache client taken from the singleton CacheClientFactory, the MyBatis DAO and a
 * mapper's paging, the source generator, and several main methods. Tests that change state shared
 * across the JVM restore it in finally blocks. That state is the factory's pools, the paging bound
 * to the thread by ParametersContextHolder, and System.out. Keys and row ids are made distinct
 * with unique(), so counts and lookups see only what the test itself wrote.
 */
package com.garvalio.fweb.data.mybatis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.manage.groupuser.model.AuthGroupuser;
import com.garvalio.fweb.auth.manage.groupuser.mapper.AuthGroupuserMapper;
import com.garvalio.fweb.auth.manage.common.util.DocUtil;
import com.garvalio.fweb.cached.api.core.CacheClient;
import com.garvalio.fweb.cached.api.config.Config;
import com.garvalio.fweb.cached.api.config.ConfigureFromProperty;
import com.garvalio.fweb.cached.api.config.HostAndPort;
import com.garvalio.fweb.cached.api.core.CacheClientFactory;
import com.garvalio.fweb.cached.api.core.SpringContextListener;
import com.garvalio.fweb.cached.api.exception.CacheException;
import com.garvalio.fweb.cached.local.MapCacheClientPool;
import com.garvalio.fweb.codeconvert.CodeSourceScriptHelper;
import com.garvalio.fweb.commons.sort.dict.domain.SortDict;
import com.garvalio.fweb.framework.api.commons.ParametersContextHolder;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContextException;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/** The cache client (cached), the DAO and the code generator (mybatis), the small mains. */
class DataJobsTest extends WebTestBase {

    @Autowired
    MybatisDao dao;

    @Autowired
    SqlSessionTemplate sqlSession;

    @Autowired
    AuthGroupuserMapper groupusers;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * The pool the factory is handed back after the setup-error test has tried to install a
     * failing one.
     */
    @Autowired
    MapCacheClientPool pool;

    /** Round trips; a timeout expires, a later write without one does not; del removes. */
    @Test
    void cacheClientRoundTripsExpiresAndDeletes() throws Exception {
        // The factory is a JVM-wide singleton, so this client comes from whatever pools were last
        // set on it.
        CacheClient client = CacheClientFactory.getInstance().getResource();
        String k = "k" + unique();
        client.setBytes(k, new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, client.getBytes(k));
        // Map.of gives an immutable map that is not a HashMap; copying it into a HashMap lets the
        // read ask for HashMap.class and compare by equals. The key k is reused, so this write
        // replaces the bytes stored above.
        HashMap<String, Object> value = new HashMap<>(Map.of("n", 1L, "s", "值"));
        client.setSerializable(k, value);
        assertEquals(value, client.getSerializable(k, HashMap.class));
        // Both keys get a timeout of 50, well under the 120 ms sleep, so both would expire. The
        // untimed write to k right after replaces the timed value, and k still reads z after the
        // sleep, so a later write without a timeout drops the earlier expiry.
        client.setString(k + "t", "x", 50);
        client.setString(k, "y", 50);
        client.setString(k, "z");
        assertEquals("x", client.getString(k + "t"));
        Thread.sleep(120);
        assertNull(client.getString(k + "t"));
        assertEquals("z", client.getString(k));
        client.del(k);
        assertNull(client.getString(k));
    }

    /** Host lists are read around spaces; no pool, or a pool that cannot start, reaches the caller. */
    @Test
    void cacheClientSetupErrorsReachTheCaller() throws Exception {
        // Entries are split on commas, with spaces trimmed around each entry and around the port,
        // so " b: 6380" becomes host b and port 6380. Comparing as a Set asserts nothing about
        // order.
        assertEquals(Set.of("a:6379", "b:6380"), new ConfigureFromProperty().parseHosts(" a:6379 , b: 6380").stream()
                .map(host -> host.getHost() + ":" + host.getPort()).collect(Collectors.toSet()));
        // A refreshed context with no beans offers no cache pool, and setApplicationContext must
        // reject it with ApplicationContextException.
        StaticApplicationContext none = new StaticApplicationContext();
        none.refresh();
        assertThrows(ApplicationContextException.class, () -> new SpringContextListener().setApplicationContext(none));
        // Overriding init to throw makes setPools fail while starting the pool; the CacheException
        // has to reach the caller as a RuntimeException.
        MapCacheClientPool down = new MapCacheClientPool() {
            @Override
            public void init(Config config, Set<HostAndPort> hosts) throws CacheException {
                throw new CacheException("down");
            }
        };
        try {
            assertThrows(RuntimeException.class, () -> CacheClientFactory.getInstance().setPools(Map.of("down", down)));
        } finally {
            // setPools acts on the shared singleton, so the real pool is put back under its
            // class-name key even when the assertion fails, and later tests in the JVM get working
            // clients.
            CacheClientFactory.getInstance().setPools(Map.of(MapCacheClientPool.class.getName(), pool));
        }
    }

    /** Page slices by the request's page/rows with the total; FwebPage too, and it pages a mapper's select; tables; the databaseId. */
    @Test
    void daoPagesListsTablesAndUsesTheDatabaseId() {
        // A fresh itemId keeps the count to the five rows saved here: dictCode c0 to c4 with
        // serialNumber 0 to 4.
        String item = unique();
        for (int i = 0; i < 5; i++) {
            dao.save("fweb.commons.sort.dict.saveSortDict", Map.of("id", item + i, "itemId", item, "dictCode", "c" + i, "serialNumber", i));
        }
        // The page and rows parameters are bound to this thread as for a web request. Page 2
        // (1-based) of size 2 covers rows 3 and 4 of 5, the dicts c2 and c3, while the total still
        // counts all 5.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("page", "2");
        request.setParameter("rows", "2");
        ParametersContextHolder.bind(request);
        try {
            QueryResult page = dao.page("fweb.commons.sort.dict.getSortDictPage", new HashMap<>(Map.of("itemId", item)));
            assertEquals(5L, page.getTotal());
            assertEquals(List.of("c2", "c3"), ((List<?>) page.getRows()).stream()
                    .map(dict -> ((SortDict) dict).getDictCode()).collect(Collectors.toList()));
            // The test expects a FwebPage made without arguments to carry the bound page and rows,
            // here 2 and 2.
            FwebPage<?> fwebPage = new FwebPage<>();
            assertEquals(2L, fwebPage.getCurrent());
            assertEquals(2L, fwebPage.getSize());
            // Two groupuser rows with the same user_id are written with plain JDBC. The explicit
            // FwebPage(1, 1) wins over the bound paging, so the mapper's select returns one record
            // while the total counts both.
            jdbc.update("insert into fweb_auth_groupuser (id, user_id) values (?, ?), (?, ?)", item + 0, item, item + 1, item);
            FwebPage<?> first = groupusers.selectPage(new FwebPage<>(1, 1), new QueryWrapper<AuthGroupuser>().eq("user_id", item));
            assertEquals(1, first.getRecords().size());
            assertEquals(2L, first.getTotal());
        } finally {
            // The paging lives in a ThreadLocal; clearing it keeps page 2 of size 2 from applying
            // to later queries on this thread.
            ParametersContextHolder.clear();
        }
        // Without a name, the tables of the current schema are listed. Naming information_schema
        // lists that schema instead, which has TABLES but not this program's table.
        assertTrue(dao.getAllTables().contains("fweb_sort_dict"));
        List<?> other = dao.getAllTables("information_schema");
        assertTrue(other.contains("TABLES") && !other.contains("fweb_sort_dict"));
        // MyBatis chooses statements by this databaseId, and the test pins it to mysql.
        assertEquals("mysql", sqlSession.getConfiguration().getDatabaseId());
    }

    /** Entity, mapper, service and controller of a table; an existing package is not overwritten. */
    @Test
    void generatorWritesTheSourcesOfATable(@TempDir Path out) throws Exception {
        // Each run generates a new package into a temporary directory. The prefix fweb_ is dropped
        // from the table name, so fweb_codeconvert gives Codeconvert and its Mapper, Service and
        // Controller classes.
        String pkg = "com.gen" + unique();
        MpGenerator.generate(out.toString(), "fweb_", "fweb_codeconvert", pkg);
        Path dir = out.resolve(pkg.replace('.', '/'));
        assertTrue(Files.readString(dir.resolve("model/Codeconvert.java")).contains("@TableName(\"fweb_codeconvert\")"));
        for (String file : List.of("mapper/CodeconvertMapper.java", "service/CodeconvertService.java", "controller/CodeconvertController.java")) {
            assertTrue(Files.exists(dir.resolve(file)), file);
        }
        // Generating into the same package again must fail rather than overwrite the files just
        // written.
        assertThrows(RuntimeException.class, () -> MpGenerator.generate(out.toString(), "fweb_", "fweb_codeconvert", pkg));
    }

    /** The small mains run and print their lines. */
    @Test
    void smallMainsRun() throws Exception {
        // System.out is swapped for an autoflushing UTF-8 stream, so the mains' output, non-ASCII
        // text included, decodes with the same charset. The original stream is restored in finally
        // even if a main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // Each main is called with null arguments, so none of them may read args.
            com.garvalio.fweb.commons.sort.Test.main(null);
            com.garvalio.fweb.data.mybatis.Test.main(null);
            DocUtil.main(null);
            CodeSourceScriptHelper.main(null);
        } finally {
            System.setOut(stdout);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // Four markers for the output of the four mains; passing text as the message shows the
        // whole capture when one is missing.
        assertTrue(text.contains("hello Waf") && text.contains("MySqlDialect") && text.contains("agreementTemplate")
                && text.contains("演示用户"), text);
    }
}
