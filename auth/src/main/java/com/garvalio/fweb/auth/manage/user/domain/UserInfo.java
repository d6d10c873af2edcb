/*
 * Plain serializable bean for one user's account record: identity, password string, type, contact
 * details, lock state, login window, status and timestamps. Each setter stores the value it is
 * given, including null, with no checks or conversion, and each getter returns it unchanged.
 * Several fields come in pairs: a numeric code and a separate String (userType with userTypeName,
 * isLocked with isLockedName). The class never derives one from the other, so whoever fills the
 * bean must keep each pair consistent. No field depends on another, so the accessors can be called
 * in any order.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class UserInfo implements Serializable {

    private String id;
    private String userCode;
    private String userName;
    private String userPasswd;
    /**
     * Boxed Integer rather than int, so an unset value stays null instead of 0. The same holds for
     * passwdExp, isCertification, isLocked, failedLoginTimes and status.
     */
    private Integer userType;
    /**
     * Filled independently of userType, because nothing here maps the code to this name.
     */
    private String userTypeName;
    private Integer passwdExp;
    private Integer isCertification;
    private String mobilePhone;
    private String email;
    private String tel;
    private Integer isLocked;
    private String isLockedName;
    /**
     * Stored as given; no method here increments it or compares it with any limit.
     */
    private Integer failedLoginTimes;
    /**
     * The setter keeps the Date reference passed in, so later changes to that object show through
     * the getter. The same applies to every Date and Time field here.
     */
    private Date unlockDate;
    /**
     * java.sql.Time models a time of day, unlike the java.util.Date fields. The class never checks
     * that this value comes before loginEndTime.
     */
    private Time loginStartTime;
    private Time loginEndTime;
    private Date latestLoginTime;
    private Integer status;
    private Date createTime;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPasswd() {
        return userPasswd;
    }

    public void setUserPasswd(String userPasswd) {
        this.userPasswd = userPasswd;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public Integer getPasswdExp() {
        return passwdExp;
    }

    public void setPasswdExp(Integer passwdExp) {
        this.passwdExp = passwdExp;
    }

    public Integer getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(Integer isCertification) {
        this.isCertification = isCertification;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Integer isLocked) {
        this.isLocked = isLocked;
    }

    public String getIsLockedName() {
        return isLockedName;
    }

    public void setIsLockedName(String isLockedName) {
        this.isLockedName = isLockedName;
    }

    public Integer getFailedLoginTimes() {
        return failedLoginTimes;
    }

    public void setFailedLoginTimes(Integer failedLoginTimes) {
        this.failedLoginTimes = failedLoginTimes;
    }

    public Date getUnlockDate() {
        return unlockDate;
    }

    public void setUnlockDate(Date unlockDate) {
        this.unlockDate = unlockDate;
    }

    public Time getLoginStartTime() {
        return loginStartTime;
    }

    public void setLoginStartTime(Time loginStartTime) {
        this.loginStartTime = loginStartTime;
    }

    public Time getLoginEndTime() {
        return loginEndTime;
    }

    public void setLoginEndTime(Time loginEndTime) {
        this.loginEndTime = loginEndTime;
    }

    public Date getLatestLoginTime() {
        return latestLoginTime;
    }

    public void setLatestLoginTime(Date latestLoginTime) {
        this.latestLoginTime = latestLoginTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
