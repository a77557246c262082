/*
 * Compiles three in-memory sources with the DmlStatementProcessor and GenerateTagProcessor
 * annotation processors, loads the generated classes from a temporary directory, and runs them
 * against an in-memory H2 database. The mapper interface yields a GoodsMapperImpl built on
 * NamedParameterJdbcTemplate. Each model extending BaseSheetHeadModel yields a service, an
 * interface and an exposer named after its table. Tests reach the generated code only through
 * reflection, since none of it exists when this class compiles. compileAndCreateTables must run
 * first, because it fills the shared loader and jdbcTemplate fields every test uses.
 */
package com.dorritor.core.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.product.model.isce.BaseSheetHeadModel;
import com.product.query.JdbcTemplateQuery;
import com.product.query.TemplateQuery;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 用 javax.tools 编译带注解的源码, 运行处理器生成的代码
 */
class TemplateProcessorTest {

    /**
     * Covers each statement annotation, a fully qualified annotation next to another annotation,
     * and a throws clause that the generated implementation must carry over.
     */
    private static final String MAPPER = "package demo;\n"
            + "import com.dorritor.core.annotation.*;\n"
            + "import java.util.List;\n"
            + "import java.util.Map;\n"
            + "@DmlStatement(tableName = \"goods\", keyName = \"goodsid\", jdbcTemplate = \"goodsTemplate\")\n"
            + "public interface GoodsMapper {\n"
            + "  @InsertStatement(\"insert into goods(goodsid, goodsname, price) values(:goodsid, :goodsname, :price)\")\n"
            + "  void insert(Map<String, Object> row);\n"
            + "  @UpdateStatement(\"update goods set price = :price where goodsid = :goodsid\")\n"
            + "  void updatePrice(String goodsid, Integer price) throws java.io.IOException;\n"
            + "  @DeleteStatement(\"delete from goods where goodsid = :goodsid\")\n"
            + "  void delete(String goodsid);\n"
            + "  @SelectStatement(\"select goodsid, price from goods where price >= :price order by goodsid\")\n"
            + "  List<Map<String, Object>> listFrom(Integer price);\n"
            + "  @SelectStatement(\"select goodsname from goods where goodsid = :goodsid\")\n"
            + "  Map<String, Object> get(String goodsid);\n"
            + "  @com.dorritor.core.annotation.SelectStatement(\"select goodsid from goods where price < :price\") @SuppressWarnings(\"unused\")\n"
            + "  List<Map<String, Object>> cheaperThan(Integer price);\n"
            + "}\n";

    /**
     * The table name sheethead drives the generated class names, such as SheetheadServiceImpl.
     */
    private static final String SHEET = "package demo;\n"
            + "@com.dorritor.core.annotation.GenerateOption(tablename = \"sheethead\", tablekey = \"sheetid\", tablenote = \"单据\")\n"
            + "public class Sheet extends com.product.model.isce.BaseSheetHeadModel {}\n";

    /**
     * Same key as Sheet but a different table and an explicit pathKey, which becomes the exposer's
     * PATH instead of the table name.
     */
    private static final String ARCHIVE = "package demo;\n"
            + "@com.dorritor.core.annotation.GenerateOption(tablename = \"archive\", tablekey = \"sheetid\", tablenote = \"归档\", pathKey = \"sheet/archive\")\n"
            + "public class Archive extends com.product.model.isce.BaseSheetHeadModel {}\n";

    /**
     * A child of the test loader, so the generated classes share the same BaseSheetHeadModel and
     * TemplateQuery classes that the casts here use.
     */
    private static ClassLoader loader;
    private static JdbcTemplate jdbcTemplate;

    private static JavaFileObject source(String simpleName, String code) {
        // Serves the source text from memory; the URI's file name must match the public type's
        // simple name.
        return new SimpleJavaFileObject(URI.create("string:///demo/" + simpleName + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
    }

    @BeforeAll
    static void compileAndCreateTables() throws IOException {
        Path output = Files.createTempDirectory("processor");
        // Compiled output goes to the temp directory, and the test's own classpath lets the
        // sources resolve the annotation and model classes.
        JavaCompiler.CompilationTask task = ToolProvider.getSystemJavaCompiler().getTask(null, null, null,
                Arrays.asList("-d", output.toString(), "-classpath", System.getProperty("java.class.path")), null,
                Arrays.asList(source("GoodsMapper", MAPPER), source("Sheet", SHEET), source("Archive", ARCHIVE)));
        // Setting processors explicitly replaces service discovery, so only these two run.
        task.setProcessors(Arrays.asList(new DmlStatementProcessor(), new GenerateTagProcessor()));
        assertTrue(task.call());
        loader = new URLClassLoader(new java.net.URL[]{output.toUri().toURL()}, TemplateProcessorTest.class.getClassLoader());

        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections; without
        // it the tables would vanish once the creating connection closes.
        dataSource.setURL("jdbc:h2:mem:processor;DB_CLOSE_DELAY=-1");
        jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.execute("create table goods(goodsid varchar(10), goodsname varchar(20), price int)");
        jdbcTemplate.execute("create table sheethead(sheetid varchar(10), sheettype int, sheetdate date, flag int,"
                + " editor varchar(20), editdate timestamp, checker varchar(20), checkdate timestamp)");
        // S1 and S3 share sheettype 1, and S2 and S3 have flag 1; the tests assert on these
        // groupings.
        jdbcTemplate.update("insert into sheethead(sheetid, sheettype, flag) values('S1', 1, 0), ('S2', 2, 1), ('S3', 1, 1)");
    }

    private static Object create(String className, Class<?> parameterType, Object argument) throws ReflectiveOperationException {
        return loader.loadClass(className).getConstructor(parameterType).newInstance(argument);
    }

    private static Object call(Object target, String methodName, Object... args) throws ReflectiveOperationException {
        // Matches by name only, so each called name must be unique among the target's public
        // methods.
        Method method = Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(methodName)).findFirst().get();
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so that the generated method's own exception becomes
            // the cause.
            throw new IllegalStateException(e.getCause());
        }
    }

