/*
 * Serializable holder of update details: a boxed force flag, download location, digest, version,
 * size, update marker, change log and package name. It does no checks or conversions. Callers read
 * the values through the getters and decide what to do with them.
 */
package com.melnoza.bjghw.bean;

import java.io.Serializable;

public class Version implements Serializable {

    //是否强制更新
    private Boolean constraint;
    //apk文件地址
    private String apkFileUrl;
    //最新版本对应MD5
    private String newMd5;
    //最新版本
    private String newVersion;
    //目标文件的大小
    private String targetSize;
    //是否需要更新
    private String update;
    //更新日志
    private String updateLog;
    /**
     * Plain text; nothing here compares it with an installed package.
     */
    private String packageName;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    /**
     * Returns a Boolean that is null until set. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean getConstraint() {
        return constraint;
    }

    public void setConstraint(Boolean constraint) {
        this.constraint = constraint;
    }

    /**
     * Returned as stored; this class neither computes nor checks any digest.
     */
    public String getNewMd5() {
        return newMd5;
    }

    public void setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * The size is text, so any numeric use needs parsing by the caller.
     */
    public String getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    /**
     * Returns text, not a boolean; the values that mean yes or no are decided by the caller.
     */
    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
