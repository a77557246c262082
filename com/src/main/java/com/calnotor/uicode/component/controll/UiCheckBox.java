package com.calnotor.uicode.component.controll;

/**
 * 多选
 */
public class UiCheckBox {

}
