package com.melnoza.bjghw.callback;

/**
 * 定义一个接口通用的
 * <T> 代表数据类型的泛型
 */
public interface IGlobalCallback<T> {
    /**
     * Called with whatever argument the registering side expects; T fixes its type.
     */
    void executeCallback(T args);
}
