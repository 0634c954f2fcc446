/*
 * Stores a visited web page with its host, path, title, body text, hierarchy number, visit time
 * and keyword. It is a persisted entity keyed by id.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(
		primaryKeyField = "id" ,
		columnNameConvert = true
)
public class XfilWebPage extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 6369656564372075367L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;

	/** ホスト名 */
	public String host ;

	/** html filepath. */
	public String directory ;

	/** タイトル */
	public String title ;

	/** 本文 */
	public String body ;

	/** 階層番号 */
	public int hierarchyNo ;

	/** The visit datetime. */
	public Calendar visitDatetime ;

	/** The keyword. */
	public String keyword ;

}
