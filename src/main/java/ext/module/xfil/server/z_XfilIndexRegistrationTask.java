/*
 * When taskProcess runs, it always throws an Error with a fixed message instead of returning a
 * result. None of its public fields are read.
 */
package ext.module.xfil.server;

import ext.lib.datasource.DtsSession;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.dao.XfilUriEntityDAO;

import java.util.concurrent.Future;

public class z_XfilIndexRegistrationTask extends TskAbstractCallable {

	public Future future;
	public DtsSession dtsSessionWk;
	public XfilUriEntityDAO uriEntityDao;
	
	//====================================================================

	@Override
	public Object taskProcess() throws Exception {
		throw new Error("Unresolved compilation problems: \n\ttempIndexQueue cannot be resolved or is not a field\n\tThe method visitFile(Path, DtsSession, XfilUriEntityDAO, List<String>, long, XfilCrawl, String) is undefined for the type XfilServerUtil\n");
	}
}
