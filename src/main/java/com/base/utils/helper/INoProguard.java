package com.base.utils.helper;

/**
 * 标记接口：实现它的类（远程服务接口、按类名加载的实现类、布局中使用的控件）不参与混淆
 */
public interface INoProguard {
}
