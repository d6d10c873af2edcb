/*
 * Spring service bean that supplies MyBatis-Plus ServiceImpl's generic CRUD for AuthGroupuser on
 * top of AuthGroupuserMapper, adding no methods of its own.
 */
package com.garvalio.fweb.auth.manage.groupuser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garvalio.fweb.auth.manage.groupuser.mapper.AuthGroupuserMapper;
import com.garvalio.fweb.auth.manage.groupuser.model.AuthGroupuser;
import com.garvalio.fweb.auth.manage.groupuser.service.AuthGroupuserService;

import org.springframework.stereotype.Service;

@Service
public class AuthGroupuserServiceImpl extends ServiceImpl<AuthGroupuserMapper,AuthGroupuser> implements AuthGroupuserService {
}
