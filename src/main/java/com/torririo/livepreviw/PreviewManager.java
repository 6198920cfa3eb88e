/*
 * Finds or fetches an app's preview build and tells the registered PreviewListener where its APK
 * is. showCachedOrDownload looks for the start screen's PreviewApp-debug.apk under
 * previewRootPath; if it is missing, downloadFullApp (or downloadSingleScreen) starts a
 * DownloadTask. That task calls onDownloadResult on the UI thread, which unzips and copies the
 * bundle, reads the start screen from AppConfig.json, and then calls onPreviewReady or the
 * listener's onDownloadResult. appName and selectedScreen are shared state that most public
 * methods overwrite, so the last call wins. The context must implement ContextProvider, its
 * application context must be a BaseApplication, and setActivity must be called before results can
 * be delivered.
 */
package com.torririo.livepreviw;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.download.JsonListParser;
import com.renmetra.lib.file.FileCopier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PreviewManager {
    /**
     * previewRootPath stays null, and zipWorkDir empty, if the constructor fails before setting
     * them; both end with a separator, so names are appended directly.
     */
    String previewRootPath, zipWorkDir = "";
    private static PreviewManager instance = null;
    private Context context;
    private String selectedScreen = "";
    private String appName = "";
    /**
     * Set only by setActivity; while it is null, results and errors are dropped.
     */
    private PreviewListener listener;
    private Handler handler;
    private File dexFile;
    /**
     * The last config path passed to readStartScreen, returned by getConfigFileName.
     */
    private String configFileName;
    private static final String CONFIG_FILE_PATH = "settings_app" + File.separator + "assets" + File.separator + "config" + File.separator + "AppConfig.json";

    public PreviewManager(Context context) {
        try {
            this.context = context;
            // The context is cast to ContextProvider to read the app label; any failure here goes
            // to the catch below, and the paths are then never set.
            appName = ((ContextProvider)this.context).getContext().getString(((ContextProvider)this.context).getContext().getApplicationInfo().labelRes);
            // The preview root is <external storage>/Android/data/<package>/, and mkdir creates
            // only its last level.
            this.previewRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator +
                    "data" + File.separator + this.context.getPackageName() + File.separator;
            File file = new File(this.previewRootPath);
            if (!file.exists())
                file.mkdir();
            // Downloaded zips and their extracted contents live under <root>/zip_unzip/.
            this.zipWorkDir = file.getAbsolutePath() + File.separator + "zip_unzip" + File.separator;
            file = new File(this.zipWorkDir);
            if (!file.exists())
                file.mkdir();
            this.dexFile = new File(this.context.getDir("dex", 0), "classes" + ".dex");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their
     * argument, so setContext or setActivity must be used to change the context.
     */
    public static PreviewManager getInstance(Context context){
        if(instance == null)
            instance = new PreviewManager(context);
        return instance;
    }

    public void setHandler(Handler handler) {
        // The handler is not used here, only passed on unchanged in onPreviewReady.
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Context context) {
        this.context = context;
        // The context must also implement PreviewListener, or this cast throws ClassCastException.
        this.listener = (PreviewListener) context;
    }

    /**
     * Returns the start screen name only when its APK is already on disk, and an empty string
     * otherwise, which callers treat as not cached. Example: app Shop whose config names Home, on
     * a tablet, checks <root>/Shop/Home_tablet/PreviewApp-debug.apk and returns Home_tablet if
     * that file exists.
     */
    private String findCachedScreen(String name) {
        String screen = "";
        File appFolder = new File(this.previewRootPath + name);
        if (appFolder.exists()) {
            screen = readStartScreen(getConfigPath(name));
            if (MediaUtils.isTablet((ContextProvider)context))
                screen = screen + "_tablet";
            File startFolder = new File(appFolder + File.separator + screen);
            if (startFolder.exists()) {
                //check for apk exists
                File apk = new File(this.previewRootPath + name + File.separator + screen + File.separator + "PreviewApp-debug.apk");
                if (apk.exists()) {
                    return screen;
                }
            }
        }
        return "";
    }

    /**
     * Builds <root>/<app>/settings_app/assets/config/AppConfig.json when the app folder exists,
     * without checking the file itself; an empty name or a missing folder gives an empty string.
     */
    private String getConfigPath(String appName) {
        String configPath = "";
        try {
            if (!TextUtils.isEmpty(appName)) {
                File dir = new File(this.previewRootPath + appName);
                if (dir.exists()) {
                    File folder = new File(dir.getAbsolutePath() + File.separator + CONFIG_FILE_PATH);
                    configPath = folder.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configPath;
    }

    public void showCachedOrDownload(String appName) {
        try {
            this.appName = appName;
            String screen = findCachedScreen(this.appName);
            // A cached APK is reported at once with action download_full_app; otherwise the report
            // comes later, through onDownloadResult after the download.
            if (!TextUtils.isEmpty(screen)) {
                this.selectedScreen = screen;
                String apkPath = this.previewRootPath + this.appName + File.separator + this.selectedScreen + File.separator + "PreviewApp-debug.apk";
                if (this.listener != null) {
                    this.listener.onPreviewReady(true, this.appName, this.selectedScreen, apkPath, "download_full_app", handler);
                }
            } else {
                downloadFullApp(this.appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only status 200 installs files. 9400 (HTML reply), -1 (exception), 999 (no network) and any
     * code of 400 or more go to the listener's onDownloadResult. Any other code, such as a 3xx
     * that DownloadTask still saved, produces no callback.
     */
    public void onDownloadResult(DownloadResult downloadResult) {
        try {
            if (downloadResult.statusCode == 200) {
                if ("download_full_app".equalsIgnoreCase(downloadResult.action)) {
                    // The full-app zip is unpacked into <root>/<app>, and the start screen is read
                    // from the config just copied. Unlike findCachedScreen, _tablet is added only
                    // to a non-empty name. success is whether the APK exists, e.g.
                    // <root>/Shop/Home/PreviewApp-debug.apk. The reported name is this.appName,
                    // which a later call may have changed.
                    String appPath = this.previewRootPath + downloadResult.folderName;
                    copyPreviewFiles(downloadResult.zipPath, appPath);
                    String screen = readStartScreen(getConfigPath(downloadResult.folderName));
                    if (!TextUtils.isEmpty(screen) && MediaUtils.isTablet((ContextProvider)context)) {
                        screen = screen + "_tablet";
                    }
                    String apkPath = this.previewRootPath + downloadResult.folderName + File.separator + screen + File.separator + "PreviewApp-debug.apk";
                    if (this.listener != null) {
                        this.listener.onPreviewReady(new File(apkPath).exists(), this.appName, screen, apkPath, downloadResult.action, handler);
                    }
                } else if ("download_single_screen".equalsIgnoreCase(downloadResult.action)) {
                    // A single screen is unpacked into <root>/<app>/<screen>, and selectedScreen,
                    // set by downloadSingleScreen, is reported as the start screen.
                    String appPath = this.previewRootPath + downloadResult.folderName + File.separator + downloadResult.screenFolder;
                    copyPreviewFiles(downloadResult.zipPath, appPath);
                    String apkPath = this.previewRootPath + downloadResult.folderName + File.separator + downloadResult.screenFolder + File.separator + "PreviewApp-debug.apk";
                    if (this.listener != null) {
                        this.listener.onPreviewReady(new File(apkPath).exists(), this.appName, this.selectedScreen, apkPath, downloadResult.action, handler);
                    }
                }
            } else if (downloadResult.statusCode == 9400 || downloadResult.statusCode == -1 || downloadResult.statusCode == 999 || downloadResult.statusCode >= 400) {
                if (this.listener != null) {
                    this.listener.onDownloadResult(downloadResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * location must end with a separator, because entry names are appended to it. Directory
     * entries are created; file entries get any missing parents and are copied in 1024-byte
     * chunks, and entries whose name contains .jar are not written. On success the zip is deleted
     * and true is returned; an IOException while extracting returns false and keeps the zip, and
     * copyPreviewFiles then stops.
     */
    public static boolean unzip(String location, String filename) {
        boolean result = false;
        try {
            FileInputStream fileInputStream = new FileInputStream(location + filename);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            try {
                ZipEntry ze = null;
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    String path = location;
                    String fileName = ze.getName();
                    // An entry such as ../x, whose canonical path leaves location, is skipped
                    // before anything is created for it.
                    if (!isInsideFolder(path, new File(path + fileName))) {
                        zipInputStream.closeEntry();
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File unzipFile = new File(path + fileName);
                        unzipFile.mkdirs();
                    } else {
                        File f = new File(path + fileName);
                        if (!f.getParentFile().exists())
                            f.getParentFile().mkdirs();
                        f = f.getAbsoluteFile();
                        if (!f.getName().contains(".jar")) {
                            FileOutputStream fout = new FileOutputStream(path + fileName);
                            try {
                                int c;
                                byte[] buffer = new byte[1024];
                                while ((c = zipInputStream.read(buffer)) != -1) {
                                    fout.write(buffer, 0, c);
                                }
                            } finally {
                                fout.close();
                            }
                        }
                        zipInputStream.closeEntry();
                    }
                }
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The finally block still closes the stream before this return completes.
                return result;
            } finally {
                zipInputStream.close();
            }
            //Delete zip file in unzip folder
            new File(location + filename).delete();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links; the separator in the prefix
     * test means that, for base /a/b, /a/b/c is inside but /a/bc is not.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Unpacks the zip in its own folder, then copies every top-level item of that folder into
     * destination under the same name, together with the config file. Everything already in that
     * folder is copied too, including leftovers from earlier downloads. Example:
     * zipWorkDir/Shop/Shop.zip extracts into zipWorkDir/Shop/, and its Home folder ends up at
     * <root>/Shop/Home. A failure part-way is printed and leaves a partial copy.
     */
    private void copyPreviewFiles(String zipPath, String destination) {
        try {
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                String location = zipFile.getParentFile().getAbsolutePath() + File.separator;
                if (!unzip(location, zipFile.getName()))
                    return;
                File unzipDirectory = new File(location);
                if (unzipDirectory.exists()) {
                    File[] files = unzipDirectory.listFiles();
                    if (files != null && files.length > 0) {
                        // The old APK is deleted first, so a bundle without one cannot leave a
                        // stale file that onDownloadResult's exists() check would report as
                        // success.
                        File apkPreview = new File(destination + File.separator + "PreviewApp-debug.apk");
                        if (apkPreview.exists()) {
                            apkPreview.delete();
                        }
                        for (File file : files) {
                            if (file.exists()) {
                                FileUtils.copyRecursive(file, new File(destination + File.separator + file.getName()));
                                // Puts <zip folder>/settings_app/assets/config/AppConfig.json into
                                // each copied item's own assets/config folder.
                                copyConfigFile(file.getParent() + File.separator, destination + File.separator + file.getName());
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void copyConfigFile(String fromPath, String toPath) {
        FileCopier fileCopier = new FileCopier();
        // The target folder is created with its parents before FileCopier is asked to write
        // AppConfig.json into it.
        File toFolder = new File(toPath + File.separator + "assets" + File.separator + "config");
        if (!toFolder.exists()) {
            toFolder.mkdirs();
        }
        fileCopier.copyFile(fromPath + CONFIG_FILE_PATH, toFolder.getAbsolutePath() + File.separator, "AppConfig.json");
    }


    /**
     * Also records name as the current appName; returns <root>/<name>/settings_app/assets/ without
     * checking that it exists, or an empty string for an empty name.
     */
    public String getAssetsPath(String name) {
        String assetPath = "";
        this.appName = name;
        try {
            if (!TextUtils.isEmpty(this.appName)) {
                assetPath = this.previewRootPath + this.appName + File.separator + "settings_app" + File.separator + "assets" + File.separator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return assetPath;
    }

    /**
     * Returns the app's start screen from its AppConfig.json, or an empty string. The file is read
     * only when the path ends in .json, and the path is stored as configFileName. The first
     * element of the parsed list must be a map, or the cast throws. For
     * [{"CUSTOM_CONTROLS_CONFIG":{"DEFAULT_PAGE_CONFIG":{"DEFAULT_PAGE":"Home"}}}], the result is
     * Home.
     */
    private String readStartScreen(String rootPath) {
        String defaultPage = "";
        ArrayList<Object> configList = new ArrayList<>();
        String configData = "";
        if (!TextUtils.isEmpty(rootPath)) {
            if (rootPath.endsWith(".json")) {
                configData = FileUtils2.readFile(this.context, rootPath);
            }
            this.configFileName = rootPath;
            JsonListParser jsonParser = new JsonListParser();
            configList = jsonParser.parseList(configData);
            if (configList != null && configList.size() > 0) {
                LinkedHashMap<String, Object> rootMap = (LinkedHashMap<String, Object>) configList.get(0);
                if (rootMap != null && rootMap.size() > 0)
                    if (rootMap != null && !rootMap.isEmpty()) {
                        if (rootMap != null && rootMap.containsKey("CUSTOM_CONTROLS_CONFIG")) {
                            LinkedHashMap<String, Object> childMap = (LinkedHashMap<String, Object>) rootMap.get("CUSTOM_CONTROLS_CONFIG");
                            if (childMap != null) {
                                // SPLASH_SCREEN_CONFIG takes priority: when that key is present,
                                // DEFAULT_PAGE_CONFIG is never read, even if the splash map has no
                                // SPLASH_SCREEN_SOURCE.
                                if (childMap.containsKey("SPLASH_SCREEN_CONFIG")) {
                                    LinkedHashMap<String, Object> screenConfig = (LinkedHashMap<String, Object>) childMap.get("SPLASH_SCREEN_CONFIG");
                                    if (screenConfig != null && !screenConfig.isEmpty()) {
                                        if (screenConfig.containsKey("SPLASH_SCREEN_SOURCE")) {
                                            // String.valueOf turns a null value into the text
                                            // "null", which would be returned as the screen name.
                                            defaultPage = String.valueOf(screenConfig.get("SPLASH_SCREEN_SOURCE"));
                                        }
                                    }
                                } else if (childMap.containsKey("DEFAULT_PAGE_CONFIG")) {
                                    LinkedHashMap<String, Object> startScreen = (LinkedHashMap<String, Object>) childMap.get("DEFAULT_PAGE_CONFIG");
                                    if (startScreen != null && !startScreen.isEmpty()) {
                                        if (startScreen.containsKey("DEFAULT_PAGE")) {
                                            defaultPage = String.valueOf(startScreen.get("DEFAULT_PAGE"));
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
        return defaultPage;

    }

    public String getConfigFileName() {
        return configFileName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Records both names as current state and returns the expected APK path, e.g.
     * <root>/Shop/Home/PreviewApp-debug.apk, without checking that it exists; if either name is
     * empty, the result is an empty string.
     */
    public String getScreenApkPath(String appName, String selectedScreen) {
        String apkPath = "";
        this.appName = appName;
        this.selectedScreen = selectedScreen;
        try {
            this.appName = appName;
            this.selectedScreen = selectedScreen;
            if (!TextUtils.isEmpty(this.appName) && !TextUtils.isEmpty(this.selectedScreen)) {
                apkPath = this.previewRootPath + this.appName + File.separator + this.selectedScreen + File.separator + "PreviewApp-debug.apk";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * Returns <external storage>/project/zip_unzip/; downloadSingleScreen passes it, with the app
     * name added, as the task's storage path.
     */
    public static String getProjectZipDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "project" + File.separator + "zip_unzip" + File.separator;
    }

    /**
     * Starts an asynchronous download of one screen's bundle, and does nothing unless both names
     * are non-empty. The result arrives in onDownloadResult with action download_single_screen and
     * the page name as the screen folder.
     */
    public void downloadSingleScreen(String appName, String pageName) {
        this.appName = appName;
        this.selectedScreen = pageName;
        if (!TextUtils.isEmpty(this.appName) && !TextUtils.isEmpty(this.selectedScreen)) {
            String zipPath = "";
            BaseApplication baseApplication = ((BaseApplication) this.context.getApplicationContext());
            int screenSize = baseApplication.getScreenSize();
            int densityDpi = baseApplication.getDensityDpi();
            String densityName = File.separator + MediaUtils.getDensityName(densityDpi);
            String adCode;

            // Device code for the URL: tablets at 320 dpi with a screen size above 7 ask for the
            // 480 dpi density name under AD_tablet, other tablets use their own density, and
            // phones use AD. Example: a phone at 480 dpi gets AD/ followed by
            // MediaUtils.getDensityName(480).
            if (MediaUtils.isTablet((ContextProvider) this.context)) {
                if (densityDpi == 320 && screenSize > 7) {
                    adCode = "AD_tablet" + File.separator + MediaUtils.getDensityName(480);
                } else {
                    adCode = "AD_tablet" + densityName;
                }
            } else {
                adCode = "AD" + densityName;
            }
            // The URL path is joined with File.separator, which is / on Android.
            String webServiceURL = ApiConfig.generatorBaseUrl + "generate_screen_bundle" + File.separator + appName + File.separator + pageName + File.separator + adCode;
            zipPath = getProjectZipDir() + this.appName;
            DownloadTask task = new DownloadTask(this, this.context, webServiceURL, zipPath, this.appName, this.selectedScreen, this.selectedScreen, "download_single_screen");
            task.execute();
        }
    }

    /**
     * Uses the same device code as downloadSingleScreen but requests every screen; mkdir creates
     * the app's zip work folder one level deep, and the task makes sure of it again with mkdirs. A
     * context whose application is not a BaseApplication throws here, and the error is printed
     * with no download started.
     */
    public void downloadFullApp(String appName) {
        try {
            this.appName = appName;
            BaseApplication baseApplication = ((BaseApplication) this.context.getApplicationContext());
            int screenSize = baseApplication.getScreenSize();
            int densityDpi = baseApplication.getDensityDpi();
            String densityName = File.separator + MediaUtils.getDensityName(densityDpi);
            String adCode;

            if (MediaUtils.isTablet((ContextProvider) this.context)) {
                if (densityDpi == 320 && screenSize > 7) {
                    adCode = "AD_tablet" + File.separator + MediaUtils.getDensityName(480);
                } else {
                    adCode = "AD_tablet" + densityName;
                }
            } else {
                adCode = "AD" + densityName;
            }
            String webServiceURL = ApiConfig.generatorBaseUrl + "generate_all_screen_bundle" + File.separator + this.appName + File.separator + adCode;
            File dirFile = new File(this.zipWorkDir + this.appName);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            String folderPath = dirFile.getAbsolutePath() + File.separator;
            DownloadTask task = new DownloadTask(this, this.context, webServiceURL, folderPath, appName, "", "", "download_full_app");
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
