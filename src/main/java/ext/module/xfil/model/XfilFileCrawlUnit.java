/*
 * Bundles what processing one file needs during a crawl: the crawl record, the file's entity,
 * extension and exclusion lists, capture parameters and a note.
 */
package ext.module.xfil.model;

import java.io.Serializable;
import java.util.List;

public class XfilFileCrawlUnit implements Serializable {

	public XfilCrawl crawl ;

	public XfilUriEntity uriEntity ;

	public boolean overwrirte ;

	public List<String> fileExtentionList ;

	public List<String> exclusionPathList ;

	public XfilVideoCaptureParameter videoCaptureParameter ;

	public String note ;

}
