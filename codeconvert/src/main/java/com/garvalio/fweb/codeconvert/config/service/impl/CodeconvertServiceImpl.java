/*
 * Looks up a code-conversion configuration by type through a read-through cache. It checks the
 * codeConvertCache entry first and only queries the database on a miss, then stores the result
 * under that type. A missing type ends in an assertion failure instead of a null return.
 */
package com.garvalio.fweb.codeconvert.config.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garvalio.fweb.cache.CacheManager;
import com.garvalio.fweb.codeconvert.config.mapper.CodeconvertMapper;
import com.garvalio.fweb.codeconvert.config.model.FwebCodeconvert;
import com.garvalio.fweb.codeconvert.config.service.CodeconvertService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
    * 码表配置管理 服务实现类
    *
*/
@Service
public class CodeconvertServiceImpl extends ServiceImpl<CodeconvertMapper, FwebCodeconvert> implements CodeconvertService {

    final String CACHE_NAME = "codeConvertCache";
    @Autowired
    CacheManager cacheManager;

    @Override
    public FwebCodeconvert getCodeconvert(String type) {
        FwebCodeconvert fc = null;
        // A wrapper that exists but holds null counts as a miss, so the row is queried again.
        if(cacheManager.getCache(CACHE_NAME).get(type)!=null){
            fc = (FwebCodeconvert) cacheManager.getCache(CACHE_NAME).get(type).get();
            if(fc != null){
                return fc;
            }
        }
        fc= new FwebCodeconvert().selectOne(new QueryWrapper<FwebCodeconvert>().eq("type",type));
        // Stored even when null; on the next call the check above treats that entry as a miss.
        cacheManager.getCache(CACHE_NAME).put(type,fc);
        // Throws when no row has this type, so callers never receive null.
        Assert.notNull(fc,"\u627e\u4e0d\u5230\u7f16\u7801\u8f6c\u6362\u7c7b\u578b"+type+"\uff0c\u5fc5\u987b\u6307\u5b9a\u6709\u6548\u7684\u7f16\u7801\u8f6c\u6362\u7c7b\u578b\u3010type\u3011");
        return fc;
    }
}
