/*
 * Lists the routing failures, each tied to a fixed human-readable reason.
 */
package androidx.arch.router.service;

/**
 * 发生的错误类型
 */
public enum ErrorType {
    /**
     * 校验路由原型失败
     */
    INVALIDATE_SCHEMA("Schema is not right!please check router table."),
    /**
     * 校验Uri失败
     */
    INVALIDATE_URI("uri is not right!"),
    /**
     * 非法的Context
     */
    INVALIDATE_CONTEXT("context is not right! just only activity or fragment!"),

    IP_NOT_FOUND("not found uri,parse ip error!Check address table once more");

    /**
     * The reason is set once per constant and can be read through the public field or through
     * getReason.
     */
    public final String reason;

    ErrorType(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
