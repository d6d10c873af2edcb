/*
 * Small entry point that creates MyBatis-Plus's MySQL pagination dialect through the IDialect
 * interface and prints its runtime class name.
 */
package com.garvalio.fweb.data.mybatis;

import com.baomidou.mybatisplus.extension.plugins.pagination.dialects.IDialect;
import com.baomidou.mybatisplus.extension.plugins.pagination.dialects.MySqlDialect;

public class Test {

    /**
     * Prints the fully qualified class name of MySqlDialect.
     */
    public static void main(String[] args) {
        IDialect dialect = new MySqlDialect();
        System.out.println(dialect.getClass().getName());
    }
}
