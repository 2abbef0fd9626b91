/*
 * Returns the platform line separator from the line.separator property; its private constructor
 * blocks instances.
 */
package com.tellavex.navigationvideoplayer;

/**
 * 环境辅助类
 */
public class EnvironmentHelper
{
    private EnvironmentHelper()
    {
        // 防止被实例化
    }
    
    /**
     * 操作系统换行符
     */
    public static String newLine()
    {
        return System.getProperty("line.separator");
    }
}
