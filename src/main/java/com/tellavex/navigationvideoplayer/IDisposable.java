package com.tellavex.navigationvideoplayer;

/**
 * 释放接口
 */
public interface IDisposable
{
    /**
     * 执行释放操作
     */
    void dispose();
}
