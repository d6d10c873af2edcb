/*
 * Drives login, logout, lock handling, online sessions and the access filter over HTTP as a client
 * would, each test creating its own fresh users. Reply codes are read from code or statusCode,
 * whichever the reply has; successful logins and logouts give 10200, and the checked login
 * failures give codes from 10401 to 10407. Feature switches such as captcha, the auth filter and
 * jsonp are set as system properties around one step and removed afterwards.
 */
package com.garvalio.fweb.auth.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import com.garvalio.fweb.auth.cache.SecurityCacheManager;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;
import javax.servlet.http.Cookie;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Login, logout, password checks, unlock, online sessions and access control. */
class LoginJobsTest extends WebTestBase {

    /**
     * Read directly to get the captcha the server stored for a session, which the test cannot read
     * from the image.
     */
    @Autowired
    SecurityCacheManager securityCacheManager;
    /**
     * Reads session records by token, to compare last-access times.
     */
    @Autowired
    SessionDAO sessionDAO;

    /**
     * Like Runnable but allowed to throw checked exceptions, so step lambdas can call the throwing
     * helpers.
     */
    interface Step { void run() throws Exception; }

    /** Runs the step with a plug-in setting switched, then restores it. */
    static void with(String key, String value, Step step) throws Exception {
        // clearProperty removes the key outright, so a value set before the step is not brought
        // back afterwards.
        System.setProperty(key, value);
        try {
            step.run();
        } finally {
            System.clearProperty(key);
        }
    }

    /** A new user (password 123456) through /user/adduserinfo: {code, id}. */
    String[] newUser() throws Exception {
        String code = "u" + unique();
        JsonNode reply = postJson("/user/adduserinfo", Map.of("userCode", code, "userName", "N" + code, "userType", "1",
                "passwdExp", "0", "isCertification", "0", "mobilePhone", "1"));
        // userId is read from the top level of the add reply.
        return new String[] {code, reply.get("userId").asText()};
    }

