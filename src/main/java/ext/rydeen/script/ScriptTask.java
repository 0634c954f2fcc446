package ext.rydeen.script;

import ext.lib.task.TskAbstractCallable;

import java.io.Writer;

import javax.script.ScriptEngine;

/**
 * Script process.
 * 
 *
 */
class ScriptTask extends TskAbstractCallable {
    /**
     * スクリプトヘルパー/ Script helper.
     */
    ScriptHelper rydeen;
    /**
     * スクリプトエンジン/ Script engine.
     */
    ScriptEngine scriptEngine;

    /**
     * スクリプト/script.
     */
    String script;

    /**
     * ライター/ Writer.
     */
    Writer writer;

    /**
     * エラーライター/ Error writer.
     */
    Writer errorWriter;

    /**
     * オブジェクト生成/ Object create.
     */
    public ScriptTask() {
        // Default name; file-based runs replace it with the script path, which also becomes the
        // monitor pane title.
        setName("Rydeen Script");
    }

    /*
     * (非 Javadoc)
     * 
     * @see ext.lib.task.TskAbstractCallable#taskProcess()
     */
    @Override
    public Object taskProcess() throws Exception {
        // スクリプト実行
        rydeen.executeScript(scriptEngine, script, writer, errorWriter, getLogger());
        // The script produces no task result; output goes only to the writers and the logger.
        return null;
    }


}
