/*
 * Builds a form component tree. Each createCol method wraps one labelled control in a form item
 * inside a column, and when cached is true it also queues that column in columnList. layoutAllot
 * then turns the queued columns into rows attached to this form, giving each column an equal share
 * of a 24-unit span. fieldOptions is serialized with the form, while cached and columnList are
 * left out of the JSON output.
 */
package com.calnotor.uicode.component.from;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnotor.uicode.component.base.UiBaseComponent;
import com.calnotor.uicode.component.checkboxgroup.UiCheckboxGroup;
import com.calnotor.uicode.component.datepicker.UiDatePicker;
import com.calnotor.uicode.component.fromcol.UiContentCol;
import com.calnotor.uicode.component.fromitem.UiFormItem;
import com.calnotor.uicode.component.fromrow.UiContentRow;
import com.calnotor.uicode.component.input.UiInput;
import com.calnotor.uicode.component.inputnumber.UiInputNumber;
import com.calnotor.uicode.component.iswitch.UiSwitch;
import com.calnotor.uicode.component.radio.UiRadio;
import com.calnotor.uicode.component.radiogroup.UiRadioGroup;
import com.calnotor.uicode.component.select.UiSelect;
import com.calnotor.uicode.component.timepicker.UiTimePicker;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class UiForm extends UiBaseComponent {

    FromOptions fieldOptions = new FromOptions();

    // 是否打开cache，true暂存子对象，false，一次性表单
    @JSONField(serialize = false)
    Boolean cached = false;

    /**
     * Columns are kept in creation order, and layoutAllot reads them by index, so this order
     * becomes their order row by row. Entries stay here after layout until cleanCached runs.
     */
    @JSONField(serialize = false)
    List<UiContentCol> columnList = new ArrayList<>();

    public UiForm() {
        super("Form");
    }

    /**
     * Empties only the queue; rows that layoutAllot already attached to the form stay as its
     * children.
     */
    public void cleanCached(){
        columnList.clear();
    }

    /**
     * When cached is false the column is only returned, not queued, so the caller must place it,
     * and layoutAllot never sees it. cached must not be null, because the if unboxes it.
     */
    private void addCached(UiContentCol column){
        if ( cached ){
            columnList.add(column);
        }
    }

    /**
     * Nesting is column, then form item carrying the caption as its label, then the control; every
     * createCol method below repeats this shape with a different control.
     */
    public UiContentCol createColInput(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiInput input = new UiInput();
        item.addChild(input);
        addCached(col);
        return col;
    }

    public UiContentCol createColInputNumber(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiInputNumber input = new UiInputNumber();
        item.addChild(input);
        addCached(col);
        return col;
    }

    public UiContentCol createColDatePicker(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiDatePicker datePicker = new UiDatePicker();
        item.addChild(datePicker);
        addCached(col);
        return col;
    }

    public UiContentCol createColTimePicker(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiTimePicker timePicker = new UiTimePicker();
        item.addChild(timePicker);
        addCached(col);
        return col;
    }

    public UiContentCol createColRadioGroup(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiRadioGroup radio = new UiRadioGroup();
        item.addChild(radio);
        // The radio group, and the select and checkbox group below, start with the fixed value and
        // text options set here.
        radio.addDataOptions("0001","0001-门店");
        addCached(col);
        return col;
    }

    public UiContentCol createColRadio(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiRadio radio = new UiRadio();
        item.addChild(radio);
        // The radio and the switch get "1" and "0" as their true and false values.
        radio.setTrueValue("1");
        radio.setFalseValue("0");
        addCached(col);
        return col;
    }

    public UiContentCol createColSwitch(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiSwitch iSwitch = new UiSwitch();
        item.addChild(iSwitch);
        iSwitch.setTrueValue("1");
        iSwitch.setFalseValue("0");
        addCached(col);
        return col;
    }


    public UiContentCol createColSelect(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiSelect select = new UiSelect();
        item.addChild(select);
        select.addDataOptions("0001","0001-text");
        select.addDataOptions("0002","0002-text");
        addCached(col);
        return col;
    }

    public UiContentCol createColCheckboxGroup(String caption){
        UiContentCol col = new UiContentCol();
        UiFormItem item = new UiFormItem();
        col.addChild(item);
        item.getFieldOptions().getProps().setLabel(caption);
        UiCheckboxGroup checkboxGroup = new UiCheckboxGroup();
        item.addChild(checkboxGroup);
        checkboxGroup.addDataOptions("0001","0001-text");
        checkboxGroup.addDataOptions("0002","0002-text");
        addCached(col);
        return col;
    }



    /**
     * numberOfColumnPerRow must be positive, since zero throws ArithmeticException at the
     * division. With an empty queue rowCount is 0 and nothing is added.
     */
    public void layoutAllot(int numberOfColumnPerRow){
        int rowCount = columnList.size() / numberOfColumnPerRow;

        // Rounds rowCount up so a partial last row is still made. For example, 5 columns at 2 per
        // row give 5 / 2 = 2, and since 4 < 5 this becomes 3 rows.
        if ( rowCount * numberOfColumnPerRow < columnList.size() ){
            rowCount++;
        }

        for ( int i = 0 ; i < rowCount ; i++ ){
            UiContentRow row = new UiContentRow();
            this.addChild(row);
            // The second condition ends the last row early: in the 5-by-2 case, row index 2 takes
            // only column index 4.
            for( int j = 0 ; j < numberOfColumnPerRow && i * numberOfColumnPerRow + j < columnList.size() ; j ++ ){
                UiContentCol col = columnList.get( i * numberOfColumnPerRow + j );
                // The span is 24 split with integer division, so 2 per row gives 12 each, while 5
                // per row gives 4 each and leaves 4 units unused.
                col.getFieldOptions().getProps().setSpan(24 / numberOfColumnPerRow);
                row.addChild( col );
            }
        }
    }

}
