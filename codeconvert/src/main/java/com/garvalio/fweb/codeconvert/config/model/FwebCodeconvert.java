/*
 * MyBatis-Plus entity for the fweb_codeconvert table. It extends Model, which gives each instance
 * its own active-record persistence methods. Each row keeps a script type, a display name and the
 * full script source as one string. The two LocalDateTime timestamps are not set anywhere in this
 * class.
 */
package com.garvalio.fweb.codeconvert.config.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.time.LocalDateTime;

/**
 * 编码转换脚本：type 为脚本类型(唯一)，fileContent 为实现 ICodeSource 的 Groovy 类源码
 */
@TableName("fweb_codeconvert")
public class FwebCodeconvert extends Model<FwebCodeconvert> {

    /**
     * Model is Serializable, and this fixed value keeps serialized instances readable after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_UUID, MyBatis-Plus generates a UUID string for an id left null on insert, so
     * callers need not set one.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    private String type;

    private String name;

    /**
     * Holds the entire source text in one String, so its size is limited only by the column and
     * memory.
     */
    private String fileContent;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
}
