/*
 * Builds UI component trees, serializes each with fastjson, parses the result back and checks its
 * shape with JSONPath, so these tests fix the JSON contract the front end reads rather than the
 * Java getters. The nineColumnForm helper makes one cached form with nine kinds of column in a
 * fixed order and lays them out; the tests that use it change only the number of columns per row.
 * Form layout, caching, designer parts and option lists are each checked by a separate test.
 */
package com.calnotor.uicode.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.calnotor.uicode.component.base.FieldLabelValue;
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
import com.calnotor.uicode.component.radiogroup.DataOptionItem;
import com.calnotor.uicode.component.radiogroup.UiRadioGroup;
import com.calnotor.uicode.component.select.UiSelect;
import com.calnotor.uicode.component.toolbar.UiToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UiComponentJsonTest {

    /**
     * Makes a round trip through a JSON string, so assertions see exactly the serialized keys,
     * including renamed keys and fields dropped from the output.
     */
    private static JSONObject json(Object component) {
        return JSON.parseObject(JSON.toJSONString(component));
    }

    /**
     * The caching flag matters: onlyACachedFormKeepsColumnsUntilCleaned shows that an uncached
     * form has no children after layoutAllot. The order in which columns are created here fixes
     * the label and control order that every test asserts.
     */
    private static UiForm nineColumnForm(int columnsPerRow) {
        UiForm form = new UiForm();
        form.setCached(true);
        form.createColInput("单据号");
        form.createColInputNumber("数量");
        form.createColDatePicker("日期");
        form.createColTimePicker("时间");
        form.createColRadioGroup("类型");
        form.createColRadio("审核");
        form.createColSwitch("启用");
        form.createColSelect("门店");
        form.createColCheckboxGroup("标记");
        form.layoutAllot(columnsPerRow);
        return form;
    }

    @Test
    void formPlacesItsColumnsInRowsOfLabelledControls() {
        // With 3 columns per row, the nine columns become 3 rows of 3, and each Col spans 8
        // because 24 / 3 = 8.
        JSONObject form = json(nineColumnForm(3));
        assertEquals("Form", form.getString("type"));
        assertEquals("no-verify", JSONPath.eval(form, "$.fieldOptions.class"));
        assertEquals("100", JSONPath.eval(form, "$.fieldOptions.props['label-width']"));
        // The caching flag and the raw column list must not appear in the serialized form; only
        // the laid-out children do.
        assertFalse(form.containsKey("cached"));
        assertFalse(form.containsKey("columnList"));

        JSONArray rows = form.getJSONArray("children");
        assertEquals(3, rows.size());
        List<String> labels = new ArrayList<>();
        List<String> controls = new ArrayList<>();
        // Walks the rows in order, so labels and control types are gathered in the order the
        // columns were created.
        for (int i = 0; i < rows.size(); i++) {
            assertEquals("Row", rows.getJSONObject(i).getString("type"));
            JSONArray cols = rows.getJSONObject(i).getJSONArray("children");
            assertEquals(3, cols.size());
            for (int j = 0; j < cols.size(); j++) {
                assertEquals("Col", cols.getJSONObject(j).getString("type"));
                assertEquals(8, JSONPath.eval(cols.getJSONObject(j), "$.fieldOptions.props.span"));
                JSONObject item = cols.getJSONObject(j).getJSONArray("children").getJSONObject(0);
                assertEquals("FormItem", item.getString("type"));
                labels.add((String) JSONPath.eval(item, "$.fieldOptions.props.label"));
                controls.add(item.getJSONArray("children").getJSONObject(0).getString("type"));
            }
        }
        assertEquals(Arrays.asList("单据号", "数量", "日期", "时间", "类型", "审核", "启用", "门店", "标记"), labels);
        // Each kind of column serializes under its own tag, for example the switch as "i-switch"
        // and the select as "ESelect".
        assertEquals(Arrays.asList("Input", "InputNumber", "DatePicker", "TimePicker", "ERadioGroup", "Radio",
                "i-switch", "ESelect", "ECheckboxGroup"), controls);
        // $[0].children[1] is the second column, the number input, and its props are expected to
        // carry active-change true.
        assertEquals(true, JSONPath.eval(rows, "$[0].children[1].children[0].children[0].fieldOptions.props['active-change']"));
        // The plain input in the first column is expected to serialize its props as an empty
        // object.
        assertEquals(new JSONObject(), JSONPath.eval(rows, "$[0].children[0].children[0].children[0].fieldOptions.props"));
    }

    @Test
    void layoutAllotPutsTheRemainderInALastRow() {
        JSONArray rows = json(nineColumnForm(2)).getJSONArray("children");
        assertEquals(5, rows.size());
        JSONArray lastRow = rows.getJSONObject(4).getJSONArray("children");
        assertEquals(1, lastRow.size());
        assertEquals(12, JSONPath.eval(lastRow, "$[0].fieldOptions.props.span"));
        assertEquals("标记", JSONPath.eval(lastRow, "$[0].children[0].fieldOptions.props.label"));
    }

    @Test
    void onlyACachedFormKeepsColumnsUntilCleaned() {
        // An uncached form is expected to have no child rows after layoutAllot.
        UiForm once = new UiForm();
        once.createColInput("单据号");
        once.layoutAllot(1);
        assertTrue(once.getChildren().isEmpty());

        UiForm form = new UiForm();
        form.setCached(true);
        form.createColInput("单据号");
        form.layoutAllot(1);
        form.createColInput("数量");
        // After cleanCached, the column list is empty even though a column was added after the
        // first layout; the next layoutAllot(1) is still expected to leave exactly one child row.
        form.cleanCached();
        assertTrue(form.getColumnList().isEmpty());
        form.layoutAllot(1);
        assertEquals(1, form.getChildren().size());
    }

    @Test
    void designerWritesItsLayoutParts() {
        UiDesigner designer = new UiDesigner();
        designer.setModel(Collections.singletonMap("sheetid", "S001"));
        designer.addDataSource("shopList", new UiDataSource());
        UiToolbar toolbar = new UiToolbar();
        toolbar.addChild(new UiButton("查询"));
        UiGrid grid = new UiGrid();
        for (String field : Arrays.asList("sheetid", "shopname")) {
            GridColumn column = new GridColumn();
            column.setField(field);
            column.setTitle(field + "-title");
            grid.addColumn(column);
        }
        UiFillPanel fillPanel = new UiFillPanel();
        fillPanel.addChild(grid);
        UiUpDownLayout layout = new UiUpDownLayout();
        layout.addChild(toolbar);
        layout.addChild(new UiECard());
        layout.addChild(fillPanel);
        designer.setFields(Collections.<UiBaseComponent>singletonList(layout));

        JSONObject page = json(designer);
        // The model map and the named data sources appear as the model and datasource objects
        // beside fields.
        assertEquals("S001", JSONPath.eval(page, "$.model.sheetid"));
        assertTrue(page.getJSONObject("datasource").containsKey("shopList"));
        JSONArray parts = (JSONArray) JSONPath.eval(page, "$.fields[0].children");
        // The up-down layout is expected under the exact tag string BasicListLauout.
        assertEquals("BasicListLauout", JSONPath.eval(page, "$.fields[0].type"));
        // The toolbar renders as a div with class action-p in the action slot, and the button's
        // text is written into domProps.innerText.
        assertEquals("div", JSONPath.eval(parts, "$[0].type"));
        assertEquals("action-p", JSONPath.eval(parts, "$[0].fieldOptions.class"));
        assertEquals("action", JSONPath.eval(parts, "$[0].fieldOptions.slot"));
        assertEquals("Button", JSONPath.eval(parts, "$[0].children[0].type"));
        assertEquals("查询", JSONPath.eval(parts, "$[0].children[0].fieldOptions.domProps.innerText"));
        assertEquals("ECard", JSONPath.eval(parts, "$[1].type"));
        // The card is expected to carry the dis-hover attribute set to true even though the test
        // sets nothing on it.
        assertEquals(true, JSONPath.eval(parts, "$[1].fieldOptions.attrs['dis-hover']"));
        assertEquals("FillPanel", JSONPath.eval(parts, "$[2].type"));
        JSONObject gridJson = (JSONObject) JSONPath.eval(parts, "$[2].children[0]");
        assertEquals("vxe-grid", gridJson.getString("type"));
        assertEquals(true, JSONPath.eval(gridJson, "$.fieldOptions.props['auto-resize']"));
        // JSONPath over columns.field collects the field of every column in the order addColumn
        // received them.
        assertEquals(Arrays.asList("sheetid", "shopname"), JSONPath.eval(gridJson, "$.fieldOptions.props.columns.field"));
        assertEquals("shopname-title", JSONPath.eval(gridJson, "$.fieldOptions.props.columns[1].title"));
    }

    @Test
    void optionControlsWriteTheirOptionsInOrder() {
        UiSelect select = new UiSelect();
        // This overload takes the value first and the label second: S01 becomes the value and 一号店
        // the label.
        select.addDataOptions("S01", "一号店");
        FieldLabelValue second = new FieldLabelValue();
        second.setValue("S02");
        second.setLabel("二号店");
        select.addDataOptions(second);
        assertEquals(JSON.parseArray("[{\"label\":\"一号店\",\"value\":\"S01\"},{\"label\":\"二号店\",\"value\":\"S02\"}]"),
                JSONPath.eval(json(select), "$.fieldOptions.props.dataOptions"));

        UiRadioGroup radioGroup = new UiRadioGroup();
        DataOptionItem first = new DataOptionItem();
        first.setCode("1");
        radioGroup.addDataOptions(first);
        radioGroup.addDataOptions("2", "二");
        radioGroup.addDataOptions("3", "三", "small");
        assertEquals(JSON.parseArray("[{\"code\":\"1\"},{\"code\":\"2\",\"name\":\"二\"},{\"code\":\"3\",\"name\":\"三\",\"size\":\"small\"}]"),
                JSONPath.eval(json(radioGroup), "$.fieldOptions.props.dataOptions"));

        UiCheckboxGroup checkboxGroup = new UiCheckboxGroup();
        checkboxGroup.addDataOptions("A", "加急");
        checkboxGroup.addDataOptions("B", "退货");
        // JSONPath over dataOptions.value gathers the value of every checkbox option in order.
        assertEquals(Arrays.asList("A", "B"), JSONPath.eval(json(checkboxGroup), "$.fieldOptions.props.dataOptions.value"));

        // With layoutAllot(9) a single row holds all nine columns at indices 0 to 8; indices 5 and
        // 6 are the radio and the switch, whose true and false values are expected to default to
        // "1" and "0".
        List<UiBaseComponent> cols = nineColumnForm(9).getChildren().get(0).getChildren();
        for (int i : new int[]{5, 6}) {
            // Each Col wraps a FormItem, which wraps the control, so the control is two levels of
            // children below the column.
            JSONObject control = json(cols.get(i).getChildren().get(0).getChildren().get(0));
            assertEquals("1", JSONPath.eval(control, "$.fieldOptions.props['true-value']"));
            assertEquals("0", JSONPath.eval(control, "$.fieldOptions.props['false-value']"));
        }
    }
}