    private static Map<String, Object> goods(String goodsid, String goodsname, int price) {
        Map<String, Object> row = new HashMap<>();
        row.put("goodsid", goodsid);
        row.put("goodsname", goodsname);
        row.put("price", price);
        return row;
    }

    @Test
    void generatedMapperRunsItsStatementsWithNamedParameters() throws ReflectiveOperationException {
        // getConstructor needs the exact declared parameter type, here NamedParameterJdbcTemplate.
        Object mapper = create("demo.GoodsMapperImpl", NamedParameterJdbcTemplate.class, new NamedParameterJdbcTemplate(jdbcTemplate));
        call(mapper, "insert", goods("G1", "苹果", 5));
        call(mapper, "insert", goods("G2", "香蕉", 3));
        call(mapper, "insert", goods("G3", "梨", 8));
        call(mapper, "updatePrice", "G2", 9);
        call(mapper, "delete", "G3");

        // After the update G1 is 5 and G2 is 9, and G3 is deleted; price >= 5 ordered by goodsid
        // gives G1, G2. H2 reports column names in upper case.
        List<?> rows = (List<?>) call(mapper, "listFrom", 5);
        assertEquals("[{GOODSID=G1, PRICE=5}, {GOODSID=G2, PRICE=9}]", rows.toString());
        assertEquals(Collections.singletonMap("GOODSNAME", "香蕉"), call(mapper, "get", "G2"));
        // A missing row gives an empty map rather than null or an exception.
        assertEquals(Collections.emptyMap(), call(mapper, "get", "G3"));
        // Only G1, at 5, is below 9.
        assertEquals("[{GOODSID=G1}]", call(mapper, "cheaperThan", 9).toString());
        // The declared IOException must survive into the generated method's signature.
        assertArrayEquals(new Class<?>[]{IOException.class}, mapper.getClass().getMethod("updatePrice", String.class, Integer.class).getExceptionTypes());
    }

    @Test
    void generatedServiceAndExposerQueryTheTable() throws ReflectiveOperationException {
        // JdbcTemplateQuery.with builds the TemplateQuery the service wraps, over the same H2
        // database.
        Object service = create("demo.SheetheadServiceImpl", TemplateQuery.class, JdbcTemplateQuery.with(jdbcTemplate));
        // order_field sorts rather than filters; sheettype 1 matches S1 and S3.
        List<?> sheets = (List<?>) call(service, "query", JSONObject.parseObject("{\"sheettype\":1,\"order_field\":\"sheetid\"}"));
        // Rows come back as the annotated model class Sheet, not as the base class.
        assertEquals("demo.Sheet", sheets.get(0).getClass().getName());
        assertEquals(Arrays.asList("S1", "S3"), Arrays.asList(((BaseSheetHeadModel) sheets.get(0)).getSheetid(), ((BaseSheetHeadModel) sheets.get(1)).getSheetid()));
        assertEquals(2, ((BaseSheetHeadModel) call(service, "get", "S2")).getSheettype());

        // The exposer's constructor takes the generated interface type, and the service object is
        // passed as that type.
        Object exposer = create("demo.SheetheadExposerImpl", loader.loadClass("demo.SheetheadIService"), service);
        // The exposer takes and returns JSON strings; flag 1 matches S2 and S3.
        assertEquals(Arrays.asList("S2", "S3"), JSON.parseArray((String) call(exposer, "query", "{\"flag\":1,\"order_field\":\"sheetid\"}"))
                .stream().map(sheet -> ((JSONObject) sheet).getString("sheetid")).collect(java.util.stream.Collectors.toList()));
        assertEquals(1, JSON.parseObject((String) call(exposer, "get", "S3")).getIntValue("flag"));
        // An absent key is serialised as the text null.
        assertEquals("null", call(exposer, "get", "S9"));

        // PATH is a public static field, so it is read with a null receiver.
        assertEquals("sheethead", loader.loadClass("demo.SheetheadExposerImpl").getField("PATH").get(null));
        assertEquals("sheet/archive", loader.loadClass("demo.ArchiveExposerImpl").getField("PATH").get(null));
    }

    @Test
    void aTableGeneratedTwiceFailsTheBuild() throws IOException {
        // Two models naming the same tablename must make the processor report an error, so the
        // compilation returns false.
        JavaCompiler.CompilationTask task = ToolProvider.getSystemJavaCompiler().getTask(null, null, null,
                Arrays.asList("-d", Files.createTempDirectory("twice").toString(), "-classpath", System.getProperty("java.class.path")), null,
                Arrays.asList(source("Sheet", SHEET), source("Copy", SHEET.replace("class Sheet", "class Copy"))));
        task.setProcessors(Collections.singletonList(new GenerateTagProcessor()));
        assertFalse(task.call());
    }
}
