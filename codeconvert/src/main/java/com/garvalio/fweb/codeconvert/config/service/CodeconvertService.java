/*
 * MyBatis-Plus CRUD service for code-conversion configuration rows, adding one lookup by type.
 */
package com.garvalio.fweb.codeconvert.config.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garvalio.fweb.codeconvert.config.model.FwebCodeconvert;

/**
    * 码表配置管理 服务类
    *
*/
public interface CodeconvertService extends IService<FwebCodeconvert> {
     FwebCodeconvert getCodeconvert(String type);
}
