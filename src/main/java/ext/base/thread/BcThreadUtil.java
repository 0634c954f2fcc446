/*
 * Thread diagnostics: finds the top thread group above the current thread, and renders stack
 * frames as one slash-separated path from the outermost call inwards, each frame written as
 * class#method[Lline].
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;

/**
 * ランタイムで生成されるスレッド情報を提供するユーティリティクラスです。(except.BcLogUtil)
 * <hr>
 * 現在存在しているスレッドの情報を提供します。
 * <hr>
 *
 */
public final class BcThreadUtil {

    private BcThreadUtil() {;}

    /**
     * 現在のスレッドから辿れる最上位のスレッドグループを取得します。
     * @return ルートのスレッドグループ
     */
    public static ThreadGroup getRootThreadGroup() {

        // 起動スレッドのグループ
        ThreadGroup result = Thread.currentThread().getThreadGroup();

        // 親のグループ
        ThreadGroup parentGroup;
        // 親のグループがなくなるまで最上階層のグループを探す
        while ((parentGroup = result.getParent()) != null) {
            // Climbs parents until getParent returns null; that last group is the root.
            result = parentGroup;
        }

        return result;
    }

    /**
     * スタックトレースからツリー形式の文字列を生成して取得します。
     * @param stackTraceElements スタックトレース
     * @param offset オフセットの先頭位置
     * @param cnt トレース件数
     * @return ツリーの文字列
     */
    public static String toStackTree(StackTraceElement[] stackTraceElements, int offset, int cnt) {

        StringBuilder sb = new StringBuilder();

        int origOffset = offset;
        // Offset is the number of frames skipped from the outermost end, and zero or less skips
        // none. A cnt of zero or less means all frames; for example, length 5, offset 1, cnt 2
        // reads indexes 3 then 2.
        if (origOffset <= 0) {offset = 0;}

        int count = cnt;
        if (count <= 0) {
            count = stackTraceElements.length;
        }
        // If offset plus count exceeds the array length, the index falls below zero; the exception
        // is logged and the frames built so far are returned.
        try {
            for (int i=0; i<count; i++) {

                // 末尾(呼出し元の根)から順に辿る
                int index = stackTraceElements.length - i - 1 - offset;
                StackTraceElement stackTraceElement = stackTraceElements[index];

                if (i > 0) {
                    sb.append('/');
                }
                sb.append(BcReflectUtil.extractClassName(stackTraceElement.getClassName()));
                sb.append('#');
                sb.append(stackTraceElement.getMethodName());
                sb.append("[L" + stackTraceElement.getLineNumber() + "]");
            }
        } catch (Exception e) {
            BcLogUtil.error(e);
        }
        return sb.toString();
    }

    /**
     * スタックトレースからツリー形式の文字列を取得します。
     * @param offset オフセットの先頭位置
     * @param cnt トレース件数
     * @return ツリーの文字列
     */
    public static String toStackTree(int offset, int cnt) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        return toStackTree(stackTraceElements, offset, cnt);
    }

    /**
     * スタックトレースからツリー形式の文字列を取得します。
     * @return ツリーの文字列
     */
    public static String toStackTree() {
        // Minus one for both keeps every frame, so this helper's own calls appear at the inner end
        // of the path.
        return toStackTree(-1, -1);
    }
}
