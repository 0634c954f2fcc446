/*
 * Describes one indexed file or directory. It records where the entry lives (scheme, drive,
 * directory, name, extension), its size, dates and permission flags, and media details such as
 * resolution, duration, thumbnails and error text. It also links the entry to an index group and a
 * crawl. It is a persisted entity keyed by id, and clear returns every persisted field to an unset
 * value.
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
public class XfilUriEntity extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 4253670317727608414L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long	id ;


	public long nid ;

	public Calendar addTimestamp ;

	public Calendar updateTimestamp ;

	public long indexGroupId ;

	public long crawlId ;

	public short schemeId ;

	public String drive ;

	/**
	 * Several columns carry a trailing underscore (directory_, name_, extention_, size_) through
	 * explicit columnName mappings, and the other fields use the converted field name.
	 */
	@OrmPersistenceField(columnName = "directory_")
	public String directory ;

	@OrmPersistenceField(columnName = "name_")
	public String name ;

	@OrmPersistenceField(columnName = "extention_")
	public String extention ;

	@OrmPersistenceField(columnName = "size_")
	public long size ;

	public Calendar creationDatetime ;

	public Calendar lastModifiedDatetime ;

	public Calendar lastAccessDatetime ;

	/**
	 * These flags are boxed Booleans so clear can set them to null, which stays distinct from a
	 * stored false.
	 */
	public Boolean executable ;

	public Boolean readable ;

	public Boolean writable ;

	public Boolean hidden ;

	public Boolean symbolicLink ;

	public Short entityType ;

	public int childCount ;

	public String owner ;

	public String posixPermission ;

	public Calendar missingTimestamp ;

	public int width ;

	public int height ;

	public long durationMillis ;

	public Boolean thumbnailFlag ;

	public Calendar thumbnailTimestamp ;

	public String thumbnailFiles ;

	public String imageFiles ;

	public String mediaInfo ;

	public String error1 ;

	public String error2 ;

	/**
	 * Generic slots of boxed type, so each can be null after clear.
	 */
	public Short short01 ;
	public Short short02 ;

	public Integer int01 ;
	public Integer int02 ;

	public String text01 ;
	public String text02 ;

	public String tag ;

	/**
	 * Here the capture settings are kept as a single string, while XfilFileCrawlUnit carries them
	 * as an XfilVideoCaptureParameter object.
	 */
	public String videoCaptureParameter ;

	/**
	 * Being transient, tmpSeq is left out of Java serialization. Clear does not reset it either.
	 */
	public transient int tmpSeq ;

	/**
	 * Instantiates a new URI entity.
	 */
	public XfilUriEntity() {
		clear() ;
	}


	/**
	 * Clear.
	 */
	 @Override
	public void clear() {
		// Ids, counts, size, duration and resolution become -1. schemeId and entityType take the
		// NULL entries of Scheme and FileType, and every reference field becomes null. crawlId is
		// set to 1 rather than -1.
		super.clear() ;
		id = -1 ;
		nid = -1 ;
		addTimestamp = null ;
		updateTimestamp = null ;
		indexGroupId = -1 ;
		crawlId = 1 ;
		schemeId = XfilConstants.Scheme.NULL.id ;
		drive = null ;
		directory = null ;
		name = null ;
		extention = null ;
		size = -1 ;
		creationDatetime = null ;
		lastModifiedDatetime = null ;
		lastAccessDatetime = null ;
		executable = null ;
		readable = null ;
		writable = null ;
		hidden = null ;
		symbolicLink = null ;
		entityType = XfilConstants.FileType.NULL.id;
		childCount = -1 ;
		owner = null ;
		posixPermission = null ;
		missingTimestamp = null ;
		durationMillis = -1 ;
		width = -1 ;
		height = -1 ;
		thumbnailFlag = null ;
		thumbnailTimestamp = null ;
		thumbnailFiles = null ;
		imageFiles = null ;
		mediaInfo = null ;
		error1 = null ;
		error2 = null ;

		short01 = null ;
		short02 = null ;
		int01 = null ;
		int02 = null ;
		text01 = null ;
		text02 = null ;

		videoCaptureParameter = null ;
		tag =null ;
	}

}
