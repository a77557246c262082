/*
 * Assembles a sample document page in a designer and prints its fastjson serialization. The page
 * has a model whose sheetid and shopid are empty, one named data source, and an up-down layout
 * holding a toolbar, a card that wraps the form, and a panel that wraps the grid. The standalone
 * select, radio group and checkbox group follow the layout as extra top-level fields. main only
 * serializes what buildDesigner returns.
 */
package com.dorritor.examples;

import com.alibaba.fastjson.JSON;
import com.calnotor.uicode.component.UiDesigner;
import com.calnotor.uicode.component.base.UiBaseComponent;
import com.calnotor.uicode.component.button.UiButton;
import com.calnotor.uicode.component.checkboxgroup.UiCheckboxGroup;
import com.calnotor.uicode.component.datasource.UiDataSource;
import com.calnotor.uicode.component.ecard.UiECard;
import com.calnotor.uicode.component.from.UiForm;
import com.calnotor.uicode.component.grid.GridColumn;
import com.calnotor.uicode.component.grid.UiGrid;
import com.calnotor.uicode.component.panel.UiFillPanel;
import com.calnotor.uicode.component.panel.UiUpDownLayout;
import com.calnotor.uicode.component.radiogroup.UiRadioGroup;
import com.calnotor.uicode.component.select.UiSelect;
import com.calnotor.uicode.component.toolbar.UiToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面设计器: 组装一个单据页面并输出前端使用的JSON
 */
public class FormExample {

    public static UiDesigner buildDesigner() {
        UiDesigner designer = new UiDesigner();
        Map<String, Object> model = new HashMap<>();
        // Empty strings rather than nulls, so both keys appear in the serialized model.
        model.put("sheetid", "");
        model.put("shopid", "");
        designer.setModel(model);
        designer.addDataSource("shopList", new UiDataSource());

        UiToolbar toolbar = new UiToolbar();
        toolbar.addChild(new UiButton("查询"));

        UiForm form = new UiForm();
        // Caching is turned on because, according to the tests, an uncached form ends with no rows
        // after layoutAllot.
        form.setCached(true);
        form.createColInput("单据号");
        form.createColInputNumber("数量");
        form.createColDatePicker("单据日期");
        form.createColTimePicker("时间");
        form.createColRadioGroup("门店类型");
        form.createColRadio("是否审核");
        form.createColSwitch("启用");
        form.createColSelect("门店");
        form.createColCheckboxGroup("标记");
        // Nine columns at three per row give three rows, and each column spans 8 of the 24 grid
        // units.
        form.layoutAllot(3);
        UiECard card = new UiECard();
        card.addChild(form);

        UiGrid grid = new UiGrid();
        GridColumn sheetColumn = new GridColumn();
        sheetColumn.setField("sheetid");
        sheetColumn.setTitle("单据号");
        grid.addColumn(sheetColumn);
        GridColumn shopColumn = new GridColumn();
        shopColumn.setField("shopname");
        shopColumn.setTitle("门店");
        grid.addColumn(shopColumn);
        UiFillPanel fillPanel = new UiFillPanel();
        fillPanel.addChild(grid);

        // The order of the children is the page order: toolbar first, then the card with the form,
        // then the grid panel.
        UiUpDownLayout layout = new UiUpDownLayout();
        layout.addChild(toolbar);
        layout.addChild(card);
        layout.addChild(fillPanel);

        UiSelect select = new UiSelect();
        select.addDataOptions("S01", "一号店");
        select.addDataOptions("S02", "二号店");
        UiRadioGroup radioGroup = new UiRadioGroup();
        // The three-argument overload also sets the option's size; the two-argument form leaves
        // size null and out of the JSON.
        radioGroup.addDataOptions("1", "正常", "small");
        UiCheckboxGroup checkboxGroup = new UiCheckboxGroup();
        checkboxGroup.addDataOptions("A", "加急");

        // The option controls sit beside the layout in fields rather than inside any form column.
        List<UiBaseComponent> fields = new ArrayList<>();
        fields.add(layout);
        fields.add(select);
        fields.add(radioGroup);
        fields.add(checkboxGroup);
        designer.setFields(fields);
        return designer;
    }

    public static void main(String[] args) {
        System.out.println(JSON.toJSONString(buildDesigner()));
    }
}
