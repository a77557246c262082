/*
 * Turns a flat JSON parameter object into a Mongo-style Query and runs it as SQL through
 * JdbcTemplate. On the JSON path, query(params) has the converter build criteria, initPageSort add
 * paging, sort and the projection, and baseCreateQuery merge them. It then hands the result to
 * query(Query), where QuerySelectBeanExtractor yields the SQL and its parameters and
 * BeanPropertyRowMapper maps the rows onto the model class. Sort and projection names are checked
 * against the fields of the model and its superclasses, and a bad name raises
 * ServiceRuntimeException code 10006.
 */
package com.product.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.product.exception.ServiceRuntimeException;
import com.product.model.BeanConstant;
import com.product.model.ServiceSession;
import com.product.service.QueryConvertHandler;
import com.product.storage.parser.QuerySelectBeanExtractor;
import com.product.storage.parser.QuerySelectExtractor;
import com.product.util.MapAs;
import com.dorritor.core.component.BaseComponent;
import com.dorritor.core.component.CustomQueryConvert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.annotation.Transient;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * 基于JdbcTemplate的查询实现，将Mongo风格的查询转换为SQL执行
 *
 */
public class JdbcTemplateQuery implements TemplateQuery {
    private static final Logger log = LoggerFactory.getLogger(JdbcTemplateQuery.class);

    private JdbcTemplate jdbcTemplate;

    /**
     * Set to a CustomQueryConvert in init; query(params) uses it both to turn parameters into
     * criteria and to merge them into the final Query.
     */
    private QueryConvertHandler convert; //查询条件的转换器，默认CustomQueryConvert
    //内部的处理参数，可用于控制查询字段
    private Map<String, Integer> identifyMap;

    private void init() {
        // Keys are the control parameters that initPageSort reads itself; the map goes to
        // convert.onConvert together with the parameters.
        this.identifyMap = MapAs.of("fields", 1
                , "order_direction", 1
                , "order_field", 1
                , "page_no", 1
                , "page_size", 1);
        convert = new CustomQueryConvert();
    }

    /**
     * The only way to create an instance, since the constructor is private.
     */
    public static TemplateQuery with(JdbcTemplate jdbcTemplate) {
        return new JdbcTemplateQuery(jdbcTemplate);
    }

    private JdbcTemplateQuery(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
        // init must run here, or convert and identifyMap stay null and the first query(params)
        // call fails.
        init();
    }

    private <T> String[] checkFields(String[] paramFields, Set<String> returnSet, Class<T> classzz) {
        List<Field> modelFields = new ArrayList<>();
        //包括父类的字段
        for (Class<?> modelClass = classzz; modelClass != null; modelClass = modelClass.getSuperclass()) {
            modelFields.addAll(Arrays.asList(modelClass.getDeclaredFields()));
        }
        return BaseComponent.checkFields(paramFields, returnSet, modelFields.toArray(new Field[0]));
    }

    private void checkOrderFields(String[] orderFields, Class<?> classzz) {
        // Allowed names come from fetchAllDeclaredField, so statics and @Transient fields are
        // rejected, and an @Field-mapped field must be named by its mapped value.
        Set<String> columns = new HashSet<>(Arrays.asList(fetchAllDeclaredField(classzz, new StringBuffer()).toString().split(",")));
        Set<String> set = new HashSet<>();
        for (String orderField : orderFields) {
            // Each name is compared trimmed, so "a, b" passes, but a rejected name is reported as
            // sent, spaces kept.
            if (!columns.contains(orderField.trim()))
                set.add(orderField);
        }
        // All bad names are collected first, so one error names every one of them.
        if (set.size() > 0)
            throw new ServiceRuntimeException("10006", String.format("order_field\u7684\u3010%1$s\u3011\u8bf7\u6c42\u53c2\u6570\u9519\u8bef", String.join(",", set)));
    }

