/*
 * Serves remote calls for stored database connection profiles: saving with a unique-name check,
 * deleting, fetching by id or name, listing, opening and closing a connection for a profile, and
 * reading a target database's schema version. Each public method takes an RmiRmoArgument, reads
 * its input from the request and works through the profile DAO or the session factory manager. It
 * then adds its result to the response. The Method enum lists the callable names, each the same as
 * a public method here.
 */
package ext.module.xdts.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf.datasource.ScfDatasourceConfigParser;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.util.List;

public class XdtsProfileRMO extends RmiAbstractRMO {

    public enum Method implements RmiRemoteMethod {
        putProfile,
        deleteProfile,
        getProfileById,
        getProfileByName,
        getProfileList,
        profileList,
        connectByProfileId,
        disconnect,
        getSchemaVersion,;

        /**
         * Returns the constant's own name, so each constant must be spelled exactly like the
         * method it stands for.
         */
        public String getMethodName() {
            return this.name();
        }

    }

    public void putProfile(RmiRmoArgument rmoArg) throws Exception {
        XdtsProfile profile = (XdtsProfile) rmoArg.getRequest().getData();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        BcResult result = new BcResult();
        // An empty name fails validation; the profile is still returned so the caller gets it back
        // alongside the error.
        if (!BcStringUtil.isEmpty(profile.name)) {
            XdtsProfile profile2 = (XdtsProfile) XdtsProfileDAO.getInstance().getByName(dtsSession, profile.name);
            // Another stored profile with the same name is a clash, but finding the profile itself
            // (same data id) is allowed, so an existing profile can be saved again under its own
            // name.
            if (profile2 != null && profile.getDataId() != profile2.getDataId()) {
                String msg = String.format(XdtsWords.getInstance().データソース名_$_は登録済です, profile.name);
                result.addError(msg);
            }
            // The save happens only when no error was recorded; either way the result carries the
            // profile.
            if (result.hasError() == false) {
                XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
            }
            result.setUserObject(profile);
        } else {
            String msg = String.format(XdtsWords.getInstance().データソース名が設定されていません);
            result.addError(msg);
            result.setUserObject(profile);
        }
        rmoArg.getRespons().addData(result);
    }

    public void deleteProfile(RmiRmoArgument rmoArg) throws Exception {
        int profileId = rmoArg.getRequest().getDataAsInteger();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        // The profile is loaded first so the deleted record can be returned in the response.
        XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
        XdtsProfileDAO.getInstance().deleteEntity(dtsSession, profile);
        rmoArg.getRespons().addData(profile);
    }

    public void getProfileById(RmiRmoArgument rmoArg) throws Exception {
        int profileId = rmoArg.getRequest().getDataAsInteger();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
        rmoArg.getRespons().addData(profile);
    }

    public void getProfileByName(RmiRmoArgument rmoArg) throws Exception {
        String profileName = rmoArg.getRequest().getDataAsString();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getByName(dtsSession, profileName);
        rmoArg.getRespons().addData(profile);
    }

    public void getProfileList(RmiRmoArgument rmoArg) throws Exception {
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        List<XdtsProfile> result = XdtsProfileDAO.getInstance().getList(dtsSession, XdtsProfileDAO.Mode.group, null, null);
        rmoArg.getRespons().addData(result);
    }

    public void connectByProfileId(RmiRmoArgument rmoArg) throws Exception {
        int profileId = rmoArg.getRequest().getDataAsInteger();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
        try {
            // Getting a factory and opening a session here exercise the connection; if any step
            // throws, the profile's timestamp and count are neither updated nor saved.
            DtsSessionFactory factory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId, true);
            ScfDatasourceConfigParser.setupLogger(factory, AfbApplication.getInstance().getLogDir());
            factory.createSession(this);
            // The database product id is read from the live connection and stored on the profile.
            profile.productId = factory.getConnectionManager().getSqlContext(null).getDatabaseProduct().id;
        } catch (Exception e) {
            throw e;
        }
        profile.connectionTimestamp = BcTimeUtil.createCalendar();
        // Each successful connection adds one, e.g. a count of 3 becomes 4, and the updated
        // profile is saved and returned.
        profile.connectionCount += 1;
        XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
        rmoArg.getRespons().addData(profile);
    }

    public void disconnect(RmiRmoArgument rmoArg) throws Exception {
        int profileId = rmoArg.getRequest().getDataAsInteger();
        // Nothing in this method writes to the stored profile record; only the manager is told to
        // disconnect this id.
        XdtsSessionFactoryManager.getInstance().disconnect(profileId);
    }

    public void getSchemaVersion(RmiRmoArgument argument) throws Exception {
        XdtsProfile profile = (XdtsProfile) argument.getRequest().getData();
        XdtsSessionFactoryManager manager = XdtsSessionFactoryManager.getInstance();
        // Builds a factory from the profile object sent in the request rather than loading a
        // stored profile by id.
        DtsSessionFactory factory = manager.createSessionFactory(profile);
        DtsSession session = factory.createSession(this);
        ScfSchemaVersion result = null;
        // If the schema version table is absent, the response carries null instead of failing.
        if (ScfSchemaVersionDAO.getInstance().existTable(session)) {
            result = ScfSchemaVersionDAO.getInstance().getLatest(session);
        }
        argument.getRespons().addData(result);
    }

    public void profileList(RmiRmoArgument rmoArg) throws Exception {
        // The select returns only the columns added below, not every profile column.
        DtsSession dtsSession = rmoArg.createDtsSession();
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlSelectQuery query = XdtsProfileDAO.getInstance().createSelectQuery(sqlContext, XdtsProfileDAO.Mode.group, null, null, null);
        query.getSelectColumnList().add(XdtsConstants.xdts_profile.id.tableColumnName());
        query.getSelectColumnList().add(XdtsConstants.xdts_profile.group_.tableColumnName());
        query.getSelectColumnList().add(XdtsConstants.xdts_profile.name.tableColumnName());
        // Some columns are named by literal table-qualified strings rather than through the column
        // constants.
        query.getSelectColumnList().add("xdts_profile.url_");
        query.getSelectColumnList().add("xdts_profile.user_");
        query.getSelectColumnList().add("xdts_profile.driver");
        query.getSelectColumnList().add("xdts_profile.parameters_");
        query.getSelectColumnList().add(XdtsConstants.xdts_profile.product_id.tableColumnName());
        query.getSelectColumnList().add("xdts_profile.note_");
        query.getSelectColumnList().add("xdts_profile.connection_count");
        String sql = sqlContext.buildSelectQuery(query);

        /* リスト結果の返却 */
        ScfQueryTask task = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
        task.query = sql;
        // The result is capped at the module's record limit and returned through the shared list
        // helper.
        task.rowLimit = XdtsConstants.LIMIT_recordCount;
        ScfSqlUtil.generalListNew(task, this);
    }

}
