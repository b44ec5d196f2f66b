/*
 * Reads an XML config whose root element is MSH and whose module elements give a name, a package,
 * an application class and runtime alias mappings, then brings each module's application object to
 * life. Initializer.init parses every module node into a ModuleInfo, and initializeModule then
 * records each named module in the shared static cache, creates its application class by
 * reflection, fills its MSHRuntime-annotated fields and runs attach followed by onCreate on it.
 * ModuleCenter itself only hands out one shared instance, while the cache is static and filled
 * during init.
 */
package com.brivazo.msh;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.msh.annotation.MSHRuntime;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Module center is responsible for module loading and initialize. <br/>
 *  It also handle module application lifecycle and module data/config container
 */
public class ModuleCenter {

    private static final ModuleCenter INSTANCE = new ModuleCenter();

    /**
     * Keyed by module name, so a later module with the same name replaces the earlier entry here,
     * though both are still initialized; filled only by initializeModule, including modules that
     * declare no application.
     */
    private static final Map<String, ModuleInfo> sModuleCache = new HashMap<>();

    public ModuleCenter() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references the
        // BreakPreverified class.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static ModuleCenter instance() {
        return INSTANCE;
    }

    public static class Initializer {

        private static final String TAG = "ModuleInitializer";

        private static final String CONFIG_ROOT_NODE = "MSH";

        private static final String CONFIG_MODULE_NODE = "module";

        private static final String CONFIG_MODULE_NAME_ATTR = "name";

        private static final String CONFIG_MODULE_PACKAGE_ATTR = "package";

        private static final String CONFIG_MODULE_APPLICATION_NODE = "application";

        private static final String CONFIG_MODULE_APPLICATION_NAME_NODE = "name";

        private static final String CONFIG_MODULE_RUNTIME_NODE = "runtime";

        private static final String CONFIG_MODULE_RUNTIME_ALIAS_NODE = "alias";

        /**
         * Holds Application.attach(Context), looked up on first use by
         * invokeModuleApplicationLifeCycle and reused for every later module.
         */
        private static Method sAppAttachMethod;

        public Initializer() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        /**
         * A null stream throws to the caller, but every later failure, parse errors and module
         * setup included, is caught below and only logged, so a bad config leaves modules
         * uninitialized without an exception.
         */
        public static void init(InputStream in, Application application) {
            if (in == null) {
                throw new RuntimeException("Operation init must need an existing config file!");
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities where the parser supports it
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document dom = builder.parse(in);
                Element rootE = dom.getDocumentElement();
                // A wrong root element stops init before any module is created.
                if (!CONFIG_ROOT_NODE.equals(rootE.getTagName())) {
                    Log.e(TAG, "Input config file has wrong root element, should be \"" + CONFIG_ROOT_NODE + "\"");
                    return;
                }
                // getElementsByTagName matches descendants at any depth in document order, not
                // only direct children of the root.
                NodeList moduleNodeList = rootE.getElementsByTagName(CONFIG_MODULE_NODE);
                if (moduleNodeList == null || moduleNodeList.getLength() == 0) {
                    Log.e(TAG, "Input config file named has no element named \"" + CONFIG_MODULE_NODE + "\"");
                    return;
                }

                List<ModuleInfo> moduleList = new ArrayList<>(moduleNodeList.getLength());
                for (int i = 0; i < moduleNodeList.getLength(); i++) {
                    ModuleInfo moduleInfo = new ModuleInfo();
                    Element moduleE = (Element) moduleNodeList.item(i);
                    parseModuleGeneric(moduleE, moduleInfo);
                    // getAttribute returns the empty string for a missing attribute, so a module
                    // without a name attribute is dropped here and never cached.
                    if (TextUtils.isEmpty(moduleInfo.name)) {
                        Log.e(TAG, "Module node in config file which index is " + i + " has no name!");
                        continue;
                    }

                    // Added before the application check, so a module with only a name still
                    // reaches the cache.
                    moduleList.add(moduleInfo);

                    NodeList applicationNode =
                            moduleE.getElementsByTagName(CONFIG_MODULE_APPLICATION_NODE);
                    if (applicationNode == null || applicationNode.getLength() == 0) {
                        Log.i(TAG, "Module " + moduleInfo.name + " has no declared application info, skip");
                        // Skipping here also skips the runtime tag, so aliases are parsed only for
                        // modules that declare an application.
                        continue;
                    }
                    if (applicationNode.getLength() > 1) {
                        Log.w(TAG, "Module " + moduleInfo.name + " has more than one application declaration, " +
                                "will apply the last one!");
                    }

                    // parse application tag
                    Element applicationE = (Element) applicationNode.item(applicationNode.getLength() - 1);
                    parseModuleApplication(applicationE, moduleInfo);

                    // parse runtime tag
                    NodeList runtimeNode = moduleE.getElementsByTagName(CONFIG_MODULE_RUNTIME_NODE);
                    if (runtimeNode == null || runtimeNode.getLength() == 0) {
                        Log.i(TAG, "Module " + moduleInfo.name + " has no runtime field should be injected, skip");
                        continue;
                    }
                    if (runtimeNode.getLength() > 1) {
                        Log.w(TAG, "Module " + moduleInfo.name + " has more than one runtime field declaration, " +
                                "will apply the last one!");
                    }
                    Element runtimeE = (Element) runtimeNode.item(runtimeNode.getLength() - 1);
                    parseModuleRuntime(runtimeE, moduleInfo);
                }
                // Runs after every module node is parsed, so modules are initialized in config
                // order.
                initializeModule(moduleList, application);
            } catch (Throwable e) {
                Log.e(TAG, "Operation init failed", e);
            }
        }

        private static void parseModuleGeneric(Element moduleE, ModuleInfo info) {
            info.name = moduleE.getAttribute(CONFIG_MODULE_NAME_ATTR);
            info.packagePath = moduleE.getAttribute(CONFIG_MODULE_PACKAGE_ATTR);
        }

        /**
         * Reads the text of the last name element under application. A value beginning with "." is
         * appended to the module package: package com.example.shop with .ShopApp gives
         * com.example.shop.ShopApp; any other value is used as given. An empty or missing name
         * leaves applicationPath as the empty string set in ModuleInfo.
         */
        private static void parseModuleApplication(Element applicationE, ModuleInfo info) {
            NodeList nodeList = applicationE.getElementsByTagName(CONFIG_MODULE_APPLICATION_NAME_NODE);
            if (nodeList == null || nodeList.getLength() == 0) {
                Log.i(TAG, "Module " + info.name + " has no application name, skip");
                return;
            }
            if (nodeList.getLength() > 1) {
                Log.w(TAG, "Module " + info.name + " has more than one application name, will apply the last one!");
            }
            Element nameE = (Element) nodeList.item(nodeList.getLength() - 1);
            // Only the first child node's value is read; if that child is an element rather than
            // text, its node value is null and the name counts as missing.
            Node nameText = nameE.getFirstChild();
            String application = nameText == null ? null : nameText.getNodeValue();
            if (TextUtils.isEmpty(application)) {
                Log.i(TAG, "Module " + info.name + " has no application name, skip");
                return;
            }

            if (application.startsWith(".")) {
                application = info.packagePath + application;
            }
            info.applicationPath = application;

        }

        /**
         * Each alias element maps its name attribute to its text, the class to instantiate;
         * aliases with empty text are dropped, a repeated name keeps the later value, and a
         * missing name attribute is stored under the empty-string key.
         */
        private static void parseModuleRuntime(Element runtimeE, ModuleInfo info) {
            NodeList nodeList = runtimeE.getElementsByTagName(CONFIG_MODULE_RUNTIME_ALIAS_NODE);
            if (nodeList == null || nodeList.getLength() == 0) {
                Log.i(TAG, "Module " + info.name + " has no runtime field should be injected, skip");
                return;
            }

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element aliasE = (Element) nodeList.item(i);
                String name = aliasE.getAttribute(CONFIG_MODULE_NAME_ATTR);
                Node implText = aliasE.getFirstChild();
                String impl = implText == null ? null : implText.getNodeValue();
                if (TextUtils.isEmpty(impl)) {
                    continue;
                }
                info.runtimeAliasMap.put(name, impl);
            }
        }


        /**
         * For an empty list the warning is logged and the loop below simply does nothing.
         */
        private static void initializeModule(List<ModuleInfo> list, Application app) {
            if (list == null || list.size() == 0) {
                Log.w(TAG, "There is no valid module should be initialize, just skip");
            }
            for (ModuleInfo module : list) {
                String applicationPath = module.applicationPath;
                // Cached before the application check, so modules without an application are still
                // registered by name.
                sModuleCache.put(module.name, module);
                if (TextUtils.isEmpty(applicationPath)) {
                    Log.i(TAG, "Module " + module.name + " has no declared application, skip it.");
                    continue;
                }
                ModuleApplication application = null;
                try {
                    // Needs the class on the classpath with an accessible no-argument constructor;
                    // a class that is not a ModuleApplication fails the cast on assignment, and
                    // every such failure is printed and leaves application null.
                    Class<ModuleApplication> clazz = (Class<ModuleApplication>) Class.forName(applicationPath);
                    application = clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (application != null) {
                    module.application = application;
                    // Fields are injected before attach and onCreate run, so onCreate can already
                    // use them.
                    scanMSHRuntime(module);
                    invokeModuleApplicationLifeCycle(application, app.getBaseContext());
                }
            }
        }

        /**
         * Only fields declared directly on the application's concrete class are scanned, not
         * inherited ones. A non-empty alias is looked up in the module's runtime alias map and
         * wins over implement, so an alias missing from the map leaves the field untouched even
         * when implement is set.
         */
        private static void scanMSHRuntime(ModuleInfo module) {
            Class clazz = module.application.getClass();
            Field[] injectionFields = clazz.getDeclaredFields();
            for (Field injectionField : injectionFields) {
                if (injectionField.isSynthetic()) {
                    Log.i(TAG, "Skip field " + injectionField + " in class " + clazz.getName() +
                            " because of this method's type is synthetic!");
                    continue;
                }

                if (injectionField.isEnumConstant()) {
                    Log.d(TAG, "Skip field " + injectionField + " in class " + clazz.getName() +
                            " because of this method's type is enum constant!");
                    continue;
                }

                if (!injectionField.isAnnotationPresent(MSHRuntime.class)) {
                    continue;
                }

                MSHRuntime annotation = injectionField.getAnnotation(MSHRuntime.class);
                String injectionImplPath;
                String alias = annotation.alias();
                if (!TextUtils.isEmpty(alias)) {
                    injectionImplPath = module.runtimeAliasMap.get(alias);
                } else {
                    injectionImplPath = annotation.implement();
                }

                if (TextUtils.isEmpty(injectionImplPath)) {
                    continue;
                }

                Class c = null;
                try {
                    c = Class.forName(injectionImplPath);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "Can not find implement class path " + injectionImplPath + " for field " +
                            injectionField.getName() + " in class " + clazz.getName() + ", cause by " + e.getMessage());
                    continue;
                }

                Object injectionImplObj = null;
                try {
                    // Requires an accessible no-argument constructor; any failure skips just this
                    // field.
                    injectionImplObj = c.newInstance();
                } catch (Exception e) {
                    Log.w(TAG, "Can not find implement class path " + injectionImplPath + " for field " +
                            injectionField.getName() + " in class " + clazz.getName() + ", cause by " + e.getMessage());
                    continue;
                }

                Class type = injectionField.getType();
                // Checks against the field's declared type, so an unrelated implementation is
                // logged here instead of failing inside set.
                if (type.isInstance(injectionImplObj)) {
                    try {
                        // Lets private fields be written.
                        if (!injectionField.isAccessible()) {
                            injectionField.setAccessible(true);
                        }
                        injectionField.set(module.application, injectionImplObj);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w(TAG, "Implement class path " + injectionImplPath + " for field " +
                            injectionField.getName() + " in class " + clazz.getName() + " can not cast to " + type);
                }
            }
        }

        /**
         * Calls the framework's Application.attach with the host's base context, then onCreate; an
         * exception from either, including one thrown by onCreate itself, is printed and the next
         * module still runs.
         */
        private static void invokeModuleApplicationLifeCycle(ModuleApplication application, Context base) {
            try {
                if (sAppAttachMethod == null) {
                    Class<Application> clazz = (Class<Application>) Class.forName("android.app.Application");
                    sAppAttachMethod = clazz.getDeclaredMethod("attach", Context.class);
                    sAppAttachMethod.setAccessible(true);
                }
                sAppAttachMethod.invoke(application, base);
                application.onCreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
