/*
 * Marker contract for user operations; it declares no methods yet.
 */
package com.garvalio.fweb.security.api.auth.service;

public interface UserService {
}
