/*
 * Declares the UiRadioButton type, which has no fields or methods.
 */
package com.calnotor.uicode.component.controll;

public class UiRadioButton {

}
