/*
 * Turns each class marked with AutoServiceKeeper into one flat JSON config entry, and when
 * processing ends, merges those entries into META-INF/spi/servicekeeper.factories in the class
 * output. Ordinary rounds go from process through processImpl to processAnnotations, which adds
 * each entry to the shared providers set. The final round calls generateConfigFiles. It reads the
 * existing file, flattens its grouped entries into the same flat form, unions them with providers,
 * regroups everything by serviceName and writes the file back. Entries from every round are
 * gathered before the file is produced, because the file is only written in the final round.
 */
package com.dorritor.spijdk16.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;
import com.dorritor.spijdk16.annotation.AutoServiceKeeper;
import com.dorritor.spijdk16.util.StringUtil;
import com.sun.tools.javac.code.Type;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * Only AutoServiceKeeper is claimed, and processImpl returns true, so the annotation is not
 * offered to other processors.
 */
@SupportedAnnotationTypes("com.dorritor.spijdk16.annotation.AutoServiceKeeper")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ServiceKeeperProcessor extends AbstractProcessor {
	
	@VisibleForTesting
    static final String MISSING_SERVICES_ERROR = "No service interfaces provided for element!";
	
	/**
	 * Flat JSON entry strings collected across all rounds; the TreeSet keeps them sorted and keeps
	 * a single copy of byte-identical strings.
	 */
	private Set<String> providers = Sets.newTreeSet();

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		// Any exception is turned into an ERROR diagnostic that carries the full stack trace, so
		// the build fails with a message instead of javac crashing.
		try {
            return processImpl(annotations, roundEnv);
        } catch (Exception e) {
            // We don't allow exceptions of any kind to propagate to the compiler
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            fatalError(writer.toString());
            return true;
        }
	}

	private boolean processImpl(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // The last round brings no new elements, so it is used to write the merged file once;
        // earlier rounds only collect entries.
        if (roundEnv.processingOver()) {
        	System.out.println("--------->processingOver" );
            generateConfigFiles();
        } 
        else 
        {
        	System.out.println("--------->processing..." );
            processAnnotations(annotations,roundEnv);
        }
        return true;
    }
	
	/**
	 * Reading a Class-valued annotation member during processing throws a mirrored-types
	 * exception, because the classes may not be loadable yet. This wrapper triggers that read so
	 * the caller can take the type mirrors from the exception.
	 */
	public static class GetClassValueImpl implements GetClassValue
	{
		private AutoServiceKeeper option;
		
		public GetClassValueImpl(AutoServiceKeeper option){
			this.option = option;
		}
		
		@Override
		public void execute() throws MirroredTypeException, MirroredTypesException 
		{
			option.value();
		}
		
	}
	
	public interface GetClassValue
    {
        void execute() throws MirroredTypeException, MirroredTypesException;
    }
	
	/**
	 * Returns the mirrors carried by the exception, or null if execute returns normally.
	 * MirroredTypeException extends MirroredTypesException, so the single-type case is caught here
	 * too.
	 */
	public static List<? extends TypeMirror> getTypeMirrorFromAnnotationValue(GetClassValue c)
	{  
	    List<? extends TypeMirror> classTypeMirror = null;
	    try {
	    	c.execute();
	    } catch (MirroredTypesException ex) {
	        classTypeMirror = ex.getTypeMirrors();
	    }
	    return classTypeMirror;
	}

	private void processAnnotations(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) 
	{
		Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(AutoServiceKeeper.class);
		
		log(annotations.toString());
        log(elements.toString());
        
        for (Element element : elements) {

        	AutoServiceKeeper option = element.getAnnotation(AutoServiceKeeper.class);
        	
        	// The cast to javac's Type.ClassType requires the annotated element to be a class or
        	// interface; its tsym then gives the TypeElement for the binary-name lookup.
        	Type.ClassType classType = (Type.ClassType)element.asType();

        	// The binary name (a.Outer$Inner, no type arguments), as Class.forName takes it.
        	String className = processingEnv.getElementUtils().getBinaryName((TypeElement) classType.tsym).toString();
        	// Insertion order is kept, so the entry's keys are added in a fixed sequence:
        	// serviceName, interfaceName, className, dataId, sortIndex, then the identify pairs.
        	Map<String,Object> configMap = new LinkedHashMap<String,Object>();
        	
        	// 取注解value中声明的第一个接口
        	List<? extends TypeMirror> types = getTypeMirrorFromAnnotationValue(new GetClassValueImpl(option));
        	
        	configMap.put("serviceName", option.serviceName());
        	// Only the first type listed in value() is used, in the string form of its type
        	// mirror.
        	configMap.put("interfaceName", types.stream().findFirst().get().toString());

        	configMap.put("className",className);
        	// Newly processed classes always get dataId 1 and sortIndex 1; other values can only
        	// come from entries already in the file.
        	configMap.put("dataId", 1);
        	configMap.put("sortIndex", 1);
        	// Each identify pair is written only when both key and value are non-empty, so a key
        	// with an empty value drops the whole pair.
        	if(!StringUtil.isEmpty(option.identifyKey1()) && !StringUtil.isEmpty(option.identifyValue1()))
        	{
        		configMap.put("identifyKey1", option.identifyKey1());
        		configMap.put("identifyValue1", option.identifyValue1());
        	}
        	if(!StringUtil.isEmpty(option.identifyKey2()) && !StringUtil.isEmpty(option.identifyValue2()))
        	{
        		configMap.put("identifyKey2", option.identifyKey2());
        		configMap.put("identifyValue2", option.identifyValue2());
        	}
        	if(!StringUtil.isEmpty(option.identifyKey3()) && !StringUtil.isEmpty(option.identifyValue3()))
        	{
        		configMap.put("identifyKey3", option.identifyKey3());
        		configMap.put("identifyValue3", option.identifyValue3());
        	}
        	if(!StringUtil.isEmpty(option.identifyKey4()) && !StringUtil.isEmpty(option.identifyValue4()))
        	{
        		configMap.put("identifyKey4", option.identifyKey4());
        		configMap.put("identifyValue4", option.identifyValue4());
        	}
        	if(!StringUtil.isEmpty(option.identifyKey5()) && !StringUtil.isEmpty(option.identifyValue5()))
        	{
        		configMap.put("identifyKey5", option.identifyKey5());
        		configMap.put("identifyValue5", option.identifyValue5());
        	}

        	// The JSON text is the entry's identity: two entries merge only if their strings match
        	// exactly.
        	providers.add(JSON.toJSONString(configMap));
        	System.out.println(String.format("解析配置项:%1$s", JSON.toJSONString(configMap)));
        }
	}
	
	/**
     * 将原provider文件中按serviceName分组的配置展开为单条配置项的json
     * INPUT : 原provider中按serviceName分组的配置
     *              标准配置项:
     *                      interfaceName;className;serviceName;dataId;sortIndex;identifyKey1,identifyValue1~5
     * OUTPUT ：每项为只含标准配置项的json
     * */
    private Set<String> flattenOldServices(Set<String> oldServices) {
        // Each input string is a group object such as
        // {"order":[{"className":"a.B","dataId":1,"x":2}]}. Each list item becomes
        // {"serviceName":"order","className":"a.B","dataId":1}: serviceName comes first, followed
        // by the keyList keys the item has, in keyList order. Any other key, like x, is discarded.
        Set<String> response = Sets.newTreeSet();
        List<String> keyList = Arrays.asList("interfaceName"
                ,"className"
                ,"serviceName"
                ,"dataId"
                ,"sortIndex"
                ,"identifyKey1"
                ,"identifyValue1"
                ,"identifyKey2"
                ,"identifyValue2"
                ,"identifyKey3"
                ,"identifyValue3"
                ,"identifyKey4"
                ,"identifyValue4"
                ,"identifyKey5"
                ,"identifyValue5");
        for(String itemValue: oldServices){
            Map<String, List<Map<String, Object>>> dataMap = JSON.parseObject(itemValue
                    ,new TypeReference<Map<String, List<Map<String, Object>>>>() {
                    });
            for (String serviceName : dataMap.keySet()) {
                List<Map<String, Object>> itemList = dataMap.get(serviceName);
                for(Map<String, Object> itemMap: itemList){
                    Map<String, Object> configMap = new LinkedHashMap<String, Object>();
                    configMap.put("serviceName", serviceName);
                    for(String keyName: keyList){
                        if(itemMap.containsKey(keyName)){
                            // If an item carries its own serviceName, it replaces the group name
                            // here but keeps the first position in the map.
                            configMap.put(keyName,itemMap.get(keyName));
                        }
                    }
                    response.add(JSON.toJSONString(configMap));
                }
            }
        }

        System.out.println(String.format("原配置:%1$s\n新配置:%2$s",
                JSON.toJSONString(oldServices)
                        ,JSON.toJSONString(response)));

        return response;
    }

	/**
     * Generates the provider configuration files enumerating all of the providers
     * discovered by this processor.
     */
    private void generateConfigFiles() {
        Filer filer = processingEnv.getFiler();
        // The same fixed path is both read as the old contents and rewritten as the merged result.
        String resourceFile = "META-INF/spi/servicekeeper.factories";

        log("Working on resource file: " + resourceFile);
        try {
            // Old entries from the file go in first, then this compilation's providers; the set
            // drops duplicates between them.
            SortedSet<String> allServices = Sets.newTreeSet();
            try {
                // would like to be able to print the full path
                // before we attempt to get the resource in case the behavior
                // of filer.getResource does change to match the spec, but there's
                // no good way to resolve CLASS_OUTPUT without first getting a resource.
                FileObject existingFile =
                        filer.getResource(StandardLocation.CLASS_OUTPUT, "", resourceFile);
                log("Looking for existing resource file at " + existingFile.toUri());
                Set<String> oldServices = ServiceKeeperFiles.readServiceFile(existingFile.openInputStream());
                log("Existing service entries: " + oldServices);

                // Old grouped entries are flattened so they compare equal, as strings, to new flat
                // entries with the same fields.
                allServices.addAll(flattenOldServices(oldServices));
            } catch (IOException e) {
                // According to the javadoc, Filer.getResource throws an exception
                // if the file doesn't already exist.  In practice this doesn't
                // appear to be the case.  Filer.getResource will happily return a
                // FileObject that refers to a non-existent file but will throw
                // IOException if you try to open an input stream for it.
                log("Resource file did not already exist.");
            }

            Set<String> newServices = new HashSet<String>(providers);
            // If every new entry is already present, the file is left untouched. This includes the
            // case where no class was annotated, or where unchanged classes are recompiled.
            // Entries are only ever added, so an old entry stays even after its class loses the
            // annotation.
            if (allServices.containsAll(newServices)) {
                log("No new service entries being added.");
                return;
            }

            allServices.addAll(newServices);
            log("New service file contents: " + allServices);
            System.out.println(String.format("最终配置:%1$s", JSON.toJSONString(allServices)));

            // 按serviceName分组输出json格式
            List<Map<String,Object>> dataList = new ArrayList<>();
            for(String itemValue: allServices){
                Map<String, Object> dataMap = JSON.parseObject(itemValue
                        , new TypeReference<Map<String,Object>>() {
                        });
                dataList.add(dataMap);
            }
            System.out.println(JSON.toJSONString(dataList));
            // Groups entries by serviceName. When serviceName is empty, className is used instead:
            // an entry with serviceName "" and className a.B is grouped under "a.B".
            Map<String, List<Map<String, Object>>> mapList = new HashMap<>();
            for(Map<String,Object> itemMap:dataList) {
                String serviceName = itemMap.get("serviceName").toString();
                if(StringUtil.isEmpty(serviceName)){
                    serviceName = itemMap.get("className").toString();
                }
                if(mapList.containsKey(serviceName)){
                    List<Map<String, Object>> itemList = mapList.get(serviceName);
                    itemList.add(itemMap);
                }else{
                    List<Map<String, Object>> itemList = new ArrayList<>();
                    itemList.add(itemMap);
                    mapList.put(serviceName, itemList);
                }
            }
            // Each group becomes its own single-key JSON object, the shape flattenOldServices
            // reads back on the next build. The TreeSet sorts these strings, so the output order
            // does not depend on HashMap iteration.
            Set<String> dataSet = Sets.newTreeSet();
            for(Map.Entry<String, List<Map<String, Object>>> entry : mapList.entrySet()){
                Map<String, List<Map<String, Object>>> dataMap = new HashMap<>();
                dataMap.put(entry.getKey(),entry.getValue());
                dataSet.add(JSON.toJSONString(dataMap));
            }

            // The file is replaced with all merged groups. The format written by writeServiceFile
            // must match what readServiceFile parses on the next compilation.
            FileObject fileObject = filer.createResource(StandardLocation.CLASS_OUTPUT, "", resourceFile);
            OutputStream out = fileObject.openOutputStream(); 
            ServiceKeeperFiles.writeServiceFile(dataSet, out);
            out.close();
            log("Wrote to: " + fileObject.toUri());
        } catch (IOException e) {
            // Only failures in creating or writing the file reach here; a missing existing file is
            // absorbed by the inner catch.
            fatalError("Unable to create " + resourceFile + ", " + e);
            return;
        }
    }

    /**
     * Prints an error message.
     */
    private void fatalError(String msg) {
        // An ERROR reported through the Messager fails the compilation; the message is also echoed
        // to standard output.
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "FATAL ERROR: " + msg);
        System.out.println("FATAL ERROR: " + msg);
    }

    /**
     * Prints an error message.
     */
    private void error(String msg, Element element, AnnotationMirror annotation) {
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, msg, element, annotation);
        System.out.println(msg + element + annotation);
    }

    /**
     * Prints a log message.
     */
    private void log(String msg) {
        // Notes are printed only when the processor option debug is passed, for example with
        // -Adebug.
        if (processingEnv.getOptions().containsKey("debug")) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, msg);
            System.out.println(msg);
        }
    }

}
