/*
 * Checks whether a script compiles under a javax.script engine, chosen either as an instance or by
 * name, and looks up or prints the engine factories that a new ScriptEngineManager discovers. The
 * compile checks report through a BcResult rather than by throwing. A missing engine, an engine
 * that cannot compile, and a compile exception each become an error entry, and success becomes an
 * info entry. The by-name check resolves the engine first and then hands it to the instance-based
 * check, so both share one outcome path.
 */
package ext.lib.script;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;

import java.util.List;

import javax.script.Compilable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

/**
 * Static function and Utility
 * 
 *
 */
public class SrpUtil {
    /**
     * The class holds only static methods, so the private constructor keeps it from being
     * instantiated.
     */
    private SrpUtil() {

    }

    /**
     * Script compile test
     * 
     * @param se
     * @param script
     * @throws Exception
     */
    public static BcResult compileTest(final ScriptEngine se, final String script) throws Exception {
        BcResult result = new BcResult();
        // Only engines that implement Compilable can compile a script without running it. Any
        // other engine gets an error entry, and the script is not touched at all.
        if (se instanceof Compilable) {
            Compilable compilable = (Compilable) se;
            try {
                // The compiled form is discarded, because all that matters is whether compile
                // throws. Any Exception is caught and stored as an error, so callers must inspect
                // the result instead of catching.
                compilable.compile(script);
                BcLogUtil.debug("script compiled.");

                result.addInfo("コンパイルは成功しました");
            } catch (Exception ex) {
                result.addError(ex);
            }
        } else {
            result.addError("コンパイル不可能なスクリプトエンジンです。" + se.toString());
        }
        return result;
    }

    public static BcResult compileTest(final String engineName, final String script) throws Exception {
        BcResult result = new BcResult();
        ScriptEngineManager manager = new ScriptEngineManager();
        // falls back to the JavaScript engine when no name is given
        ScriptEngine engine = manager.getEngineByName(engineName == null ? "javascript" : engineName);
        // getEngineByName returns null for an unknown name. The message shows the name as passed,
        // so a null argument prints as 'null' even though "javascript" was the name looked up.
        if (engine == null) {
            result.addError("スクリプトエンジン見つかりません。engineName='" + engineName + "'");
            return result;
        }

        return compileTest(engine, script);
    }

    /**
     * Prints the available script engines to standard output.
     * 
     * @throws Exception
     */
    public static void engineList() throws Exception {
        // create an engine manager
        ScriptEngineManager manager = new ScriptEngineManager();
        // output available engines
        List<ScriptEngineFactory> engineFactories;
        engineFactories = manager.getEngineFactories();
        for (ScriptEngineFactory factory : engineFactories) {
            System.out.println("Engine: " + factory.getEngineName() + ", Version: "
                    + factory.getEngineVersion());
            System.out.println("Language: " + factory.getLanguageName() + ", Version: "
                    + factory.getLanguageVersion());
            System.out.println("Extensions: " + factory.getExtensions());
            System.out.println("MimeTypes: " + factory.getMimeTypes());
            System.out.println("Names: " + factory.getNames());
            System.out.println();
        }
    }

    /**
     * 
     * @param fileExtension file extension such as js
     * @return matching factory, or null
     */
    public static ScriptEngineFactory getEngineFactoryByFileExtension(final String fileExtension)
            throws Exception {
        List<ScriptEngineFactory> scriptEngineFactoryList;

        ScriptEngineManager manager = new ScriptEngineManager();
        scriptEngineFactoryList = manager.getEngineFactories();
        for (ScriptEngineFactory scriptEngineFactory : scriptEngineFactoryList) {
            for (String ext : scriptEngineFactory.getExtensions()) {
                // Matching ignores case, so "JS" finds a factory that lists "js". The first
                // factory in the manager's order wins, and the method returns null when none
                // match.
                if (ext.equalsIgnoreCase(fileExtension)) {
                    return scriptEngineFactory;
                }
            }
        }

        return null;
    }
}
