package com.garvalio.fweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garvalio.fweb.framework.host.FwebApplication;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The started program (real context, real MariaDB) driven through MockMvc, with the login protocol of the README. */
@SpringBootTest(classes = FwebApplication.class)
@AutoConfigureMockMvc
public abstract class WebTestBase {

    protected static final ObjectMapper JSON = new ObjectMapper();
    private static String adminToken;

    @Autowired
    protected MockMvc mvc;

    /** A short unique suffix, so that runs against the same database do not collide. */
    protected static String unique() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    public static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** GET /login/getPublicKey, then POST /login/dologin as a client does; answers the dologin reply. */
    protected JsonNode login(String userCode, String password) throws Exception {
        JsonNode key = call(get("/login/getPublicKey"), null).get("data");
        String session = key.get("sessionId").asText();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.get("publicKey").asText()))));
        String plain = md5Hex(password) + "," + password + "," + key.get("random").asText();
        Map<String, Object> body = jsonBody("userCode", userCode,
                "enPassword", Base64.getEncoder().encodeToString(rsa.doFinal(plain.getBytes(StandardCharsets.UTF_8))), "rememberMe", false);
        return call(post("/login/dologin").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)), session);
    }

    /** The seeded administrator's token (logged in once per test run). */
    protected String admin() throws Exception {
        if (adminToken == null) {
            adminToken = login("admin", "admin123").get("data").get("token").asText();
        }
        return adminToken;
    }

    /** Runs the request with the given session token (none when null) and answers the JSON reply. */
    protected JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        String reply = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return reply.isEmpty() ? JSON.nullNode() : JSON.readTree(reply);
    }

    /** POST with a JSON body as the administrator. */
    protected JsonNode postJson(String url, Object body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)), admin());
    }

    /** A JSON object body from key, value, key, value, … in that order (a null value is kept). */
    protected static Map<String, Object> jsonBody(Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    /** POST as the administrator with a JSON body of key, value, key, value, … (a null value is kept). */
    protected JsonNode postFields(String url, Object... keysAndValues) throws Exception {
        return postJson(url, jsonBody(keysAndValues));
    }

    /** The reply's statusCode as text ("" when it has none). */
    protected static String statusCode(JsonNode reply) {
        return reply.path("statusCode").asText();
    }

    /** The reply's result.data_. */
    protected static JsonNode resultData(JsonNode reply) {
        return reply.get("result").get("data_");
    }

    /** A new list of one field of each item of the list, as text ("" when missing); the key "" means the item's own text. */
    protected static List<String> values(JsonNode list, String key) {
        List<String> found = new ArrayList<>();
        list.forEach(item -> found.add(key.isEmpty() ? item.asText() : item.path(key).asText()));
        return found;
    }

    /** GET with request parameters (name, value, …) as the administrator. */
    protected JsonNode getAs(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(url);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request, admin());
    }
}
