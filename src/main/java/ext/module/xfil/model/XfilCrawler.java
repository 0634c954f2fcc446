/*
 * Stores a crawler definition: its name, index group, file extensions, target and exclusion paths,
 * and a set of video capture settings. It is a persisted entity keyed by id. The Apcm annotations
 * mark name, fileExtention and targetPath as required input and give display names and a size
 * limit.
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
public class XfilCrawler extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 6724487635141896662L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;

	public Calendar addTimestamp ;

	public Calendar updateTimestamp ;

	@OrmPersistenceField(columnName = "name_")
	@ApcmFieldAnnotation(name = "Crawler Name", dataSize = "255")
	@ApcmFieldInput(required = "true")
	public String name ;

	public long indexGroupId ;

	public boolean overwrirte ;

	@ApcmFieldInput(required = "true")
	public String fileExtention ;

	@ApcmFieldAnnotation(name = "Target Path")
	@ApcmFieldInput(required = "true")
	public String targetPath ;

	public String exclusionPath ;

	/**
	 * These vc fields share their names, minus the vc prefix, with the fields of
	 * XfilVideoCaptureCondition.
	 */
	public int vcCapturingWidth ;
	public int vcCapturingHeight ;
	public int vcIntervalSec ;
	public int vcHeadMarginSec ;
	public int vcTailMarginSec ;
	public int vcCapturingCountMax ;
	public boolean vcElapsedTime ;
	public int vcElapsedTimeHorizontalPositionId ;
	public int vcElapsedTimeVerticalPositionId ;

	@OrmPersistenceField(columnName = "note_")
	public String note ;


	/**
	 * Instantiates a new crawler.
	 */
	public XfilCrawler() {
		clear() ;
	}


	/**
	 * Clear.
	 */
	 @Override
	public void clear() {
		// Only id, name and note are reset. Timestamps, paths, extensions, overwrirte,
		// indexGroupId and every vc setting keep their values, so a reused object must have them
		// set explicitly.
		super.clear() ;
		id = -1 ;
		name = null ;
		note = null ;

	}

}
