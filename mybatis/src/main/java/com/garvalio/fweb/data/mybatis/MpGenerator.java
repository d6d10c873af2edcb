/*
 * Generates MyBatis-Plus entity, mapper, XML, service and REST controller sources for the given
 * MySQL tables. A static block first replaces the default connection settings and output path with
 * values from db.properties on the classes path. generate then refuses to run if the target
 * package directory already exists. Otherwise it builds the global, data source, strategy and
 * package configs and executes the generator. The short generate overload always writes to the
 * static codePath.
 */
package com.garvalio.fweb.data.mybatis;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.generator.AutoGenerator;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.GlobalConfig;
import com.baomidou.mybatisplus.generator.config.PackageConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;
import com.garvalio.fweb.framework.api.utils.IoTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：MybatisPlus代码生成器
 */
public class MpGenerator {

    /**
     * System properties; only user.name is read, to fill in the generated author.
     */
    static Properties prop = System.getProperties();

    static String codePath = "c://mybatis-plus-generator";
    static String dbDriver = "com.mysql.jdbc.Driver";
    static String dbUser = "admin";
    static String dbPassword = "<db-password>";
    static String dbUrl = "jdbc:mysql://localhost/mdb2?useUnicode=true&characterEncoding=UTF-8&allowMultiQueries=true&useSSL=true";
    static {
        // 读取 db.properties 覆盖默认数据源配置
        Properties props = new Properties();
        // If db.properties cannot be opened or read, the IOException is only printed and every
        // default above stays. Once the file loads, a key missing from it sets that setting to
        // null. codePath becomes the classes path with the webapp classes folder swapped for
        // src/main/java, so the output lands in the project sources.
        try (FileInputStream in = new FileInputStream(new File(IoTools.getClassesPath()+"db.properties"))) {
            props.load(in);
            dbDriver = props.getProperty("ds.driver");
            dbUser = props.getProperty("ds.username");
            dbPassword = props.getProperty("ds.password");
            dbUrl = props.getProperty("ds.url");
            codePath = IoTools.getClassesPath().replace("src/main/webapp/WEB-INF/classes","src/main/java");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void generate(String tablePrefixes, String tableNames, String packageName){
        checkCodeDir(codePath, packageName);
        generate(codePath, tablePrefixes, tableNames, packageName);
    }

    /**
     * Builds the package directory under path, adding a slash only when path lacks one, e.g.
     * "/p/src/main/java" and "com.garvalio.demo" give "/p/src/main/java/com/garvalio/demo". An
     * existing directory there aborts the run with a RuntimeException, while a missing path or a
     * plain file passes.
     */
    private static void checkCodeDir(String path, String packageName){
        //判断输出目录是否已经存在
        if(path.endsWith("/")){
            path = path+packageName.replace(".", "/");
        }else{
            path = path+"/"+packageName.replace(".", "/");
        }
        File codeDir = new File(path);
        if(codeDir.exists() && codeDir.isDirectory()){
            throw new RuntimeException("输出目录【" +path + "】已存在，为避免覆盖，终止此次代码生成！");
        }
    }
    /**
     * 生成代码
     * @param codeOutputPath 代码输出目录，为空时使用默认目录
     * @param tablePrefixes 表前缀，逗号分隔
     * @param tableNames 表名称，逗号分隔
     * @param packageName 模块包名
     */
    public static void generate(String codeOutputPath, String tablePrefixes, String tableNames, String packageName) {
        AutoGenerator mpg = new AutoGenerator();

        // 全局配置
        GlobalConfig gc = new GlobalConfig();
        // A null or empty output path falls back to codePath, and the guard below checks whichever
        // directory was chosen.
        if(StringUtils.isNotEmpty(codeOutputPath)){
            gc.setOutputDir(codeOutputPath);
        }else{
            gc.setOutputDir(codePath);
        }
        checkCodeDir(gc.getOutputDir(), packageName);

        // Overwriting is switched on, but the directory check above already stops the run when the
        // package folder exists.
        gc.setFileOverride(true);
        gc.setActiveRecord(true);
        gc.setEnableCache(false);// XML 二级缓存
        gc.setBaseResultMap(true);// XML ResultMap
        gc.setBaseColumnList(false);// XML columList
        gc.setAuthor(prop.getProperty("user.name"));

        // 自定义文件命名，注意 %s 会自动填充表实体属性！
        gc.setMapperName("%sMapper");
        gc.setXmlName("%sMapper");
        gc.setServiceName("%sService");
        gc.setServiceImplName("%sServiceImpl");
        gc.setControllerName("%sController");
        mpg.setGlobalConfig(gc);

        // 数据源配置
        DataSourceConfig dsc = new DataSourceConfig();
        dsc.setDbType(DbType.MYSQL);
        dsc.setDriverName(dbDriver);
        dsc.setUsername(dbUser);
        dsc.setPassword(dbPassword);
        dsc.setUrl(dbUrl);
        mpg.setDataSource(dsc);

        // 策略配置
        StrategyConfig strategy = new StrategyConfig();
        // Both lists are split on commas without trimming, so "t_,sys_" gives the prefixes "t_"
        // and "sys_", and a space after a comma stays part of the name.
        strategy.setTablePrefix(tablePrefixes.split(","));
        strategy.setRestControllerStyle(true);
        strategy.setNaming(NamingStrategy.underline_to_camel);
        strategy.setInclude(tableNames.split(","));
        mpg.setStrategy(strategy);

        // 包配置
        PackageConfig pc = new PackageConfig();
        pc.setParent("com");
        // Every "com." is removed, not only the leading one, e.g. "com.garvalio.demo" gives module
        // "garvalio.demo" under parent "com".
        pc.setModuleName(packageName.replace("com.", ""));
        pc.setEntity("model");
        mpg.setPackageInfo(pc);

        // 执行生成
        mpg.execute();
    }


}
