/*
 * Stores a named index group with creation and update timestamps and a note. It is a persisted
 * entity keyed by id, and its name is marked as required input of at most 255 characters.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class XfilIndexGroup extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 893723385816319879L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;

	public Calendar addTimestamp ;

	public Calendar updateTimestamp ;

	/**
	 * The column is name_ rather than the converted field name. The Apcm annotations supply the
	 * label and the size and required rules used for input.
	 */
	@OrmPersistenceField(columnName = "name_")
	@ApcmFieldAnnotation(name = "Index Group Name", dataSize = "255")
	@ApcmFieldInput(required = "true")
	public String name ;

	@OrmPersistenceField(columnName = "note_")
	public String note ;


	/**
	 * Instantiates a new index group.
	 */
	public XfilIndexGroup() {
		clear() ;
	}


	/**
	 * Clear.
	 */
	 @Override
	public void clear() {
		// Unlike the other entities here, clear resets every field the class declares, so a
		// cleared group carries no id (-1), no timestamps, no name and no note.
		super.clear() ;
		id = -1 ;
		name = null ;
		addTimestamp = null ;
		updateTimestamp = null ;
		note = null ;

	}

}
