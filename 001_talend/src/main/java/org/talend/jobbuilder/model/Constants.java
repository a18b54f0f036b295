package org.talend.jobbuilder.model;

public interface Constants {

    /**
     * Folder poms store the aggregation parent pom and product's parent pom.
     */
    String FOLDER_POMS = "poms";

    /**
     * File "talend.project" is to describe a TOS project.
     */
    String FILE_TALEND_PROJECT = "talend.project";

    /**
     * A folder describing the project make and data.
     */
    String FILE_SETTINGS_FOLDER = ".settings";

    /**
     * TOS Recycle bin index file.
     */
    String FILE_RECYCLE_BIN_INDEX = "recycle_bin.index";

    /**
     * Eclipse project description file.
     */
    String FILE_PROJECT = ".project";

    /**
     * Define Java cloasspath.
     */
    String FILE_CLASSPATH = ".classpath";

    /**
     * Folder lib stores jar dependencies
     */
    String PATH_LIB = "lib";

    /**
     * Folder src stores java source file
     */
    String PATH_SRC = "src";

    /**
     * Folder target stores build output.
     */
    String PATH_TARGET = "target";

    /**
     * Folder tests stores project test cases.
     */
    String PATH_TESTS = "tests";

    /**
     * Folder .settings stores user make and data
     */
    String PATH_SETTINGS = ".settings";

    /**
     * Path of installer's config.ini(for building eclipse product)
     */
    String PATH_INSTALLER_CONFIG_INI = "/configuration/config.ini";

    /**
     * Path of installer build-in bundlers.info(for build eclipse product)
     */
    String PATH_INSTALLER_BUNDLES_INFO = "/configuration/org.eclipse.equinox.simpleconfigurator/bundles.info";

    /**
     * Path of command line config.ini for build-in jobs
     */
    String PATH_CMDLINE_CONFIG_INI = "/configuration/config.ini";

    /**
     * Path of command line build-in bundlers.info(for build-in jobs)
     */
    String PATH_CMDLINE_BUNDLES_INFO = "/configuration/org.talend.configurator/bundles.info";

    /**
     * File .eclipseproduct in eclipse build products
     */
    String FILE_ECLIPSE_PRODUCT = ".eclipseproduct";

}
