package ext.lib.script;

import com.google.javascript.jscomp.CompilerOptions;
import com.google.javascript.jscomp.Result;
import com.google.javascript.jscomp.SourceFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The holder class is initialised only on the first getInstance call, and the JVM runs that
 * initialisation exactly once, so every caller shares one instance without locking.
 */
public class SrpClosureCompiler {
    private static final class SingletonHolder {
        private static final SrpClosureCompiler instance = new SrpClosureCompiler();
    }

    public static SrpClosureCompiler getInstance() {
        return SingletonHolder.instance;
    }

    private boolean doCompile = false;

    /**
     * Compile with options.
     * 
     * @param extdenalList
     * @param internalList
     * @param compilerOptions
     * @return compiled code
     */
    public String compile(List<SourceFile> extdenalList, List<SourceFile> internalList, CompilerOptions compilerOptions) {

        // compilerのインスタンスを生成
        com.google.javascript.jscomp.Compiler compiler = new com.google.javascript.jscomp.Compiler(System.err);

        // Compilation runs on the calling thread instead of a thread the compiler starts for
        // itself.
        compiler.disableThreads();

        // The first list holds externs, which are only declarations and are not emitted. The
        // second list holds the code that is compiled. Errors and warnings are printed to
        // System.err through the stream given to the constructor.
        Result result = compiler.compile(extdenalList, internalList, compilerOptions);

        // Any compile error fails the whole call with an unchecked exception, so no partial output
        // is returned.
        if (!result.success) {
            throw new RuntimeException("Closure Compiler returned error");
        }

        // The compiled code is a property of the compiler.
        String code = compiler.toSource();
        // toSource returns the output of all inputs joined into one string.
        return code;
    }

    /**
     * Compiled with default options.
     * 
     * @param absolutePathCollection
     * @return compiled code
     */
    public String compile(final Collection<File> absolutePathCollection) {
        // The extern list stays empty, so every given file is compiled into the output.
        List<SourceFile> extdenalList = new ArrayList<SourceFile>();
        List<SourceFile> internalList = new ArrayList<SourceFile>();
        for (File file : absolutePathCollection) {
            SourceFile sourcefile = SourceFile.fromFile(file.getPath());
            internalList.add(sourcefile);
        }

        // Default options are used, with nothing configured.
        CompilerOptions compilerOptions = new CompilerOptions();

        return compile(extdenalList, internalList, compilerOptions);
    }

    /**
     * Compiles the given code with default options.
     * Returns the code unchanged while compilation is disabled.
     * 
     * @param program
     * @return compiled code
     */
    public String compile(String program) {
        if (false == this.doCompile) {
            return program;
        }

        List<SourceFile> extdenalList = new ArrayList<SourceFile>();
        List<SourceFile> internalList = new ArrayList<SourceFile>();

        // "temp.js" is only the name the compiler uses for this code in its messages.
        SourceFile sourcefile = SourceFile.fromCode("temp.js", program);
        internalList.add(sourcefile);

        CompilerOptions compilerOptions = new CompilerOptions();

        return compile(extdenalList, internalList, compilerOptions);
    }

}
