/*
 * Annotation processor that, for each type marked with GenerateOption, fills three jet templates
 * from the classpath and writes three generated classes: an IService, a ServiceImpl and an
 * ExposerImpl. writeBuilderFile builds one placeholder map from the type's package and simple name
 * and the annotation's table name, key, note and path key. It then passes that same map to the
 * three onProcessor methods in that order. Each one loads its template, replaces ${...}
 * placeholders from the map and hands the text to onGenerate, which writes it through the Filer.
 * The generated class names come from the table name, not the annotated class's name.
 */
package com.dorritor.core.processor;

import com.dorritor.core.annotation.GenerateOption;
import com.dorritor.core.utils.ReleaseUtil;
import com.dorritor.core.utils.StringUtil;
import com.sun.tools.javac.code.Type;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * 负责处理@GenerateOption
 *
 */

@SupportedAnnotationTypes("com.dorritor.core.annotation.GenerateOption")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class GenerateTagProcessor extends AbstractProcessor {

    /**
     * Echoes the message to standard output and, as a NOTE, to the compiler's messager.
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
    private String getTemplate(String path,GenerateOption option){
        // The path is resolved against this class, so a leading / means the classpath root.
        outMessage(String.format("开始装入模版文件:%1$s",GenerateTagProcessor.class.getResource(path)));
        StringBuilder buffer=new StringBuilder();
        //--获取模板
        InputStream in=GenerateTagProcessor.class.getResourceAsStream(path);
        try(BufferedReader bfReader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line = bfReader.readLine();
            while(line != null) {
                buffer.append(line).append('\n');
                line = bfReader.readLine();
            }
            ReleaseUtil.release(bfReader);
            ReleaseUtil.release(in);
            //--调试模板
            if(option.debug()){
                outMessage(String.format("模版文件内容:%1$s",buffer.toString()));
            }
        }catch(IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return buffer.toString();
    }
    /**
     * 编排RestFull接口
     * @param configMap 参数配置
     * @param option 注解数据
     * @throws IOException
     */
    private void onProcessorIService(Map<String,String> configMap,GenerateOption option) throws IOException{
        outMessage(String.format("开始生成接口文件:%1$s",configMap.get("modelname")));
        String template=getTemplate("/jet/normal/NormalService.jet",option);
        String context=StringUtil.parseNameHolder("${","}",template,configMap);
        //--生成文件模版
        onGenerate(String.format("%1$s.%2$sIService",configMap.get("packageName"),configMap.get("basename")),context);
    }
    /**
     * 编排RestFull接口的实现
     * @param configMap 参数配置
     * @param option 注解数据
     * @throws IOException
     */
    private void onProcessorServiceImpl(Map<String,String> configMap,GenerateOption option) throws IOException{
        outMessage(String.format("开始生成服务文件:%1$s",configMap.get("modelname")));
        String template=getTemplate("/jet/normal/NormalServiceImpl.jet",option);
        String context=StringUtil.parseNameHolder("${","}",template,configMap);
        //--生成文件模版
        onGenerate(String.format("%1$s.%2$sServiceImpl",configMap.get("packageName"),configMap.get("basename")),context);
    }
    /**
     * 实现Webservice接口
     * @param configMap 参数配置
     * @param option 注解数据
     * @throws IOException
     */
    private void onProcessorExposerImpl(Map<String,String> configMap,GenerateOption option) throws IOException{
        outMessage(String.format("开始生成暴露文件:%1$s",configMap.get("modelname")));
        String template=getTemplate("/jet/normal/NormalExposerImpl.jet",option);
        String context=StringUtil.parseNameHolder("${","}",template,configMap);
        //--生成文件模版
        onGenerate(String.format("%1$s.%2$sExposerImpl",configMap.get("packageName"),configMap.get("basename")),context);
    }
    /**
     * 生成模版文件
     * @param builderClassName 文件名
     * @param context 文件内容
     * @throws IOException
     */
    private void onGenerate(String builderClassName,String context) throws IOException{
        // Generating two classes with the same table name in one package makes the Filer throw on
        // the second, which process reports as a compile error.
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
    private void writeBuilderFile(String className, GenerateOption option) throws IOException {
        String packageName = null;
        int lastDot = className.lastIndexOf('.');
        if (lastDot > 0) {
            packageName = className.substring(0, lastDot);
        }
        String simpleClassName = className.substring(lastDot + 1);
        //--设置参数map
        Map<String,String> context=new HashMap<>();
        context.put("packageName",packageName);
        context.put("modelname",simpleClassName);
        context.put("tablename",option.tablename());
        // basename capitalizes the first letter of the table name, so user becomes User, and it
        // prefixes each generated class name.
        context.put("basename",StringUtil.upperCaseFirst(option.tablename()));
        context.put("modelkey",option.tablekey());
        context.put("basenote",option.tablenote());
        // pathKey falls back to the table name when the annotation leaves it empty.
        if(!StringUtil.isEmpty(option.pathKey())){
            context.put("pathKey",option.pathKey());
        }else {
            context.put("pathKey",option.tablename());
        }
        //--生成文件
        onProcessorIService(context,option);
        onProcessorServiceImpl(context,option);
        onProcessorExposerImpl(context,option);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Only elements carrying GenerateOption in the current round are returned, and each is
        // handled on its own.
        Set<? extends Element> optionSet = roundEnv.getElementsAnnotatedWith(GenerateOption.class);
        optionSet.forEach(element -> {
            GenerateOption option = element.getAnnotation(GenerateOption.class);
            Type.ClassType classType = (Type.ClassType) element.asType();
            String className = classType.toString();
            try {
                outMessage(String.format("开始处理:%1$s",className));
                writeBuilderFile(className, option);
            } catch(IOException e) {
                // The failure is attached to the annotated element as an ERROR, which fails the
                // compile.
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString(), element);
            }
        });
        // Returning true claims the annotation, so no later processor is asked to handle it.
        return true;
    }
}
