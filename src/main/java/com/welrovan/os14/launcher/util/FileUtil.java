/*
 * Builds the launcher's storage paths from LauncherApplication's root path and offers recursive
 * copy and delete helpers, a one-time migration of old external-storage folders, and a reader for
 * a zipped ranking asset. checkMigrate11 uses copyFile and deleteFolder to move the old .ThemePlay
 * and launcher_ios14 folders under the new root, then records a preference so the migration starts
 * only once. readAssetsRankPkgFile unzips the rank_100 asset, parses it as JSON and returns the
 * keys for the device country followed by the CN keys not already listed.
 */
package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.support.AsyncRequest;
import app.support.PermissionUtils;
import app.support.ResultCallback;

import coroutines.ColorUtils2;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public final class FileUtil {
    /**
     * Environment.getDataDirectory() is usually /data, which gives /data/data/.
     */
    public static final String DATA_LAUNCHER_PATH = Environment.getDataDirectory() + "/data/";

    /**
     * 升级/新增 11的兼容 将老数据从主目录 moves 到私有目录
     */
    public static void checkMigrate11(final Activity context) {
        // The migrate_android_11 flag is set only once a migration task has been started, so
        // devices without storage permission or outside the version window are checked again on
        // later calls.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("migrate_android_11", false)) {
            if (PermissionUtils.hasStoragePermission(context)) {
                int oldVersionCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
                // && binds tighter than ||, so the package-name check pairs with the 44 limit. A
                // stored version of -1 (never saved) skips migration. Because the outer bound is
                // below 60, the 76, 72 and 66 limits act as 59; for example, an OS14 build at
                // version 19 qualifies, while one at 20 does not unless another flag matches.
                if (oldVersionCode > 0 && oldVersionCode < 60 && (
                        (Utilities.IS_X_LAUNCHER && oldVersionCode <= 76)
                                || context.getPackageName().equals("com.welrovan.os.launcher")
                                && oldVersionCode <= 44 || (Utilities.IS_OS14_LAUNCHER && oldVersionCode <= 19)
                                || (Utilities.IS_CREATIVE_LAUNCHER && oldVersionCode <= 66)
                                || (Utilities.IS_S10_LAUNCHER && oldVersionCode <= 72)
                                || (Utilities.IS_S20_LAUNCHER && oldVersionCode <= 11)
                )) {
                    // The copying runs inside this Runnable; the callback ignores its result.
                    AsyncRequest.runWithCallback(new Runnable() {
                        @Override
                        public void run() {

                                if (Environment.getExternalStorageDirectory() != null) {
                                    String oldThemeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";

                                    String rootPath = LauncherApplication.getRootPath();
                                    // With no root path nothing is migrated, but the flag is still
                                    // set below.
                                    if (TextUtils.isEmpty(rootPath)) {
                                        return;
                                    }
                                    // Passing the path through File normalizes it and drops any
                                    // trailing separator, so the appended "/.ThemePlay/" does not
                                    // yield a double slash.
                                    rootPath = new File(rootPath).getPath();
                                    String newThemeDir = rootPath + "/.ThemePlay/";
                                    File fromFile = new File(oldThemeDir);
                                    File toFile = new File(newThemeDir);
                                    try {
                                        // copyFile never overwrites, so files already present in
                                        // the new folder are kept. The old .ThemePlay folder is
                                        // copied but not deleted.
                                        copyFile(fromFile, toFile);
                                    } catch (Exception e) {

                                    }
                                    // File collapses the doubled separator that this concatenation
                                    // produces.
                                    String oldThemeDir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/launcher_" + ("ios14") + (File.separator);
                                    rootPath = FileUtil.getBasePath() + "";
                                    File fromFile2 = new File(oldThemeDir2);
                                    File toFile2 = new File(rootPath);
                                    try {
                                        if (fromFile2.exists()) {
                                            copyFile(fromFile2, toFile2);
                                        }
                                        // The old folder is deleted even when the copy threw
                                        // partway, since the delete runs whenever copyFile
                                        // returns.
                                        FileUtil.deleteFolder(oldThemeDir2);
                                    } catch (Exception e) {

                                    }
                                }

                        }
                    }, new ResultCallback() {
                        @Override
                        public void back(String error) {

                        }
                    });
                    // Set right after the task is handed off rather than when it finishes, so an
                    // interrupted copy is not retried; commit writes synchronously.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("migrate_android_11", true).commit();
                }
            }
        }
    }

    /**
     * Mirrors a tree depth first: directories are created as needed and each file is copied only
     * when the destination does not yet exist. A directory whose listFiles returns null is skipped
     * silently.
     */
    static void copyFile(File copiedFiles, File paste) {
        if (copiedFiles.isDirectory()) {// 递归
            if (!paste.exists()) {
                paste.mkdirs();// 目录不存在的情况下，创建目录。
            }

            File[] fs = copiedFiles.listFiles();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    File file = fs[i];
                    copyFile(file, new File(paste, file.getName()));
                }
            }

        } else if (!paste.exists()) {
            try {

                if (paste.createNewFile()) {
                    try (FileInputStream fileinputstream = new FileInputStream(
                            copiedFiles);
                            FileOutputStream fos = new FileOutputStream(paste)) {

                        // Copies in 256 KB chunks.
                        byte[] bs = new byte[256 * 1024];
                        int len;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((len = fileinputstream.read(bs)) > 0) {

                            fos.write(bs, 0, len);
                        }

                        fileinputstream.close();
                        fos.flush();
                        fos.close();
                    }
                }
            } catch (IOException e) {
                // If the copy fails after createNewFile succeeded, a partial or empty file
                // remains, and later calls skip it because it exists.
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes depth first: files first, then subfolders by recursion, then the folder itself.
     * Every failure is swallowed. Given a plain file, listFiles returns null and the final delete
     * removes the file.
     */
    public static void deleteFolder(String path) {
        try {
            File dirFile = new File(path);
            if (dirFile.exists()) {

                File[] files = null;
                try {
                    files = new File(path).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile()) {
                                file.delete();
                            } else {
                                deleteFolder(file.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // A directory delete succeeds only when the directory is empty, so one undeletable
                // child leaves the whole chain of parents in place.
                dirFile.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives "<root>/launcher_ios14/backups".
     */
    public static String getBaseBackupPath() {
        return getBasePath() + "/backups";
    }

    /**
     * A null path returns false instead of throwing.
     */
    public static boolean isExistsFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * String concatenation turns a null root path into the literal "null/launcher_ios14". Unlike
     * getThemePath, the result has no trailing slash.
     */
    public static String getBasePath() {
        return LauncherApplication.getRootPath() + "/launcher_ios14";
    }

    public static String getThemePath() {
        return LauncherApplication.getRootPath() + "/.ThemePlay/";
    }

    /**
     * Same .ThemePlay subfolder, placed under the SD card path rather than the app root.
     */
    public static String getSDCardThemePath() {
        return LauncherApplication.getSDCardPath() + "/.ThemePlay/";
    }

    public static ArrayList<String> readAssetsRankPkgFile(Context context) {
        ArrayList<String> result = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            // Lines are appended without separators, so each entry's text is joined into one
            // string; the result parses only if the archive holds a single JSON document or the
            // line breaks are insignificant.
            StringBuffer sb = new StringBuffer();
            InputStream is = null;
            try {
                is = assetManager.open("rank_100");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing asset gives an empty list.
            if (is == null) return result;
            try (ZipInputStream zipInputStream = new ZipInputStream(is)) {
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    if (!nextEntry.isDirectory()) {
                        // The reader is not closed here, because closing it would close the shared
                        // zip stream; try-with-resources closes that stream after the loop. Entry
                        // text is decoded as GBK.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream, "GBK"));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) break;
                            sb.append(line);
                        }
                    }
                }
                String content = new String(sb);
                // Upper-cased to match country keys such as "CN".
                String countryCode = ColorUtils2.getCountryCode().toUpperCase();
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    // optJSONObject returns null when the country has no entry; keys() then
                    // throws, the catch below swallows it, and the list comes back empty, without
                    // the CN keys either.
                    JSONObject jsonObjectLocal = jsonObject.optJSONObject(countryCode);
                    Iterator<String> iterator = jsonObjectLocal.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        result.add(key);
                    }
                    // CN keys are appended after the local ones, and contains() skips duplicates,
                    // so on a CN device this loop adds nothing new.
                    JSONObject jsonObjectChina = jsonObject.optJSONObject("CN");
                    Iterator<String> iteratorChina = jsonObjectChina.keys();
                    while (iteratorChina.hasNext()) {
                        String key = iteratorChina.next();
                        if (!result.contains(key)) {
                            result.add(key);
                        }
                    }

                }
            } catch (Exception unused) {
            }
        }
        // On any exception the list holds whatever keys were added before it.
        return result;
    }
}
