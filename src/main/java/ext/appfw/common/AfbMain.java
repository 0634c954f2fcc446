package ext.appfw.common;

import java.util.Arrays;

/**
 * 起動クラス: 引数に -server があればサーバ アプリケーションとして起動し, 終了コードで JVM を終了する
 */
public final class AfbMain {
	public static void main(String[] args) {
		boolean isServer = Arrays.asList(args).contains("-server");
		System.exit(AfbApplication.getInstance().start(args, true, isServer));
	}
}
