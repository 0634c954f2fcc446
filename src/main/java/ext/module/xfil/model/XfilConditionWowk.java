/*
 * Carries a list of directories and a list of extension strings as one serializable value.
 */
package ext.module.xfil.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class XfilConditionWowk implements Serializable {

	private static final long serialVersionUID = 2505415044039909403L;

	public List<File> dirList ;

	public List<String> fileExtentionList ;



}