    /**
     * Reads page_no, page_size, order_field, order_direction and fields from the parameters and
     * writes paging, sort and the projection into query; session is not used.
     */
    private <T> void initPageSort(ServiceSession session,
                                  Query query,
                                  JSONObject paramsObject,
                                  Class<T> classzz) {
        Sort order = null;
        //拼装分页及排序
        Integer pageno = BeanConstant.QueryPage.DEFAULT_PAGENO;
        Integer pageSize = BeanConstant.QueryPage.DEFAULT_PAGESIZE;
        if (paramsObject.containsKey("page_no")) {
            // page_no is 1-based while PageRequest is 0-based: page_no 3 becomes page 2, and
            // page_no 0 becomes -1, which the check below lifts to 0.
            pageno = paramsObject.getInteger("page_no") - 1;
        }
        if (paramsObject.containsKey("page_size")) {
            // page_size is passed on unchecked; PageRequest.of throws IllegalArgumentException for
            // a size below 1.
            pageSize = paramsObject.getInteger("page_size");
        }
        if (pageno < 0) {
            pageno = 0;
        }
        // A sort is built only when order_field is non-empty; an order_direction without an
        // order_field is ignored.
        if (paramsObject.containsKey("order_field") && !StringUtils.isEmpty(paramsObject.get("order_field"))) {
            //拼排序条件
            if (paramsObject.containsKey("order_direction") && !StringUtils.isEmpty(paramsObject.get("order_direction"))) {
                String[] dirs = paramsObject.getString("order_direction").split(",");
                String[] flds = paramsObject.getString("order_field").split(",");
                checkOrderFields(flds, classzz);
                List<Sort.Order> lst = new ArrayList<>();
                // Directions pair with fields by position, and unmatched fields default to
                // ascending: order_field "a,b,c" with order_direction "desc" gives a DESC, b ASC,
                // c ASC, and surplus directions are dropped. Sort.Direction.fromString throws for
                // a word other than asc or desc.
                for (int i = 0; i < flds.length; i++) {
                    if (i < dirs.length)
                        lst.add(new Sort.Order(Sort.Direction.fromString(dirs[i]), flds[i].trim()));
                    else
                        lst.add(Sort.Order.by(flds[i].trim()));
                }
                order = Sort.by(lst);
            } else {
                String[] orderFlds = paramsObject.getString("order_field").split(",");
                checkOrderFields(orderFlds, classzz);
                order = Sort.by(Arrays.stream(orderFlds).map(String::trim).toArray(String[]::new));
            }
        }
        org.springframework.data.mongodb.core.query.Field flds = query.fields();
        //拼装返回字段
        if (paramsObject.containsKey("fields")
                && !StringUtils.isEmpty(paramsObject.get("fields"))) {
            String[] paramFields = paramsObject.getString("fields").split(",");
            //参数fields的异常字段集合
            Set<String> set = new HashSet<>();
            // The checked names replace the raw split, and any that are blank after trimming are
            // skipped below.
            paramFields = checkFields(paramFields, set, classzz);
            if (set.size() > 0)
                throw new ServiceRuntimeException("10006", String.format("fields\u7684\u3010%1$s\u3011\u8bf7\u6c42\u53c2\u6570\u9519\u8bef", String.join(",", set)));
            for (int i = 0; i < paramFields.length; i++) {
                if (!StringUtils.isEmpty(paramFields[i].trim()))
                    flds.include(paramFields[i].trim());
            }
        } else {
            // Without a fields parameter the projection holds only "*".
            flds.include("*");
        }
        //设置分页
        query.with(PageRequest.of(pageno, pageSize));
        // Paging is always set, with the defaults if no page parameters came; sort only when
        // order_field was given.
        if (order != null) {
            //设置排序
            query.with(order);
        }
    }

