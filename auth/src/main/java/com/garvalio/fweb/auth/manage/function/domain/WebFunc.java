package com.garvalio.fweb.auth.manage.function.domain;

import com.garvalio.fweb.auth.manage.resource.model.AuthWebFunc;

/**
 * A function (a row of fweb_auth_web_func) as the grant queries answer it.
 */
public class WebFunc extends AuthWebFunc {
}
