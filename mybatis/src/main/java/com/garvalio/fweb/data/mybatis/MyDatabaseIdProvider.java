/*
 * Supplies MyBatis's database id as the lowercased value injected from pluginProps['db.database'],
 * e.g. "MySQL" becomes "mysql"; the DataSource argument is ignored, and the properties passed to
 * setProperties are only stored.
 */
package com.garvalio.fweb.data.mybatis;

import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.springframework.beans.factory.annotation.Value;

/**
 * 描述：获取MyDatabase信息，返回配置的数据库标识
 */
public class MyDatabaseIdProvider implements DatabaseIdProvider {

    Properties props;
    @Value("#{pluginProps['db.database']}")
    private String database;

    public String getDatabaseId(DataSource dataSource) throws SQLException {
        return database.toLowerCase();
    }

    public void setProperties(Properties properties) {
        this.props = properties;
    }
}
