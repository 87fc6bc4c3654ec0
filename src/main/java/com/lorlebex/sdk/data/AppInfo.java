package com.lorlebex.sdk.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The scan verdict of one package or apk file: the server's risk score (0 to 10; 6 and more is a
 * risk, 8 and more a danger; -1 when there is no score), virus name and summary, and the upload
 * and deep-scan requests the server made. Serializable, since ServiceBk broadcasts it as an extra.
 */
public class AppInfo implements Serializable {
    public String packageName;
    public String md5;
    public String apkPath;
    public long apkSize;
    public String certSha1;
    public String appName;
    public String versionName;
    public String source;
    public int score;
    public String virusName;
    public String[] summary;
    public int upload;
    public int deepScan;

    public AppInfo(String packageName, String md5) {
        this.packageName = packageName;
        this.md5 = md5;
    }

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public String[] getSummary() {
        return summary;
    }

    public void setSummary(String[] summary) {
        this.summary = summary;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getDeepScan() {
        return deepScan;
    }

    public void setDeepScan(int deepScan) {
        this.deepScan = deepScan;
    }

    /**
     * A PkgInfo carrying this app's name, md5, path and size; deepScan reloads the stored one by
     * md5.
     */
    public PkgInfo getPkgInfo() {
        PkgInfo pkgInfo = new PkgInfo(packageName);
        pkgInfo.setMd5(md5);
        pkgInfo.setApkPath(apkPath);
        pkgInfo.setSize(apkSize);
        pkgInfo.setCertSha1(certSha1);
        pkgInfo.setVersionName(versionName);
        return pkgInfo;
    }

    /**
     * The stored verdict as sent by reportDeviceInfo; the context is not needed for it.
     */
    public JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", packageName);
            json.put("md5", md5);
            json.put("size", apkSize);
            json.put("cert_sha1", certSha1);
            json.put("source", source);
            json.put("virus_score", score);
            json.put("virus_name", virusName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
