/*
 * Console input and output over System.out and System.in. input prints an optional message and the
 * prompt, then reads one line of raw bytes and decodes it with BcConstants.charset. ask_yn turns
 * that line into a yes/no answer, pause waits for Enter, and screenClear clears the screen
 * according to the operating system.
 */
package ext.base.util;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.runtime.BcRuntimeUtil;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 標準入出力の読み取り及び書き出しヘルパークラスです。(extends java.lang.Object)
 * <hr>
 *
 */
public final class BcConsoleHelper {

    // 出力元
    private PrintStream os = System.out;
    // 入力元
    private InputStream is = System.in;

    // プロンプト(初期プロパティ)
    public String prompt = ">";

    // 「改行」コード(初期プロパティ)
    public String lineSeparator = BcUnicode.Unicode.LF.string;

    public final String windows_cmd = "cmd";

    public void disp(final String string) throws Exception {
        os.print(string);
    }

    public PrintStream gePrintStream() {
        return os;
    }

    /**
     * キーボードからの文字列入力を取得します。
     * @param promptStr 表示するメッセージ文字列
     * @return 入力文字列
     * @throws java.lang.Exception 入出力に失敗した場合
     */
    public String input(String promptStr) throws Exception {

        // The message and separator print only for a non-empty promptStr; the prompt always
        // prints.
        if (!BcStringUtil.isEmpty(promptStr)) {
            disp(promptStr);
            disp(lineSeparator);
        }
        // プロンプト表示
        disp(prompt);

        List<Byte> byteList = new ArrayList<Byte>();

        // 入力対象のストリーム
        while (true) {
            // Bytes are collected and decoded together so multi-byte characters stay whole. CR is
            // dropped, so CRLF and LF lines read the same. End of stream ends the line like LF, so
            // an empty stream yields an empty string.
            int intValue = is.read();
            char aChar = (char)intValue;
            if (intValue == -1) {break;}
            if (aChar == 13) {continue;}
            else if (aChar == 10) {break;}
            byteList.add((byte)intValue);
        }

        Byte[] byteObjects = byteList.toArray(new Byte[byteList.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(byteObjects);

        String text = new String(bytes, BcConstants.charset);

        return text;
    }

    public void screenClear() throws Exception {

        if (BcRuntimeUtil.getOsType() == BcRuntimeUtil.OsType.Windows) {
            // cls is a cmd builtin, so it runs through cmd /c; inheritIO ties it to this console,
            // and waitFor keeps later output from being cleared.
            ProcessBuilder pb = new ProcessBuilder("cmd", "/c", "cls");
            pb.inheritIO().start().waitFor();
        } else {
            os.print(BcEscapeSequence.SCREEN_CLEAR);
            os.print(BcEscapeSequence.CURSOR_START);
        }
    }

    public void pause(String promptStr) throws Exception {
        disp(promptStr);
        int intValue;
        // Discards bytes through the next LF or end of stream; what was typed is ignored.
        do { intValue = is.read(); } while (intValue != -1 && intValue != 10);
    }

    /**
     * キーボードからの Yes/No入力をboolean値で取得します。"y" のみtrueを返します。<br>
     * inputメソッドで入力された結果、1文字の入力が得られた場合、その文字が「y」ならtrueが返ります。<br>
     * もし、入力された文字列が2文字以上だった場合は、Error にはせず、false を返します。<br>
     * @param promptStr 表示するプロンプト文字列
     * @return berean型の値
     * @throws java.lang.Exception 入出力に失敗した場合
     */
    public boolean ask_yn(String promptStr) throws Exception {
    	String input = input(promptStr);
    	char answer = 0;
    	// Only a one-character answer counts: y or Y gives true, while yes, empty input or
    	// anything else gives false.
    	if (input.length() == 1) {answer = input.charAt(0);}
    	boolean result = false;
    	if (answer == 'y' || answer == 'Y') {result = true;}
    	return result;
    }
}
