/*
 * Builds JDBC-backed session factories from stored profiles and keeps them in the shared
 * DtsSessionFactoryManegaer registry, keyed by a name made from a profile id. A caller asks
 * getSessionFactory for a profile id. A cached factory is returned if one exists. Otherwise, when
 * creation is allowed, the profile is loaded, createSessionFactory connects to the database, the
 * profile's words are attached, and the result is registered. disconnect closes a registered
 * factory and removes it under the same name.
 */
package ext.module.xdts.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.dao.XdtsWordDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.scf.datasource.ScfDatasourceConfigParser;

import java.io.File;
import java.io.StringReader;
import java.sql.Driver;
import java.util.List;
import java.util.Properties;

public class XdtsSessionFactoryManager extends BcLoggableObject {
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way in. This
     * class holds no factories itself; all caching lives in the shared registry.
     */
    private static XdtsSessionFactoryManager instance = new XdtsSessionFactoryManager();

    private XdtsSessionFactoryManager() {

    }

    public static XdtsSessionFactoryManager getInstance() {
        return instance;
    }

    /**
     * Returns a new factory that is not registered, and sets profile.productId as a side effect.
     * Registration is left to the caller, as getSessionFactory does.
     */
    public DtsSessionFactory createSessionFactory(XdtsProfile profile) throws Exception {
        this.getLogger().debug(new StringBuilder("createSessionFactory:url=").append(profile.url).append(" user=").append(profile.user).toString());
        Driver driver = null;
        // With no driver file path, the driver is built from the class name alone. Otherwise the
        // path is resolved through toReal, and the file must exist before the driver is loaded
        // from it.
        if (BcStringUtil.isEmpty(profile.driverFilePath)) {
            driver = SqlUtil.createDriver(profile.driver);
        } else {
            String filePath = AfbApplication.getInstance().toReal(profile.driverFilePath);
            File file = new File(filePath);
            BcFileUtil.notEexistsException(file);
            driver = SqlUtil.createDriver(file, profile.driver);
        }
    
        String jdbcUrl = AfbApplication.getInstance().toReal(profile.url);
    
        // The parameters text is parsed in Properties key=value form. A non-empty user or password
        // field overrides a same-named parameter, and an empty one removes it. For example,
        // parameters "user=a" with an empty profile.user sends no user at all.
        Properties dtsProps = new Properties();
        if (BcStringUtil.isEmpty(profile.parameters) == false) {
            StringReader reader = new StringReader(profile.parameters);
            dtsProps.load(reader);
        }
        if (BcStringUtil.isEmpty(profile.user)) {
            dtsProps.remove(SqlConstants.DataSourceProperty.user.name());
        } else {
            dtsProps.setProperty(SqlConstants.DataSourceProperty.user.name(), profile.user);
        }
        if (BcStringUtil.isEmpty(profile.password)) {
            dtsProps.remove(SqlConstants.DataSourceProperty.password.name());
        } else {
            dtsProps.setProperty(SqlConstants.DataSourceProperty.password.name(), profile.password);
        }
    
        DtsConnectionManager dcm = new DtsConnectionManagerImpl();
        try {
            dcm.setup(driver, jdbcUrl, dtsProps);
            // This step opens a connection to read the database product. Any failure is rethrown,
            // so no factory is built for an unreachable database.
            profile.productId = dcm.getSqlContext(null).getDatabaseProduct().id;

        } catch (Exception ex) {
            throw ex;

        }

        String datasourceName = this.createDatasourceName(profile.getDataId());    
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory(datasourceName, dcm);
        ScfDatasourceConfigParser.setupLogger(dtsSessionFactory, AfbApplication.getInstance().getLogDir());
        return dtsSessionFactory;
    }

    /**
     * Returns the cached factory if present. Returns null when it is absent and doCreate is false.
     * An unknown profile id raises an exception.
     */
    public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId, boolean doCreate) throws Exception {
        String datasourceName = this.createDatasourceName(profileId);
        DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
        if (dtsSessionFactory != null) {
            return dtsSessionFactory;
        }

        if (doCreate == false) {
            return null;
        }

        XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
        if (profile == null) {
            String msg = String.format("プロファイルID %d が存在しません。", profileId);
            throw new Exception(msg);
        }

        dtsSessionFactory = this.createSessionFactory(profile);
        // Words are loaded only for a positive data id.
        if (profile.getDataId() > 0) {
            List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession, profile.getDataId());
            EtcWordUtil.setWordCollection(dtsSessionFactory.wordManager, wordList);
        }
        ScfDatasourceConfigParser.setupLogger(dtsSessionFactory, AfbApplication.getInstance().getLogDir());
        // Registration comes last, so a failure in any earlier step leaves nothing in the
        // registry.
        DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
        return dtsSessionFactory;
    }

    /**
     * Lookup only; this overload never creates a factory.
     */
    public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId) throws Exception {
        return this.getSessionFactory(dtsSession, profileId, false);
    }

    public void disconnect(int profileId) throws Exception {
        String datasourceName = this.createDatasourceName(profileId);
        DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
        if (dtsSessionFactory != null) {
            String msg = String.format("Disconnecting... datasourceName=%s", dtsSessionFactory.getName());
            this.getLogger().info(msg);
           
            // The factory is closed before its removal is checked, so it ends up closed even when
            // the removal below reports a missing entry.
            dtsSessionFactory.close();
            DtsSessionFactory removedSessionFactory = (DtsSessionFactory) DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove(datasourceName);
            if (removedSessionFactory == null) {
                msg = String.format("Does not exist in map. datasourceName=%s", dtsSessionFactory.getName());
                throw new Exception(msg);
            }
            
            msg = String.format("Disconnected. datasourceName=%s", dtsSessionFactory.getName());
            this.getLogger().info(msg);
            return;
        }
        
        // Reached only when no factory is registered under the name.
        throw new Exception(new StringBuilder("SessionFactory is exits. profileId=").append(profileId).toString());
    }
    
    /**
     * Derives the registry key, for example id 42 gives "xsys-42". The same key links lookup,
     * creation and disconnect.
     */
    public String createDatasourceName(long profileId) throws Exception {
        return new StringBuilder("xsys-").append(profileId).toString();
    }
}
