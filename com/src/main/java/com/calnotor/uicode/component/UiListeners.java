package com.calnotor.uicode.component;

/**
 * 代表全局事件
 */
public class UiListeners {

}
