package com.garvalio.fweb.codeconvert.config.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garvalio.fweb.codeconvert.config.model.FwebCodeconvert;

/**
    * 码表配置管理  Mapper 接口
    *
*/
public interface CodeconvertMapper extends BaseMapper<FwebCodeconvert> {

}
