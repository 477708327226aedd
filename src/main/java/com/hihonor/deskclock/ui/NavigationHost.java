package com.hihonor.deskclock.ui;

/**
 * 底部导航的宿主标记接口。
 */
public interface NavigationHost {
}
