package com.cloud.cleanjunksdk.cache;

/**
 * One cache rule as read from the rule database: the ids of its root and sub folder, the path
 * under them, an optional file-name pattern, its clean type, description key, category and rule
 * ids, the raw path text and the package it belongs to.
 */
public class JunkItem {

    public String rootId = "";
    public String subId = "";
    public String relativePath = "";
    public boolean regex;
    public String regexPattern = "";
    public int cleanType;
    public String descKey = "";
    public String categoryId = "";
    public int ruleId;
    public String rawPath = "";
    public String packageName = "";

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public boolean isRegex() {
        return regex;
    }

    public void setRegex(boolean regex) {
        this.regex = regex;
    }

    public String getRegexPattern() {
        return regexPattern;
    }

    public void setRegexPattern(String regexPattern) {
        this.regexPattern = regexPattern;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public String getDescKey() {
        return descKey;
    }

    public void setDescKey(String descKey) {
        this.descKey = descKey;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setRawPath(String rawPath) {
        this.rawPath = rawPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
