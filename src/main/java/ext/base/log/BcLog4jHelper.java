/*
 * Sets up Log4j 2 so the program can convert between its own log levels and Log4j levels and
 * attach console or daily rolling file appenders to loggers at runtime. The constructor binds the
 * core context factory, turns off Log4j's internal status output, captures the current
 * LoggerContext with its configuration and root logger, sets all levels to INFO and removes the
 * root logger's appenders, so nothing is printed until one of the add methods runs. The captured
 * context and configuration are shared by the instance methods, and each change ends with
 * updateLoggers so loggers already handed out pick it up.
 */
package ext.base.log;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.status.StatusLogger;

public class BcLog4jHelper {
    private Configuration configuration;
    private LoggerContext loggerContext;
    private org.apache.logging.log4j.core.Logger rootLogger;
    private LoggerConfig loggerConfigRoot;

    /**
     * Maps each program level to the Log4j level of the same name; any constant without a case
     * here yields null.
     */
    public static Level tolog4JLevel(BcLogConstants.LogLevel logLevel) {
        Level log4JLevel = null;

        switch (logLevel) {
            case FATAL:
                log4JLevel = Level.FATAL;
                break;
            case ERROR:
                log4JLevel = Level.ERROR;
                break;
            case WARN:
                log4JLevel = Level.WARN;
                break;
            case INFO:
                log4JLevel = Level.INFO;
                break;
            case DEBUG:
                log4JLevel = Level.DEBUG;
                break;
            case TRACE:
                log4JLevel = Level.TRACE;
                break;
            case ALL:
                log4JLevel = Level.ALL;
                break;
        }

        return log4JLevel;
    }

    /**
     * Compares by identity against Log4j's standard level constants, so OFF or a custom level
     * yields null.
     */
    public static BcLogConstants.LogLevel toLogLevel(Level log4JLevel) {
        BcLogConstants.LogLevel logLevel = null;

        if (log4JLevel == Level.FATAL) {
            logLevel = BcLogConstants.LogLevel.FATAL;
        } else if (log4JLevel == Level.ERROR) {
            logLevel = BcLogConstants.LogLevel.ERROR;
        } else if (log4JLevel == Level.WARN) {
            logLevel = BcLogConstants.LogLevel.WARN;
        } else if (log4JLevel == Level.INFO) {
            logLevel = BcLogConstants.LogLevel.INFO;
        } else if (log4JLevel == Level.DEBUG) {
            logLevel = BcLogConstants.LogLevel.DEBUG;
        } else if (log4JLevel == Level.TRACE) {
            logLevel = BcLogConstants.LogLevel.TRACE;
        } else if (log4JLevel == Level.ALL) {
            logLevel = BcLogConstants.LogLevel.ALL;
        }

        return logLevel;
    }

    public BcLog4jHelper() {
        // Binding the core factory is what lets the next calls be cast to the core LoggerContext
        // and Logger types.
        LogManager.setFactory(new Log4jContextFactory());
        StatusLogger.getLogger().setLevel(org.apache.logging.log4j.Level.OFF);
        loggerContext = (LoggerContext) LogManager.getContext(false);

        configuration = loggerContext.getConfiguration();
        rootLogger = loggerContext.getRootLogger();
        loggerConfigRoot = configuration.getRootLogger();

        // Resets the root and every logger below it to INFO, then strips the root's appenders so
        // output starts empty.
        setAllLevels("", Level.INFO);
        removeAllAppender(rootLogger.getName());
    }

