/*
 * Runs one RmiRequest by reflection against a class assignable to RmiRemoteObject and returns an
 * RmiRespons. executeRequest wraps executeRequest2 so that any escaping exception becomes a status
 * -9 response. executeRequest2 records the heartbeat time, builds an RmiRmoArgument, resolves an
 * alias into a class and method name when the class name is null, derives parameter types, and
 * picks a target: null for static methods, otherwise a pooled or newly created instance. A
 * non-void return value is added to the response and rmoArg is committed. On failure, setThrowable
 * rewrites the response and notifies the event handlers, and rmoArg is destructed in every case.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.common.RmiMethodContext;
import ext.lib.rmi.common.RmiRemoteObject;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.util.RmiObjectPoolManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// RMOまたは通常クラス を呼び出す

public class RmiRmoInvoker extends BcLoggableObject {

	// クラス名と メソッド名 の組み合わせを表す名前とのマップ
	protected Map<String,RmiMethodContext> aliasMap = new HashMap<String,RmiMethodContext>();

	/** RMI event handler */
	protected List<RmiAgentEventHandler> agentEventHandlerList;

	public void setAgentEventHandlerList(
			List<RmiAgentEventHandler> agentEventHandlerList) {
		this.agentEventHandlerList = agentEventHandlerList;
	}


	public RmiRmoInvoker() {
	}

	/**
	 * Returns a response and does not throw; failures inside executeRequest2 reach the caller as
	 * status -9 with the exception attached.
	 */
	public RmiRespons executeRequest(RmiAgent rmixAgent, RmiRequest rmiReq) {
		RmiRespons rmiRes = null;
		try {
			rmiRes = this.executeRequest2(rmixAgent, rmiReq);
		} catch (Exception ex) {
			this.getLogger().error(ex);
			rmiRes = new RmiRespons();
			rmiRes.setRequestId(rmiReq.getId());
			rmiRes.setStatusId(-9);
			rmiRes.setException(ex);
		}
		return rmiRes;
	}

	protected RmiRespons executeRequest2(RmiAgent rmixAgent, RmiRequest rmiReq)
	throws Exception {

		// ハートビート用
		rmixAgent.getContext().lastHertBeatTime = System.currentTimeMillis();

		RmiRmoArgument rmoArg = new RmiRmoArgument();
		rmoArg.setAgent(rmixAgent);

		rmiReq.setDataIndex(-1);
		rmoArg.setRequest(rmiReq);

		if (rmiReq.getPacketType() == 11) {
			// ハートビートの時は成功レスポンスを設定する
			RmiRespons rmiRes = new RmiRespons();
			rmiRes.setRequestId(rmiReq.getId());
			rmiRes.setStatusId(1);
			rmoArg.setRespons(rmiRes);
		}

		try {
			String className = rmiReq.getClassName();
			String methodName = rmiReq.getMethodName();

			// Example: if className is null and methodName is "calc", "calc" is used as an alias
			// and replaced by the registered class and method; an unknown alias throws and is
			// reported as an error response.
			if (className == null) {
				RmiMethodContext methodContext = this.getMethodContext(methodName);
				if (methodContext == null) {
					throw new Exception("notfound methodContext:methodName='"
							+ methodName + "'");
				}
				className = methodContext.className;
				methodName = methodContext.methodName;
			}

			Object[] methodParams = null;
			if (rmiReq.getMethodParameter() != null) {
				methodParams = rmiReq.getMethodParameter();
			} else {
				// rmoArg を引数とする
				methodParams = new Object[] { rmoArg };
			}

			// DtsSession型の引数を rmoArg のセッションに置き換える
			for (int i = 0; i < methodParams.length; i++) {
				// Any DtsSession argument sent by the client is replaced with the session taken
				// from rmoArg.
				if (methodParams[i] != null && DtsSession.class.isAssignableFrom(methodParams[i].getClass())) {
					methodParams[i] = rmoArg.getDtsSession(this);
				}
			}

			Class[] methodParamTypes = null;
			if (rmiReq.getMethodParamTypes() == null) {
				methodParamTypes = new Class[methodParams.length];
				// A null element makes param.getClass() throw, which the generic catch turns into
				// an error response.
				for (int i = 0; i < methodParams.length; i++) {
					Object param = methodParams[i];
					methodParamTypes[i] = param.getClass();
				}
			} else {
				methodParamTypes = rmiReq.getMethodParamTypes();
			}

			Class clazz = Class.forName(className);
			// Only classes assignable to RmiRemoteObject can be called; any other class is
			// reported as ClassNotFoundException.
			if (clazz == null || !RmiRemoteObject.class.isAssignableFrom(clazz)) {
				throw new ClassNotFoundException(className);
			}

			Method method = BcReflectUtil.getMethod(clazz, methodName,
					methodParamTypes);
			if (method == null) {
				throw new NoSuchMethodException(className + "." + methodName);
			}

			DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
			rmoArg.setSessionFactory(dtsSessionFactory);

			// static method --> targetObj は null
			// instance method --> targetObj はインスタンス
			Object targetObj = null;
			if (Modifier.isStatic(method.getModifiers())) {
				// staticメソッドの時はインスタンスをnullにして起動
				targetObj = null;

			} else {
				// オブジェクトプールからとり出し
				targetObj = RmiObjectPoolManager.getInstance().getObject(className);
				if (targetObj == null) {
					// インスタンスを生成
					targetObj = BcReflectUtil.getInstance(clazz);

					// RmiRemoteObject には objectプールのフラグがある
					// プールへ追加可能かどうか : objectPoolEnabled()
					if (RmiRemoteObject.class.isAssignableFrom(clazz)) {
						RmiRemoteObject remoteObject = (RmiRemoteObject) targetObj;
						if (remoteObject.objectPoolEnabled() == true) {
							RmiObjectPoolManager.getInstance().addObject(className, targetObj);
						}
					}
				}
			}

			// メソッドを invoke
			Object respons = method.invoke(targetObj, methodParams);

			// Void methods add nothing, which leaves the response data unchanged.
			if (!method.getGenericReturnType().equals(void.class)) {
				rmoArg.getRespons().addData(respons);
			}

			rmoArg.commit();

		} catch (InvocationTargetException ex) {
			this.getLogger().error(ex);
			// Only this path calls rollback, and it reports the exception thrown by the target
			// method itself rather than the reflection wrapper.
			rmoArg.rollback();
			this.setThrowable(rmoArg, ex.getCause());

		} catch (Exception ex) {
			this.getLogger().error(ex);
			// Other exceptions, for example lookup failures or a failing commit, are reported
			// without a rollback call.
			this.setThrowable(rmoArg, ex);

		} finally {
			// RmiRmoArgument を破棄する
			rmoArg.desturuct();
		}

		if (rmoArg.getRespons() != null) {
			rmoArg.getRespons().setDataIndex(-1);
		}
		return rmoArg.getRespons();
	}

	protected void setThrowable(RmiRmoArgument rmixArg, Throwable throwable) {
		RmiRespons respons = rmixArg.getRespons();

		// clear discards data already added, such as a return value stored before a failing
		// commit.
		respons.clear();
		respons.setRequestId(rmixArg.getRequest().getId());
		respons.setStatusId(-9);

		if (Exception.class.isAssignableFrom(throwable.getClass())) {
			Exception ex = (Exception) throwable;
			respons.setException(ex);
		} else {
			// Throwables that are not Exceptions, such as Errors, are replaced by a new Exception
			// carrying only their message.
			respons.setException(new Exception(throwable.getMessage()));
		}

		// RMIのInvoke例外通知ハンドラを呼び出す(登録されている場合)
		if (this.agentEventHandlerList == null) {
			return;
		}

		// Handlers are called over an array copy, and a failing handler is logged without stopping
		// the remaining ones.
		RmiAgentEventHandler[] agentEventHandlers = this.agentEventHandlerList.toArray(new RmiAgentEventHandler[0]);

		for (int i = 0; i < agentEventHandlers.length; i++) {
			RmiAgentEventHandler eventHandler = agentEventHandlers[i];
			try {
				eventHandler.invokeException(rmixArg, throwable);
			} catch (Exception ex) {
				this.getLogger().error(ex);
			}
		}
	}

	public void addMethodContext(String alias, RmiMethodContext methodContext) {
		// Registering an alias that already exists replaces its previous method context.
		this.aliasMap.put(alias, methodContext);
	}

	public RmiMethodContext removeMethodContext(String alias) {
		return this.aliasMap.remove(alias);
	}

	public RmiMethodContext getMethodContext(String alias) {
		return (RmiMethodContext) this.aliasMap.get(alias);
	}
}
