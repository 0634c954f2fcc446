/*
 * Stores a noun with its name, a reading and two free text fields as a persisted entity keyed by
 * id.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(
		primaryKeyField = "id" ,
		columnNameConvert = true
)
public class XfilNoun extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = -8203365762794478109L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;

	/** The name. */
	public String name ;

	/** The reading. */
	public String reading ;

	public String text1 ;

	public String text2 ;


	/**
	 * Instantiates a new noun.
	 */
	public XfilNoun() {
		clear() ;
	}


	/**
	 * Clear.
	 */
	 @Override
	public void clear() {
		// Only the superclass state is reset, so id, name, reading, text1 and text2 keep their
		// values on reuse.
		super.clear() ;

	}

}
