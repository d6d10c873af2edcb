/*
 * Starts the whole program through the shared web test base and checks that its login endpoints
 * answer. The public-key reply must carry a key and a random value, and the captcha endpoint must
 * serve a JPEG. The seeded admin account must log in, and the returned token must open a protected
 * endpoint. The token flows only within the third test; the tests share no state.
 */
package com.garvalio.fweb.auth.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.fweb.WebTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** The build issue's jobs: the program starts with its schema and seed, and the login protocol works. */
class StartAndLoginTest extends WebTestBase {

    @Test
    void publicKeyAnswersKeyAndRandom() throws Exception {
        // The second argument of call is the token; null sends this request without one, as the
        // key must be fetchable before login.
        JsonNode reply = call(get("/login/getPublicKey"), null);
        assertEquals("10200", reply.get("code").asText());
        assertFalse(reply.get("data").get("publicKey").asText().isEmpty());
        assertFalse(reply.get("data").get("random").asText().isEmpty());
    }

    @Test
    void captchaIsAJpegAndItsConfigAnswers() throws Exception {
        assertEquals("10200", call(get("/login/captcha/captchaConfig"), null).get("code").asText());
        MockHttpServletResponse image = mvc.perform(get("/login/captcha/captcha")).andReturn().getResponse();
        assertEquals("image/jpeg", image.getContentType());
        byte[] bytes = image.getContentAsByteArray();
        // Only the first two bytes are checked: 0xFF 0xD8 is the JPEG start-of-image marker, and
        // the length test keeps both index reads in range.
        assertTrue(bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
    }

    @Test
    void seededAdministratorLogsInAndTheTokenIsAccepted() throws Exception {
        JsonNode reply = login("admin", "admin123");
        assertEquals("10200", reply.get("code").asText());
        String token = reply.get("data").get("token").asText();
        // The token from the login reply is handed to call, and the user info read back with it
        // must name the account that logged in.
        assertEquals("admin", resultData(call(get("/login/getLoginUserInfo"), token)).get("userCode").asText());
        // Sent straight through mvc with no token, a protected path must answer HTTP 401.
        assertEquals(401, mvc.perform(get("/auth/user")).andReturn().getResponse().getStatus());
    }
}
