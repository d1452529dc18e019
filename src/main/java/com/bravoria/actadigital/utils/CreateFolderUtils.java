/*
 * Builds and returns the directories where the app keeps files under its external files directory.
 * Every method rebuilds the same chain from scratch: acb, then actadigital, then, for per-match
 * folders, a child named by MD5.Digest of the trimmed, upper-cased match code. Each missing level
 * is created with mkdirs before the method descends. Nothing is cached, so calls need no order and
 * repeat calls return the same path; deleteTempFolder walks the same chain but empties and
 * recreates tmp instead of returning it.
 */
package com.bravoria.actadigital.utils;

import android.content.Context;

import java.io.File;

public class CreateFolderUtils {
    /**
     * Obtiene la carpeta Temporal para un partido.<br>
     */
    public static File getTempFolder(Context context, String codPartido) throws Exception {

        // getExternalFilesDir(null) gives the app-specific external directory; mkdirs also creates
        // any missing parents, so each level exists even when the ones above were new.
        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        // The code is trimmed and upper-cased with LocaleSpanish.spanish before hashing, so " abc
        // " and "ABC" both reach MD5.Digest as "ABC" and share one folder. A null codPartido
        // throws NullPointerException at trim(), and anything MD5.Digest throws reaches the caller
        // through throws Exception.
        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // This tmp child is the folder that deleteTempFolder empties and recreates, so files
        // placed here can be wiped for the match.
        File pdfFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_TEMPORAL_FOLDER);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }

        return pdfFolder;
    }

    /**
     * Obtiene la carpeta donde se guardarán los pdfs.<br>
     */
    public static File getPDFFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // pdf sits beside tmp, media and database inside the same per-match folder, so clearing
        // tmp never touches it.
        File pdfFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_PDF_FOLDER);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }

        return pdfFolder;
    }

    /**
     * Obtiene la carpeta de una versión.<br>
     */
    public static File getVersionFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // The version folder is per match, keyed by the same hashed code as the other per-match
        // folders.
        File versionFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_VERSION_FOLDER);
        if (!versionFolder.exists()) {
            versionFolder.mkdirs();
        }

        return versionFolder;
    }

    /**
     * Obtiene la carpeta de la base de datos de un partido.<br>
     */
    public static File getDatabaseFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // Only the folder is returned; any database file name has to be appended by the caller.
        File databaseFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_DATABASE_FOLDER);
        if (!databaseFolder.exists()) {
            databaseFolder.mkdirs();
        }

        return databaseFolder;
    }

    /**
     * Obtiene la carpeta de datos FTP de la aplicación.<br>
     */
    public static File getFTPDataFolder(Context context) {

        // Unlike the per-match getters, this needs no match code and declares no checked exception
        // because it does not call MD5.Digest; ftp_data is shared by all matches and sits beside
        // their hashed folders.
        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File ftpDataFolder = new File(actaDigitalFolder, Constants.APP_ACTA_DIGITAL_FTP_DATA_FOLDER);
        if (!ftpDataFolder.exists()) {
            ftpDataFolder.mkdirs();
        }

        return ftpDataFolder;
    }

    /**
     * Obtiene la carpeta raíz del acta digital, común a todos los partidos.
     */
    public static File getAppFolder(Context context) {

        // Returns the shared actadigital level, the parent of every hashed per-match folder and of
        // ftp_data.
        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        return actaDigitalFolder;
    }

    /**
     * Obtiene la carpeta de media de un partido.<br>
     */
    public static File getMediaFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        File mediaFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_MEDIA_FOLDER);
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }

        return mediaFolder;
    }

    /**
     * Obtiene la carpeta de media Backup de un partido.<br>
     */
    public static File getMediaBackupFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // media is created first because backup is nested inside it, so asking for the backup
        // folder also creates media.
        File mediaFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_MEDIA_FOLDER);
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }

        File mediaBackupFolder = new File(mediaFolder, Constants.APP_ACTA_DIGITAL_MEDIA_FOLDER_BACKUP);
        if (!mediaBackupFolder.exists()) {
            mediaBackupFolder.mkdirs();
        }

        return mediaBackupFolder;
    }

    /**
     * Obtiene la carpeta media_utils de un partido.<br>
     */
    public static File getMediaUtilsFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        // media_utils is a sibling of media inside the per-match folder, not a child of it.
        File mediaFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_MEDIA_UTILS_FOLDER);
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }

        return mediaFolder;
    }

    /**
     * Borra la carpeta Temporal y crea otra vacia.
     */
    public static void deleteTempFolder(Context context, String codPartido) throws Exception {

        File appRootFolder = new File(context.getExternalFilesDir(null), Constants.APP_ROOT_FOLDER);
        if (!appRootFolder.exists()) {
            appRootFolder.mkdirs();
        }

        File actaDigitalFolder = new File(appRootFolder, Constants.APP_ACTA_DIGITAL_FOLDER);
        if (!actaDigitalFolder.exists()) {
            actaDigitalFolder.mkdirs();
        }

        File partidoFolder = new File(actaDigitalFolder, MD5.Digest(codPartido.trim().toUpperCase(LocaleSpanish.spanish)));
        if (!partidoFolder.exists()) {
            partidoFolder.mkdirs();
        }

        File tmpFolder = new File(partidoFolder, Constants.APP_ACTA_DIGITAL_TEMPORAL_FOLDER);
        // Only files directly inside tmp are deleted, and listing is not recursive, so a subfolder
        // that still holds entries is not emptied.
        if (tmpFolder.exists()) {
            // Un directorio solo se puede borrar si está vacío
            File[] tmpFiles = tmpFolder.listFiles();
            // listFiles returns null when the folder cannot be listed, and the loop is then
            // skipped; each delete result is unchecked, so an entry that cannot be removed stays.
            if (tmpFiles != null) {
                for (File tmpFile : tmpFiles) {
                    tmpFile.delete();
                }
            }
            // If any entry survived, including a non-empty subfolder, this delete returns false
            // and tmp stays with that entry in it.
            tmpFolder.delete();
        }

        // This runs whether or not tmp existed, so tmp exists afterwards at the same path that
        // getTempFolder returns; mkdirs on an existing folder changes nothing.
        tmpFolder.mkdirs();
    }
}
