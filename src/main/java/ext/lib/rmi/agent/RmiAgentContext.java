package ext.lib.rmi.agent;

import ext.base.runtime.BcRuntimeContext;

import java.util.Locale;

/**
 * エージェントの状態（接続相手の情報、ハートビート時刻など）。
 */
public class RmiAgentContext {

	/** 接続相手の概要（アドレス/ユーザー名） */
	public String userSummary;

	/** 最終ハートビート時刻（ミリ秒） */
	public long lastHertBeatTime = System.currentTimeMillis();

	/** 接続受付日時（ミリ秒） */
	public long acceptDatetime = System.currentTimeMillis();

	/** 接続相手のランタイムコンテキスト */
	protected BcRuntimeContext runtimeContext;

	/** ロケール */
	protected Locale locale;

	public BcRuntimeContext getRuntimeContext() {
		return runtimeContext;
	}

	public void setRuntimeContext(BcRuntimeContext runtimeContext) {
		this.runtimeContext = runtimeContext;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
