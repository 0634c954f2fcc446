/*
 * Holds the options for analysing indexed files: filters such as keyword, file or directory type,
 * date periods and missing-only, which result columns to show, and paths, sizes and ids for
 * related operations. It is a plain bean of public fields whose constructor resets the filter part
 * through clear.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.nio.file.Path;

public class XfilAnalysisCondition extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = -7690462251193507388L;

	public boolean overWrirte ;

	public String fileExtention ;

	public String directory ;

	/** The keyword. */
	public String keyword ;

	/** The is file. */
	public boolean isFile ;

	/** The is directory. */
	public boolean isDirectory ;

	/** The file creation period. */
	public int fileCreationPeriodStart ;
	public int fileCreationPeriodEnd ;

	/** The file modified period. */
	public int fileModifiedPeriodStart ;
	public int fileModifiedPeriodEnd ;

	/** The file access period. */
	public int fileAccessPeriodStart ;
	public int fileAccessPeriodEnd ;

	/** The registration period. */
	public int registrationPeriodStart ;
	public int registrationPeriodEnd ;

	/** The missing only. */
	public boolean missingOnly ;

	public boolean resolutionColumn ;
	public boolean fileAttributeColumn ;
	public boolean fileAccessDateTimeColumn ;
	public boolean registrationDateTimeColumn ;

	public Path targerPath ;

	public Path basePath ;

	public Path deletePath ;

	public long minLenfth ;

	public boolean emptyDirdel ;

	public long indexGroupId ;

	public long crawlerId ;

	public int crawｌPeriodStart ;
	public int crawｌPeriodEnd ;



	/**
	 * Instantiates a new analysis condition.
	 */
	public XfilAnalysisCondition() {
		clear() ;

	}


	/**
	 * Clear.
	 */
	@Override
	public void clear() {
		// Clear resets only the keyword, the file and directory flags, the three file date periods
		// and missingOnly. The registration and crawl periods, column flags, paths, ids,
		// overWrirte, fileExtention, directory, minLenfth and emptyDirdel keep their current
		// values on reuse.
		super.clear() ;
		keyword = null ;
		isFile = false ;
		isDirectory = false ;
		fileCreationPeriodStart = 0 ;
		fileCreationPeriodEnd = 0 ;
		fileModifiedPeriodStart = 0 ;
		fileModifiedPeriodEnd = 0 ;
		fileAccessPeriodStart = 0 ;
		fileAccessPeriodEnd = 0 ;
		missingOnly = false ;

	}


}