    /** dologin in session s with the md5 part, random and captcha given (null md5/random: the right ones), without rememberMe. */
    String dologin(String s, String user, String pw, String md5, String random, String captcha) throws Exception {
        // s is sent as the token header both here and on the dologin post, so the key, its random
        // and the login share one server session.
        JsonNode key = call(get("/login/getPublicKey"), s).get("data");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.get("publicKey").asText()))));
        // The plaintext is the md5 part, the password and the random joined by commas; a wrong md5
        // or random lets a test provoke the mismatch check.
        String plain = (md5 != null ? md5 : md5Hex(pw)) + "," + pw + "," + (random != null ? random : key.get("random").asText());
        String en = Base64.getEncoder().encodeToString(rsa.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        // Map.of rejects null values, so captcha must not be null; tests pass "" when no captcha
        // is checked.
        return code(call(post("/login/dologin").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(
                Map.of("userCode", user, "enPassword", en, "captcha", captcha))), s));
    }

    static String code(JsonNode reply) {
        // Some replies carry code and others statusCode; whichever is present is returned as text.
        return reply.get(reply.has("code") ? "code" : "statusCode").asText();
    }

    String token(String user) throws Exception {
        return login(user, "123456").get("data").get("token").asText();
    }

    /**
     * Unlike call, this returns the raw response, so tests can check HTTP status, headers and
     * redirects rather than a JSON body.
     */
    MockHttpServletResponse send(MockHttpServletRequestBuilder request, String token) throws Exception {
        return mvc.perform(token == null ? request : request.header("token", token)).andReturn().getResponse();
    }

    JsonNode data(String url, Map<String, ?> body) throws Exception {
        return resultData(postJson(url, body));
    }

    @Test
    void dologinAnswersEachCheckedError() throws Exception {
        String[] u = newUser();
        // An unknown user and a wrong password both give 10401, so the reply does not tell them
        // apart.
        assertEquals("10401", code(login("nobody" + unique(), "123456")));
        assertEquals("10401", code(login(u[0], "wrong1")));
        // A plaintext whose md5 part does not match the password, or whose random is not the
        // session's, gives 10407; each check uses a new session.
        assertEquals("10407", dologin(unique(), u[0], "123456", md5Hex("other"), null, ""));
        assertEquals("10407", dologin(unique(), u[0], "123456", null, "x1", ""));
        // A one-second window just after midnight makes a login at other times give 10406;
        // widening it to the whole day lets the lock check run next.
        postJson("/user/setlogintime", Map.of("userCode", u[0], "loginStarTimeStr", "00:00:00", "loginEndTimeStr", "00:00:01"));
        assertEquals("10406", code(login(u[0], "123456")));
        postJson("/user/setlogintime", Map.of("userCode", u[0], "loginStarTimeStr", "00:00:00", "loginEndTimeStr", "23:59:59"));
        // Locking the account makes even the right password give 10403.
        postJson("/user/lockuserinfo", Map.of("id", u[1], "isLocked", "1"));
        assertEquals("10403", code(login(u[0], "123456")));
    }

    @Test
    void retryLimitLocksTheAccountAndUnlockReleasesIt() throws Exception {
        String[] u = newUser();
        // The retry limit comes from the plug-in configuration, so the loop fails exactly that
        // many times.
        int max = Integer.parseInt((String) ConfigHelper.getConfig("security.login.passwd.MaxRetryCount"));
        for (int i = 0; i < max; i++) {
            assertEquals("10401", code(login(u[0], "wrong1")));
        }
        // After the limit is reached the right password gives 10404 and the account is flagged
        // locked; unLockPasswd then lets the same login give 10200.
        assertEquals("10404", code(login(u[0], "123456")));
        assertEquals(1, data("/user/queryuserdetail", Map.of("id", u[1])).get("isLocked").asInt());
        assertEquals("10200", code(postJson("/login/unLockPasswd", Map.of("userCode", u[0]))));
        assertEquals("10200", code(login(u[0], "123456")));
    }

    @Test
    void captchaIsCheckedWhenSwitchedOn() throws Exception {
        String[] u = newUser();
        // A random string serves as the session for the captcha requests and for the login.
        String s = unique();
        with("security.login.captchaFlag", "true", () -> {
            // Requesting the image stores a captcha for session s; a wrong answer gives 10405.
            send(get("/login/captcha/captcha"), s);
            assertEquals("10405", dologin(s, u[0], "123456", null, null, "wrong"));
            // A new captcha is requested, and its value is then read from the once cache under
            // security.login.captcha. followed by the session.
            send(get("/login/captcha/captcha"), s);
            Object captcha = securityCacheManager.getCache("onceCache").get("security.login.captcha." + s);
            newUser(); // a user change must not wipe pending captchas
            assertEquals("10200", dologin(s, u[0], "123456", null, null, (String) captcha));
        });
    }

    @Test
    void logoutEndsTheSessionInTokenAndCookieMode() throws Exception {
        String[] u = newUser();
        // Ends a session first in token mode, then with the token also sent as the JSESSIONID
        // cookie; either way the ended token then gets 401 on /auth/user.
        String t = token(u[0]);
        assertEquals(u[0], resultData(call(get("/login/getLoginUserInfo"), t)).get("userCode").asText());
        assertEquals("10200", code(call(post("/login/logout"), t)));
        assertEquals(401, send(get("/auth/user"), t).getStatus());
        String c = token(u[0]);
        assertEquals("10200", code(call(post("/login/logout").cookie(new Cookie("JSESSIONID", c)), c)));
        assertEquals(401, send(get("/auth/user"), c).getStatus());
    }

    @Test
    void passwordStrengthLevels() throws Exception {
        // Without a password parameter the reply is 10201 instead of a level.
        assertEquals("10201", code(call(get("/login/checkPasswdStrong"), null)));
        // Each example adds one character class: lower case only is easy, with digits mid, with an
        // upper-case letter strong, and with a symbol verystrong.
        for (String[] c : new String[][] {{"abcdefgh", "easy"}, {"abc12345", "mid"}, {"Abc12345", "strong"}, {"Abc1234!", "verystrong"}}) {
            assertEquals(c[1], call(get("/login/checkPasswdStrong").param("password", c[0]), null).get("data").asText());
        }
    }

    @Test
    void onlineSessionsAreListedAndForcedOut() throws Exception {
        String[] u = newUser();
        // Two logins of the same user give two sessions, both listed and both ended by
        // forceLogout.
        String t = token(u[0]), t2 = token(u[0]);
        // a token in use keeps its session alive
        Date loggedIn = sessionDAO.readSession(t).getLastAccessTime();
        // The 10 ms pause makes the later access time strictly after the time read at login.
        Thread.sleep(10);
        send(get("/auth/user"), t);
        assertTrue(sessionDAO.readSession(t).getLastAccessTime().after(loggedIn));
        JsonNode rows = getAs("/sessions/list", "userName", "N" + u[0]).get("rows");
        assertEquals(Set.of(t, t2), Set.copyOf(values(rows, "sessionId")));
        // forceLogout without a userCode gives 10201; an unknown user still gives 10200.
        assertEquals("10201", code(postJson("/sessions/forceLogout", Map.of())));
        assertEquals("10200", code(postJson("/sessions/forceLogout", Map.of("userCode", "nobody" + unique()))));
        assertEquals("10200", code(postJson("/sessions/forceLogout", Map.of("userCode", u[0]))));
        assertEquals(401, send(get("/auth/user"), t).getStatus());
        assertEquals(401, send(get("/auth/user"), t2).getStatus());
        // total is 0 once both sessions are gone.
        assertEquals(0, getAs("/sessions/list", "userName", "N" + u[0]).get("total").asInt());
    }

    @Test
    void authOnPassesGrantedUrlsOnly() throws Exception {
        String[] u = newUser();
        // Loads the security plug-in's resources, so the queries below find the function groups
        // M-SESSION-0001 and M-ROLE-0001.
        postJson("/resources/load?pluginId=fweb-security", Map.of());
        String sessGroup = data("/func/queryinfo", Map.of("funcGroupCode", "M-SESSION-0001")).get(0).get("id").asText();
        String roleGroup = data("/func/queryinfo", Map.of("funcGroupCode", "M-ROLE-0001")).get(0).get("id").asText();
        // Menu m1 belongs to the session group and m2 to the role group; the user gets m1 directly
        // and m2 only through a role.
        String m1 = postJson("/menu/insertmenu", Map.of("menuCode", unique(), "menuName", "m", "parentMenuId", "0", "funcGroupId", sessGroup)).get("id").asText();
        String m2 = postJson("/menu/insertmenu", Map.of("menuCode", unique(), "menuName", "m", "parentMenuId", "0", "funcGroupId", roleGroup)).get("id").asText();
        postJson("/user/authusermenu", Map.of("userIds", List.of(u[1]), "menuIds", List.of(m1), "authType", "1", "operationType", "1"));
        String um = data("/user/queryuserleafmenulist", Map.of("userId", u[1], "parentMenuId", "0", "authType", "1")).get(0).get("userMenuId").asText();
        // Within m1 the user is granted only the sessions/list function, and through the role,
        // within m2, only role/queryrolelist.
        postJson("/user/authusermenufunc", Map.of("userMenuIds", List.of(um), "funcIds", List.of(func(sessGroup, "sessions/list")), "authType", "1", "operationType", "1"));
        String roleCode = "r" + unique();
        postJson("/role/addroleinfo", Map.of("roleCode", roleCode, "roleName", roleCode));
        String role = data("/role/queryrolelist", Map.of("roleCode", roleCode)).get(0).get("id").asText();
        postJson("/role/authrolemenu", Map.of("roleIds", List.of(role), "menuIds", List.of(m2), "authType", "1", "operationType", "1"));
        String rm = data("/role/queryroleleafmenulist", Map.of("roleId", role, "parentMenuId", "0", "authType", "1")).get(0).get("roleMenuId").asText();
        postJson("/role/authrolemenufunc", Map.of("roleMenuIds", List.of(rm), "funcIds", List.of(func(roleGroup, "role/queryrolelist")), "authType", "1", "operationType", "1"));
        postJson("/user/authuserrole", Map.of("userIds", List.of(u[1]), "roleIds", List.of(role), "authType", "1", "operationType", "1"));
        String t = token(u[0]);
        MockHttpServletRequestBuilder roles = post("/role/queryrolelist").contentType(MediaType.APPLICATION_JSON).content("{}");
        with("security.auth.on-off", "on", () -> {
            // With the filter on, sessions/list passes without a menuId and under m1, but not
            // under m2, which does not grant that function. role/queryrolelist passes through the
            // role, and forceLogout, never granted, gives 403.
            assertEquals(200, send(get("/sessions/list"), t).getStatus());
            assertEquals(200, send(get("/sessions/list").param("menuId", m1), t).getStatus());
            assertEquals(403, send(get("/sessions/list").param("menuId", m2), t).getStatus());
            assertEquals(200, send(roles, t).getStatus());
            assertEquals(403, send(post("/sessions/forceLogout"), t).getStatus());
            // the menu's page passes the filter (no page is served here: 404)
            assertEquals(404, send(get("/view/fweb-security/ac/session").param("menuId", m1), t).getStatus());
            // A view outside the granted menus is redirected to unauthorized.html instead of
            // getting a 403.
            assertTrue(send(get("/view/other"), t).getRedirectedUrl().endsWith("/unauthorized.html"));
        });
        // Deleting the role and flushing the user's cached rights withdraws role/queryrolelist, so
        // the same request now gets 403.
        postJson("/role/deleteroleinfo", Map.of("id", role));
        getAs("/auth/flushAuthCache", "userId", u[1]);
        with("security.auth.on-off", "on", () -> assertEquals(403, send(roles, t).getStatus()));
    }

    /**
     * Finds a function id by its funcUrl within one group, and fails the test with that url when
     * no function matches.
     */
    String func(String group, String url) throws Exception {
        for (JsonNode f : data("/func/querywebfuncdetail", Map.of("funcGroupId", group))) {
            if (url.equals(f.get("funcUrl").asText())) {
                return f.get("id").asText();
            }
        }
        throw new AssertionError(url);
    }

    @Test
    void viewsRedirectToLoginAndPreflightsAreAnsweredWithJsonp() throws Exception {
        // Without a token, a view request is redirected to login.html.
        assertTrue(send(get("/view/x"), null).getRedirectedUrl().endsWith("/login.html"));
        // only the allowed origins are echoed, and only with jsonp on
        assertNull(send(options("/sessions/list").header("Origin", "http://a.test"), null).getHeader("Access-Control-Allow-Origin"));
        // a.test is listed second, after a comma and a space, and is still matched and echoed.
        with("security.jsonp.on-off", "true", () -> with("security.jsonp.allowed-origins", "http://b.test, http://a.test", () -> {
            MockHttpServletResponse r = send(options("/sessions/list").header("Origin", "http://a.test"), null);
            assertEquals(200, r.getStatus());
            assertEquals("http://a.test", r.getHeader("Access-Control-Allow-Origin"));
            assertFalse(r.getHeader("Access-Control-Allow-Methods").isEmpty());
            assertNull(send(options("/sessions/list").header("Origin", "http://c.test"), null).getHeader("Access-Control-Allow-Origin"));
            // A real request from an origin not on the list is still served with 200, but without
            // the allow-origin header.
            r = send(get("/sessions/list").header("Origin", "http://c.test"), admin());
            assertEquals(200, r.getStatus());
            assertNull(r.getHeader("Access-Control-Allow-Origin"));
        }));
    }
}
