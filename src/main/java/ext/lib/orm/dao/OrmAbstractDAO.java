package ext.lib.orm.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.orm.persistence.OrmPersistenceProxy;
import ext.lib.orm.persistence.OrmPersistenceUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DAO の基底クラス。
 * <p>
 * テーブル名とエンティティクラスを持ち、エンティティの取得・永続化・削除を
 * {@link OrmPersistenceUtil} と {@link OrmPersistenceProxy} に委譲する。
 * サブクラスはシングルトンとし、コンストラクタで {@link #setTableName(String)} を呼ぶ。
 *
 * @param <T> エンティティの型
 */
public abstract class OrmAbstractDAO<T> extends BcLoggableObject {

	private static final long serialVersionUID = 1L;

	/** テーブル名。 */
	protected String tableName;

	/** ビュー名（最新版のみを選択するビューなど）。 */
	protected String viewName;

	/** エンティティクラス。 */
	protected Class<T> entityClass;

	/**
	 * エンティティクラスをサブクラスの型引数から取得する。
	 * 型引数の無い（raw）サブクラスではエンティティクラスは null となる。
	 */
	public OrmAbstractDAO() {
		entityClass = resolveEntityClass();
	}

	/**
	 * エンティティクラスを配列の要素型から取得する（例：super(new X[0])）。
	 */
	@SuppressWarnings("unchecked")
	public OrmAbstractDAO(T[] typeArray) {
		entityClass = (Class<T>) typeArray.getClass().getComponentType();
	}

	@SuppressWarnings("unchecked")
	private Class<T> resolveEntityClass() {
		Class<?> clazz = getClass();
		while (clazz.getSuperclass() != null && clazz.getSuperclass() != OrmAbstractDAO.class) {
			clazz = clazz.getSuperclass();
		}
		Type type = clazz.getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
		if (typeArgument instanceof ParameterizedType) {
			typeArgument = ((ParameterizedType) typeArgument).getRawType();
		}
		if (typeArgument instanceof Class) {
			return (Class<T>) typeArgument;
		}
		return null;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	public OrmPersistenceProxy getPersistenceProxy() {
		return OrmPersistenceProxy.getInstance();
	}

	/**
	 * エンティティのカラム名リストを取得する。
	 *
	 * @param alias テーブル別名（null または空の場合は付けない）
	 */
	public List<String> getColumnNameList(String alias) throws Exception {
		List<String> columnNameList =
				OrmEntityContextManager.getInstance().getEntityContext(getEntityClass()).getColumnNameList(alias);
		return new ArrayList<String>(columnNameList);
	}

	/**
	 * SQL の結果の先頭行をエンティティとして取得する。無い場合は null。
	 */
	@SuppressWarnings("unchecked")
	public T getEntity(DtsSession dtsSession, String sql) throws Exception {
		return (T) OrmPersistenceUtil.getEntity(getPersistenceProxy(), dtsSession, getEntityClass(), sql);
	}

	/**
	 * SQL の結果の全行をエンティティとして取得する。
	 */
	public List<T> getEntityList(DtsSession dtsSession, String sql) throws Exception {
		List<T> entityList = new ArrayList<T>();
		OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, getEntityClass(), sql, entityList);
		return entityList;
	}

	/**
	 * エンティティを永続化する（ユーザーIDなし）。
	 *
	 * @return 更新件数
	 */
	public int putEntity(DtsSession dtsSession, T entity) throws Exception {
		return putEntity(dtsSession, -1, entity);
	}

	/**
	 * エンティティを永続化する。
	 * 主キーで UPDATE し、該当行が無い場合は INSERT する。
	 *
	 * @return 更新件数
	 */
	public int putEntity(DtsSession dtsSession, int userId, T entity) throws Exception {
		return getPersistenceProxy().putEntitys_2(dtsSession, userId, getTableName(), entity);
	}

	/**
	 * エンティティを1件ずつ {@link #putEntity(DtsSession, int, Object)} で永続化する。
	 *
	 * @return 更新件数の合計
	 */
	public int putEntityCollection(DtsSession dtsSession, Collection<T> entityCollection) throws Exception {
		int updateCount = 0;
		for (T entity : entityCollection) {
			updateCount += putEntity(dtsSession, -1, entity);
		}
		return updateCount;
	}

	/**
	 * エンティティを主キーで削除する。
	 *
	 * @return 削除件数
	 */
	public int deleteEntity(DtsSession dtsSession, T entity) throws Exception {
		return getPersistenceProxy().deleteEntity(dtsSession, getTableName(), entity);
	}
}
