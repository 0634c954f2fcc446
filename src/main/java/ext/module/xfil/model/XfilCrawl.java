/*
 * Records one run of a crawler, with its start and end times, a status code, the directory, file
 * and missing counts, and a note. It is a persisted entity keyed by id.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.xfil.common.XfilConstants;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class XfilCrawl extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 1894210704354627601L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;

	public long	crawlerId ;

	public Calendar startTimestamp ;

	public Calendar endTimestamp ;

	public short statusId ;

	public long directoryCount ;

	public long fileCount ;

	public long missingCount ;

	/**
	 * The columnName attribute maps this field to the column note_ instead of the converted field
	 * name.
	 */
	@OrmPersistenceField(columnName = "note_")
	public String note ;


	/**
	 * Instantiates a new crawl.
	 */
	public XfilCrawl() {
		clear() ;
	}


	/**
	 * Clear.
	 */
	 @Override
	public void clear() {
		// Counts are set to -1 and the status to the NULL entry of CrawlStatus. crawlerId is not
		// reset, so a reused object keeps the crawler it last pointed at.
		super.clear() ;
		id = -1 ;
		startTimestamp = null ;
		endTimestamp = null ;
		statusId = XfilConstants.CrawlStatus.NULL.id ;
		directoryCount = -1 ;
		fileCount = -1 ;
		missingCount = -1 ;
		note = null ;

	}

}