    /**
     * Builds and installs a whole new configuration: one console appender named STDOUT with a
     * timestamp, thread, level and message pattern, referenced by a root logger at TRACE.
     */
    private void init() {
        try {
            // The factory class is loaded first so a missing class is reported before the system
            // property names it; any failure is only printed.
            Class clazz = Class.forName("org.apache.logging.log4j.core.impl.Log4jContextFactory");

            System.out.println("clazz=" + clazz);

            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.core.impl.Log4jContextFactory");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ConfigurationBuilder<BuiltConfiguration> configurationBuilder = ConfigurationBuilderFactory.newConfigurationBuilder();

        String STDOUT = "STDOUT";

        // create a console appender
        AppenderComponentBuilder appenderComponentBuilder = configurationBuilder.newAppender(STDOUT, "Console");
        LayoutComponentBuilder layoutComponentBuilder = configurationBuilder.newLayout("PatternLayout");

        layoutComponentBuilder.addAttribute("pattern", "%d [%t] %-5level: %msg%n%throwable");

        appenderComponentBuilder.add(layoutComponentBuilder);
        configurationBuilder.add(appenderComponentBuilder);

        RootLoggerComponentBuilder rootLoggerComponentBuilder = configurationBuilder.newRootLogger(Level.TRACE);
        rootLoggerComponentBuilder.add(configurationBuilder.newAppenderRef(STDOUT));
        configurationBuilder.add(rootLoggerComponentBuilder);

        BuiltConfiguration builtConfiguration = configurationBuilder.build();
        // Configurator.initialize starts a context with the built configuration.
        Configurator.initialize(builtConfiguration);
    }

    public org.apache.logging.log4j.core.Logger getRootLogger() {
        return rootLogger;
    }

    /**
     * The cast relies on the core context set up in the constructor.
     */
    public org.apache.logging.log4j.core.Logger getLogger(String loggerName) {
        return (org.apache.logging.log4j.core.Logger) LogManager.getLogger(loggerName);
    }

    /**
     * Configurator sets the named logger and all its descendant loggers to the level.
     */
    public void setAllLevels(String parentLoggerName, Level level) {
        Configurator.setAllLevels(parentLoggerName, level);
    }

    public void removeAppender(LoggerConfig loggerConfig, String appenderName) {
        loggerConfig.removeAppender(appenderName);
        // Without this refresh, live loggers keep the appender until the next update.
        loggerContext.updateLoggers();
    }

    public void removeAllAppender(String loggerName) {
        org.apache.logging.log4j.core.Logger logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(loggerName);
        // Log4j returns the nearest configured ancestor when the logger has no config of its own,
        // so removals may land on the root config.
        LoggerConfig loggerConfig = configuration.getLoggerConfig(logger.getName());

        // Each removal triggers its own updateLoggers through removeAppender.
        for (String appenderName : logger.getAppenders().keySet()) {
            removeAppender(loggerConfig, appenderName);
        }
    }

    public void addConsoleAppender(org.apache.logging.log4j.core.Logger logger, String appenderName, String layout) {
        ConsoleAppender consoleAppender = ConsoleAppender.newBuilder()
                .setName(appenderName)
                .setLayout(PatternLayout.newBuilder()
                        .withPattern(layout)
                        .build())
                .build();
        // An appender must be started before it can handle events; registering it in the
        // configuration also makes it findable by name.
        consoleAppender.start();

        configuration.addAppender(consoleAppender);
        logger.addAppender(consoleAppender);

        loggerContext.updateLoggers();
    }

    /**
     * Appends to destFile and rolls it daily: interval 1 with modulate true rolls on each change
     * of the finest unit in the date pattern, here the day, so logs/app.log is renamed to
     * logs/app.log.yyyyMMdd.txt with that day's date. With create on demand off, the file is
     * opened when the appender starts rather than at the first event.
     */
    public void addFileAppender(org.apache.logging.log4j.core.Logger logger, String appenderName, String layout, File destFile) {
        RollingFileAppender rollingFileAppender = RollingFileAppender.newBuilder()
                .setName(appenderName)
                .withAppend(true)
                .withFileName(destFile.getPath())
                .setLayout(PatternLayout.newBuilder()
                        .withPattern(layout)
                        .build())
                .setConfiguration(configuration)
                .withFilePattern(destFile.getPath() + ".%d{yyyyMMdd}.txt")
                .withCreateOnDemand(false)
                .withPolicy(TimeBasedTriggeringPolicy.createPolicy("1", "true"))
                .withStrategy(DefaultRolloverStrategy.createStrategy(null, null, "nomax", null, null, false, configuration))
                .build();
        // Starting opens the file; the appender then goes straight onto the logger.
        rollingFileAppender.start();

        logger.addAppender(rollingFileAppender);
        loggerContext.updateLoggers();
    }
}
