/*
 * Spring configuration that turns on annotation-driven transactions and AspectJ proxying, and
 * wraps the injected MyBatis-Plus session factory bean in a single SqlSessionTemplate bean.
 */
package com.garvalio.fweb.data.mybatis;

import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@EnableAspectJAutoProxy
public class MybatisConfigration {

    @Autowired
    private MybatisSqlSessionFactoryBean plusSqlSessionFactory;

    /**
     * Filled by a SpEL lookup of the 'db.database' key in the pluginProps bean, so that bean must
     * exist in the context.
     */
    @Value("#{pluginProps['db.database']}")
    private String database;

    /**
     * Exposes the MyBatis-Plus session factory as the SqlSessionTemplate that MybatisDaoSupport
     * autowires, so the DAO uses the same mappers and configuration.
     */
    @Bean
    public SqlSessionTemplate getSqlSessionTemplate() throws Exception {
        // getObject() returns the factory the bean built; any exception it throws makes this
        // bean's creation fail.
        return new SqlSessionTemplate(plusSqlSessionFactory.getObject());
    }
}
