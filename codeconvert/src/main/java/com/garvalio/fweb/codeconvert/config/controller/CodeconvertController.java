/*
 * REST endpoints under /codeconfig list, create and update FwebCodeconvert configuration rows.
 * Listing reads straight through the service's mapper without caching. The two write endpoints
 * stamp timestamps and persist through the entity's own insert or updateById. They then evict
 * entries from the Spring cache named codeConvertCache, the same name the service implementation
 * reads and fills, so later lookups reload from the database.
 */
package com.garvalio.fweb.codeconvert.config.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garvalio.fweb.codeconvert.CodeSourceScriptHelper;
import com.garvalio.fweb.codeconvert.config.model.FwebCodeconvert;
import com.garvalio.fweb.codeconvert.config.service.CodeconvertService;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CacheConfig(cacheManager = "cacheManager", cacheNames = "codeConvertCache")
@RestController
@RequestMapping("/codeconfig")
public class CodeconvertController {
    @Autowired
    CodeconvertService codeService;

    @GetMapping("/configs")
    public QueryResult<FwebCodeconvert> getConfigs(@RequestParam String code){
        // Matches the type column with a LIKE built from the given code and returns every matching
        // row unpaged.
        List<FwebCodeconvert> configs = codeService.getBaseMapper().selectList(new QueryWrapper<FwebCodeconvert>().like("type","%"+code+"%"));
        QueryResult<FwebCodeconvert> qr  = new QueryResult<>();
        qr.setData(configs);
        // Total is just the size of the returned list, not a separate count query.
        qr.setTotal(new Long(configs.size()));
        return qr;
    }

    /**
     * Evicts only the entry keyed by the new row's type; entries for other types stay cached.
     */
    @CacheEvict(key = "#convert.type")
    @PostMapping("/newScript")
    public Object newScript(@RequestBody FwebCodeconvert convert){
        convert.setCreateTime(LocalDateTime.now());
        convert.setUpdateTime(LocalDateTime.now());
        convert.insert();
        return ExecutionResult.SUCCESSRESULT;
    }

    /**
     * Clears the whole cache rather than one key, so entries under the row's previous type are
     * dropped too.
     */
    @CacheEvict(allEntries = true)
    @PostMapping("/saveScript")
    public Object saveScript(@RequestBody FwebCodeconvert convert){
        convert.setUpdateTime(LocalDateTime.now());
        convert.updateById();
        // Besides the Spring cache, also resets CodeSourceScriptHelper through its static clear.
        clearScriptCache();
        return ExecutionResult.SUCCESSRESULT;
    }

    private void clearScriptCache() {
        CodeSourceScriptHelper.clear();
    }


}
