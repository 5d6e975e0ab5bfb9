/*
 * Opens a prebuilt SQLite database through ORMLite. On first use the database file is copied from
 * the app's assets into the app's data folder, and that full path is passed to the ORMLite helper
 * as the database name. A single helper is kept in a static field and obtained through
 * OpenHelperManager. The DAO for diagnosis check items is created on demand and dropped on close.
 * onCreate and onUpgrade are empty, so the database holds only what the copied file contains.
 */
package com.milaria.obd.zhilianbao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.sql.SQLException;

/**
 * SQLite数据库类
 */
public class LanvevikDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Cached helper; every getDataHelper call after the first returns it.
     */
    private static LanvevikDBHelper mLanvevikDBHelper;
    private Dao<DiagnodeCheckItem, String> diagnodeCheckItemDao; //诊断项

    public synchronized static LanvevikDBHelper getDataHelper(Context context) {

        if (mLanvevikDBHelper == null) {
            mLanvevikDBHelper = OpenHelperManager.getHelper(context, LanvevikDBHelper.class);
        }
        return mLanvevikDBHelper;
    }

    /**
     * Fixes the database version at 1; because onUpgrade is empty, raising the version would not
     * change the copied file's tables.
     */
    public LanvevikDBHelper(Context context) {
        this(context, 1);
    }

    /**
     * Clears the cached DAO after the superclass closes, so the next getDiagnodeCheckItemDao call
     * fetches a new DAO instead of reusing one built before the close.
     */
    @Override
    public void close() {
        super.close();// 关闭
        diagnodeCheckItemDao = null;
    }

    /**
     * Calls getDao on the first use and returns the cached DAO on later calls until close clears
     * it.
     */
    public Dao<DiagnodeCheckItem, String> getDiagnodeCheckItemDao() throws SQLException {
        if (diagnodeCheckItemDao == null) {
            diagnodeCheckItemDao = getDao(DiagnodeCheckItem.class);
        }
        return diagnodeCheckItemDao;
    }

    /**
     * 在SQLiteOpenHelper的子类中,必须有该构造函数
     *
     * @param context         上下文对象
     * @param databaseName    数据库名称
     * @param factory
     * @param databaseVersion 数据库版本
     * @param sqlFile         配置文件流
     */
    public LanvevikDBHelper(Context context, String databaseName,
                         SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream sqlFile) {
        super(context, databaseName, factory, databaseVersion, sqlFile);
    }

    /**
     * Builds the name before the superclass constructor runs, so the file already sits in the data
     * folder when SQLite opens it; a null name from a failed copy is passed on unchanged.
     */
    public LanvevikDBHelper(Context context, int databaseVersion) {
        this(context, buildDataBaseName(context), null, databaseVersion, null);
    }

    /**
     * Used both as the asset name and as the target file name, so the copy lands at the data
     * directory plus lanvevik_public.db.
     */
    private final static String DATA_FILE_NAME = "lanvevik_public.db";
    /**
     * Replaced on each buildDataBaseName call with the app's data directory followed by a
     * separator.
     */
    private static String dataFilePath = "/data/data/";

    /**
     * 初始化DataBase，首次使用时从assets复制数据库文件
     */
    private static String buildDataBaseName(Context context) {
        String dbName = null;
        {
            // The app's data folder and a separator, for example "/data/data/<package>/".
            dataFilePath = context.getApplicationInfo().dataDir + File.separator;
            File dataDir = new File(URI.create("file:///android_asset/" + DATA_FILE_NAME));
            File dataFile = new File(dataFilePath + DATA_FILE_NAME);

            // An existing file is kept as it is, so a changed asset never replaces a file that was
            // already copied.
            if (!dataFile.exists()) {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = context.getAssets().open(DATA_FILE_NAME);
                    output = new FileOutputStream(dataFile);

                    // Copies in chunks of 20 * 1024 = 20480 bytes and writes only the len bytes
                    // actually read; read returns -1 at the end of the stream, which ends the
                    // loop.
                    byte[] bytes = new byte[20 * 1024];
                    int len;
                    while ((len = input.read(bytes)) > 0) {
                        output.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                    // The finally block still runs after this return, so both streams are closed
                    // before null comes back.
                    e.printStackTrace();
                    dataFile.delete();
                    // No file is left behind, so the next start copies the asset again.
                    return null;
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reached only when the file exists or the copy succeeded.
            dbName = dataFilePath + DATA_FILE_NAME;
        }
        // Null only when the copy failed; otherwise the absolute path of the copied file.
        return dbName;
    }

    /**
     * Creates no tables; the database opens with whatever the copied file holds.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {


    }

    /**
     * Does nothing when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
