package com.tellavex.navigationvideoplayer;

/**
 * 可定位流接口
 */
public interface ISeekableStream
{
    /**
     * 得到流的位置
     */
    long getPosition();
    
    /**
     * 设置流的位置
     */
    void setPosition(long value);
    
    /**
     * 得到流的长度
     */
    long getLength();
    
    /**
     * 设置流的长度
     */
    void setLength(long value);
}
