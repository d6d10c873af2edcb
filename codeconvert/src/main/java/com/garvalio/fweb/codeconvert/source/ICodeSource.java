package com.garvalio.fweb.codeconvert.source;

public interface ICodeSource {
    /**
     * 通过编号获取名称
     * @param args 编号
     * @return 编号对应的名称
     */
    public String getName(String... args);
}
