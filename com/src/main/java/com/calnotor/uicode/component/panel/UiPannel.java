/*
 * Declares a panel class with no fields, methods or superclass other than Object.
 */
package com.calnotor.uicode.component.panel;

public class UiPannel {
}