    /**
     * Criteria are built before paging and sort are added, and the return value of baseCreateQuery
     * replaces query before it is run.
     */
    @Override
    public <T> List<T> query(ServiceSession session,
                             JSONObject paramsObject,
                             String collectionName,
                             Class<T> classzz) {
        //创建查询条件
        List<Criteria> criteriaList = convert.onConvert(paramsObject, identifyMap, classzz);
        //创建资源
        Query query = new Query();
        //拼装查询分页信息
        initPageSort(session, query, paramsObject, classzz);
        query = convert.baseCreateQuery(query, criteriaList);
        log.debug("before:{} \r\nafter:{}", JSON.toJSONString(paramsObject), query.toString());
        return query(session, query, collectionName, classzz);
    }

    @Override
    public <T> T queryFirst(ServiceSession session,
                            JSONObject paramsObject,
                            String collectionName,
                            Class<T> classzz) {
        // Overwrites any paging in the caller's paramsObject, which keeps page_no 1 and page_size
        // 1 afterwards, asking for the first page of one row.
        paramsObject.put("page_no", 1);
        paramsObject.put("page_size", 1);
        List<T> dataList = query(session, paramsObject, collectionName, classzz);
        Optional<T> responseOptional = dataList.stream().findFirst();
        if (responseOptional.isPresent()) {
            return responseOptional.get();
        }
        // Returns null, not an exception, when nothing matches.
        return null;
    }

    @Override
    public <T> List<T> query(ServiceSession session, Query query,
                             String collectionName,
                             Class<T> classzz) {
        // The extractor derives the SQL text and its bound parameters from the Query and
        // collectionName; BeanPropertyRowMapper then fills a new classzz per row through its
        // setters, matching column names to properties.
        QuerySelectExtractor extractor = new QuerySelectBeanExtractor<>(collectionName, query, "", classzz);
        String querySQL = extractor.getQueryForSQL();
        return jdbcTemplate.query(querySQL, new BeanPropertyRowMapper<T>(classzz), extractor.getParameters());
    }

    @Override
    public <T> T queryFirst(ServiceSession session, Query query,
                            String collectionName,
                            Class<T> classzz) {
        // No limit is added here, unlike the parameter-based queryFirst, so every row the Query
        // selects is mapped before the first is taken.
        List<T> dataList = query(session, query, collectionName, classzz);
        Optional<T> responseOptional = dataList.stream().findFirst();
        if (responseOptional.isPresent()) {
            return responseOptional.get();
        }
        return null;
    }

    /**
     * Returns the first column, in fetchAllDeclaredField order (subclass before superclass),
     * spelled entid, entId or ent_id, or null if there is none.
     */
    public String getBeanEntCol(Class<?> classzz) {
        StringBuffer sb = new StringBuffer();
        fetchAllDeclaredField(classzz, sb);
        String[] cols = sb.toString().split(",");
        List<String> entCols = Arrays.asList("entid", "entId", "ent_id");
        for (String col : cols) {
            if (entCols.contains(col)) {
                return col;
            }
        }
        return null;
    }

    public StringBuffer fetchAllDeclaredField(Class<?> classDefine, StringBuffer sb) {
        Field[] flds = classDefine.getDeclaredFields();
        for (Field fld : flds) {
            //过滤掉静态属性
            if (!Modifier.isStatic(fld.getModifiers())) {
                String fldname = fld.getName();
                boolean istransient = false;
                Annotation[] annos = fld.getAnnotations();
                for (Annotation ann : annos) {
                    if (ann instanceof Transient) {
                        // @Transient excludes the field even if an @Field annotation was read
                        // before it.
                        istransient = true;
                        break;
                    } else if (ann instanceof org.springframework.data.mongodb.core.mapping.Field) {
                        // Mapped fields are listed by their stored name, which is what order_field
                        // must then use.
                        fldname = ((org.springframework.data.mongodb.core.mapping.Field) ann).value();

                    }
                }
                if (!istransient) {
                    sb.append(fldname + ",");
                }
            }
        }
        //存在父类时，递归
        if (classDefine.getSuperclass() != null) {
            // Recursion ends at the class whose superclass is null, Object for ordinary classes.
            fetchAllDeclaredField(classDefine.getSuperclass(), sb);
        }
        //去最后一个字符
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb;
    }

}
