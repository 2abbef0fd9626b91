package com.tellavex.navigationvideoplayer;

/**
 * 枚举接口
 */
public interface Enumeration
{
    /**
     * 得到枚举的数值
     */
    int getValue();
}
