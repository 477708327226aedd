/*
 * Constant holder for one dimension resource id; the private constructor prevents instances.
 */
package com.dorbebex.aiopen.base;

/**
 * [中文]
 * 维度资源类<br>
 *
 */
public final class R$dimen {
    /**
     * 48dip
     */
    public static final int lib_base_48_dip = 2131166303;
    
    private R$dimen() {
    
    }
}
