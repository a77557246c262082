/*
 * Annotation processor that, for each type marked with DmlStatement, reads the javac syntax tree
 * of its methods and writes a generated class named after the type plus Impl. process reaches the
 * tree through javac internals. getMethodDefine turns each method into a map of template keys:
 * signature pieces, parameter-copy statements, SQL text and query or update mode. writeBuilderFile
 * adds class-level keys, then onProcessorIServiceImpl fills two jet templates from the classpath
 * and hands the result to the Filer. Each method's item template is filled first, and the joined
 * text becomes the methodList key of the outer template, so the item pass must run before the
 * outer one.
 */
package com.dorritor.core.processor;

import com.dorritor.core.annotation.DmlStatement;
import com.dorritor.core.utils.ReleaseUtil;
import com.dorritor.core.utils.StringUtil;
import com.sun.source.tree.Tree;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.model.JavacElements;
import com.sun.tools.javac.processing.JavacProcessingEnvironment;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.tree.TreeMaker;
import com.sun.tools.javac.util.Context;
import com.sun.tools.javac.util.Name;
import com.sun.tools.javac.util.Names;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

@SupportedAnnotationTypes("com.dorritor.core.annotation.DmlStatement")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class DmlStatementProcessor extends AbstractProcessor {

    /**
     * Sends the message both to standard output and, as a NOTE, to the compiler's messager, so it
     * appears in the build log.
     */
    private void outMessage(String message){
        System.out.println(message);
        processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE,message);
    }
    /**
     * 获取jet模板
     * @param path
     * @param option
     * @return
     */
    private String getTemplate(String path,DmlStatement option){
        // The resource is resolved against GenerateTagProcessor's class, so a path starting with /
        // is looked up from the classpath root.
        outMessage(String.format("开始装入模版文件:%1$s",GenerateTagProcessor.class.getResource(path)));
        StringBuilder buffer=new StringBuilder();
        //--获取模板
        InputStream in=GenerateTagProcessor.class.getResourceAsStream(path);
        // Reads the template as UTF-8 and re-joins lines with \n, so carriage returns are dropped
        // and non-empty text always ends in a newline.
        try(BufferedReader bfReader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line = bfReader.readLine();
            while(line != null) {
                buffer.append(line).append('\n');
                line = bfReader.readLine();
            }
            ReleaseUtil.release(bfReader);
            ReleaseUtil.release(in);
        }catch(IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return buffer.toString();
    }
    /**
     获取语句的值
     * @param treeMaker
     * @param names
     * @param annotation
     * @return
     */
    private String getStatementValue(TreeMaker treeMaker,Names names,JCTree.JCAnnotation annotation){
        // The AtomicReference lets the lambda store a value. Each argument overwrites it, so the
        // last argument's value wins, and an annotation with no arguments yields null.
        AtomicReference<String> dataRef=new AtomicReference<>();
        //--获取注解对象
        annotation.getArguments().forEach(action->{
            // Every argument is taken as a name=value assignment, and the value kept is its
            // printed source text, not an evaluated constant.
            JCTree.JCAssign jcAssign=(JCTree.JCAssign)action;
            dataRef.set(jcAssign.rhs.toString());
        });
        return dataRef.get();
    }
    /**
     * 获取元素注解属性
     * @param treeMaker
     * @param names
     * @param memberList
     * @return
     */
    private List<Map<String,String>> getMethodDefine(TreeMaker treeMaker,Names names,List<JCTree> memberList){
        // One map per method member, in declaration order; fields, nested types and other members
        // are skipped.
        List<Map<String,String>> configList=new ArrayList<>();
        //循环处理map配置
        for (JCTree item : memberList){
            //--获取属性名称
            if(item.getKind().equals(Tree.Kind.METHOD)){
                JCTree.JCMethodDecl jcMethod = (JCTree.JCMethodDecl)item;
                Map<String,String> methodConfig=new HashMap<>();
                //--添加到参数
                configList.add(methodConfig);
                // The return type is the printed source text of the declared type, so the
                // Map<String, Object> checks below match only that exact spelling.
                String returnType=jcMethod.getReturnType().toString();
                List<JCTree.JCExpression> throwList=jcMethod.getThrows();

                methodConfig.put("methodType",returnType);
                methodConfig.put("methodName",jcMethod.getName().toString());
                // Empty when nothing is declared; otherwise the list's own text follows a leading
                // space and the throws keyword.
                methodConfig.put("methodThrow",throwList.size()>0?String.format(" throws %1$s",throwList):"");
                //--处理参数
                List<JCTree.JCVariableDecl> variableList= jcMethod.getParameters();
                StringBuffer paraBuffer=new StringBuffer();
                StringBuffer initBuffer=new StringBuffer();

                String variableType="";
                String variableName="";
                //--循环获取参数
                for (Iterator<JCTree.JCVariableDecl> iterator=variableList.iterator();iterator.hasNext();){
                    JCTree.JCVariableDecl variable=iterator.next();
                    variableType=variable.getType().toString();
                    variableName=variable.getName().toString();
                    //--拼接参数声明列表
                    paraBuffer.append(String.format("%1$s %2$s%3$s",variableType,variableName,iterator.hasNext()?",":""));
                    //--按参数类型生成赋值语句
                    if("Map<String, Object>".equals(variableType)){
                        //-- 拷贝整个对象
                        initBuffer.append(String.format("\t\tparamsMap.putAll(%1$s);\n",variable.getName()));
                    }else {
                        //-- 只拷贝对应字段
                        initBuffer.append(String.format("\t\tparamsMap.put(\"%1$s\",%1$s);\n",variable.getName()));
                    }
                }

                // The block starts with a newline. Continuing the example, it holds
                // paramsMap.putAll(params); and paramsMap.put("id",id); each on its own
                // tab-indented line.
                methodConfig.put("InitBlock",String.format("\n%1$s",initBuffer.toString()));
                methodConfig.put("paramsList",paraBuffer.toString());

                String statementValue="";
                //--获取配置标记
                JCTree.JCModifiers jcModifiers = jcMethod.getModifiers();
                List<JCTree.JCAnnotation> annotationList=jcModifiers.getAnnotations();
                // The defaults are set once, so an annotation after the statement keeps what the
                // statement chose. statementValue carries over from an earlier one.
                methodConfig.put("return","");
                methodConfig.put("finish","");
                // Without a SelectStatement the method renders as an onUpdate call with no return
                // prefix and no trailing statement.
                methodConfig.put("doMethod","onUpdate");
                for(JCTree.JCAnnotation annotation:annotationList){
                    // The simple name, whether the annotation is written plain or package-qualified.
                    Name annotationName = TreeInfo.name(annotation.getAnnotationType());
                    if(annotationName.contentEquals("InsertStatement")){
                        statementValue=getStatementValue(treeMaker,names,annotation);
                    }else if (annotationName.contentEquals("UpdateStatement")){
                        statementValue=getStatementValue(treeMaker,names,annotation);
                    }else if(annotationName.contentEquals("DeleteStatement")){
                        statementValue=getStatementValue(treeMaker,names,annotation);
                    }else if(annotationName.contentEquals("SelectStatement")){
                        statementValue=getStatementValue(treeMaker,names,annotation);
                        methodConfig.put("doMethod","onQuery");
                        // A select returning one map stores the rows in dataList, and finish
                        // returns the first row or an empty HashMap when there are none. Any other
                        // return type returns the call's result directly.
                        if("Map<String, Object>".equals(returnType)){
                            methodConfig.put("return","List<Map<String,Object>> dataList = ");
                            methodConfig.put("finish","return dataList.stream().findFirst().isPresent()?dataList.stream().findFirst().get():new HashMap<>();");
                        }else {
                            methodConfig.put("return","return ");
                        }
                    }
                    //--处理值定义
                    if(!StringUtil.isEmpty(statementValue)){
                        methodConfig.put("statementSQL",statementValue);
                    }
                }
            }
        }
        return configList;
    }
    /**
     * 编排Mapper接口的实现
     * @param configMap 参数配置
     * @param option 注解数据
     * @param paramsList 配置参数
     * @throws IOException
     */
    private void onProcessorIServiceImpl(Map<String,String> configMap,DmlStatement option,List<Map<String,String>> paramsList) throws IOException{
        outMessage(String.format("开始生成接口文件:%1$s",configMap.get("modelname")));
        // Both templates are read fresh on each call. The item template is filled once per method
        // map, and the pieces are joined in method order.
        String templateImpl=getTemplate("/jet/mapper/NormalMapperImpl.jet",option);
        String templateItem=getTemplate("/jet/mapper/NormalMapperItem.jet",option);
        //--创建方法列表
        StringBuffer buffer=new StringBuffer();
        if(paramsList!=null&&paramsList.size()>0){
            for(Map<String,String> methodMap:paramsList){
                //--处理参数
                String context=StringUtil.parseNameHolder("${","}",templateItem,methodMap);
                buffer.append(context);
            }
        }

        //--参数列表
        configMap.put("methodList",buffer.toString());
        // Replaces each ${name} placeholder in the outer template with the matching value from
        // configMap.
        String context=StringUtil.parseNameHolder("${","}",templateImpl,configMap);
        //--生成文件模版
        onGenerate(String.format("%1$s.%2$sImpl",configMap.get("packageName"),configMap.get("basename")),context);
    }
    /**
     * 生成模版文件
     * @param builderClassName 文件名
     * @param context 文件内容
     * @throws IOException
     */
    private void onGenerate(String builderClassName,String context) throws IOException{
        // createSourceFile registers a new source file that javac compiles in a later round. The
        // try-with-resources closes the writer, which flushes the content.
        JavaFileObject builderFile = processingEnv.getFiler().createSourceFile(builderClassName);
        try (PrintWriter out = new PrintWriter(builderFile.openWriter())) {
            out.print(context);
        }
    }
    /**
     * 生成文件
     * @param className
     * @param option
     * @throws IOException
     */
    private void writeBuilderFile(String className, DmlStatement option,List<Map<String,String>> paramsList) throws IOException {
        String packageName = null;
        int lastDot = className.lastIndexOf('.');
        // Because the check is lastDot > 0, a name with no dot leaves packageName null, and the
        // simple name is the whole string since lastDot + 1 is 0.
        if (lastDot > 0) {
            packageName = className.substring(0, lastDot);
        }
        String simpleClassName = className.substring(lastDot + 1);
        //--设置参数map
        Map<String,String> context=new HashMap<>();
        // Example: com.x.UserMapper gives packageName com.x, and both modelname and basename
        // become UserMapper.
        context.put("packageName",packageName);
        context.put("modelname",simpleClassName);
        context.put("basename",simpleClassName);
        // beanName and class-level statementSQL both take the annotation's jdbcTemplate value;
        // each method's own statementSQL lives in its item map instead.
        context.put("beanName",option.jdbcTemplate());
        context.put("statementSQL",option.jdbcTemplate());
        //--生成文件
        onProcessorIServiceImpl(context,option,paramsList);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // The casts to javac's own types tie this processor to running inside javac, where each
        // annotated type's syntax tree can be reached.
        JavacElements elementUtils = (JavacElements)processingEnv.getElementUtils();
        Context context = ((JavacProcessingEnvironment)processingEnv).getContext();
        TreeMaker treeMaker = TreeMaker.instance(context);
        Names names=Names.instance(context);
        Set<? extends Element> optionSet = roundEnv.getElementsAnnotatedWith(DmlStatement.class);
        optionSet.forEach(element -> {
            DmlStatement option = element.getAnnotation(DmlStatement.class);
            Type.ClassType classType = (Type.ClassType) element.asType();
            String className = classType.toString();
            //--处理抽象语法树
            JCTree.JCClassDecl jcClassDecl= (JCTree.JCClassDecl)elementUtils.getTree(element);
            List<JCTree> memberList=jcClassDecl.getMembers();
            List<Map<String,String>> configList=getMethodDefine(treeMaker,names,memberList);
            try {
                outMessage(String.format("开始处理:%1$s 表名:%2$s 主键:%3$s",className,option.tableName(),option.keyName(),option.jdbcTemplate()));
                writeBuilderFile(className, option,configList);
            } catch(IOException e) {
                // An IOException, such as a FilerException for a file name already created, is
                // reported as an ERROR on that element, which fails the compile while the
                // remaining elements are still processed.
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString(), element);
            }
        });
        // Returning true claims the annotation, so no later processor is asked to handle it.
        return true;
    }
}
