// Stands in for the fweb framework host: the beans the framework hands to its plug-ins.
package com.garvalio.fweb.framework.host;

import com.garvalio.fweb.cache.CacheManager;
import com.garvalio.fweb.cache.MapCacheManager;
import com.garvalio.fweb.data.mybatis.MyDatabaseIdProvider;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;
import com.github.miemiedev.mybatis.paginator.OffsetLimitInterceptor;
import com.github.miemiedev.mybatis.paginator.dialect.MySQLDialect;
import java.io.IOException;
import java.util.Properties;
import javax.sql.DataSource;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
@EnableCaching
@MapperScan(basePackages = "com.garvalio.fweb.**.mapper", sqlSessionFactoryRef = "plusSqlSessionFactory")
public class HostConfig {

    @Bean
    public static Properties pluginProps() {
        return ConfigHelper.getProperties();
    }

    @Bean
    public CacheManager cacheManager() {
        return new MapCacheManager();
    }

    @Bean
    public MyDatabaseIdProvider databaseIdProvider() {
        return new MyDatabaseIdProvider();
    }

    @Bean
    public MybatisSqlSessionFactoryBean plusSqlSessionFactory(DataSource dataSource, MyDatabaseIdProvider databaseIdProvider)
            throws IOException {
        MybatisSqlSessionFactoryBean factory = new MybatisSqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/**/*.xml"));
        factory.setDatabaseIdProvider(databaseIdProvider);
        Properties paging = new Properties();
        paging.setProperty("dialectClass", MySQLDialect.class.getName());
        OffsetLimitInterceptor paginator = new OffsetLimitInterceptor();
        paginator.setProperties(paging);
        MybatisPlusInterceptor plusPaging = new MybatisPlusInterceptor();
        plusPaging.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        // the paginator is set last, so it is the outermost plugin and dao.page gets its PageList
        factory.setPlugins(plusPaging, paginator);
        return factory;
    }

    @Bean
    public FilterRegistrationBean<FwebHostFilter> fwebHostFilter(ApplicationContext context) {
        FilterRegistrationBean<FwebHostFilter> registration = new FilterRegistrationBean<>(new FwebHostFilter(context));
        registration.addUrlPatterns("/*");
        return registration;
    }
}
