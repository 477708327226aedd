package com.dorbebex.aiopen.base;

/**
 * [中文]
 * R文件<br>
 *
 * [English]
 * R file <br>
 *
 */
public final class R {
    
    private R() {
    
    }
}
