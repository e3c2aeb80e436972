/*
 * Loads a pre-release debug configuration from a text file in the app's external files directory
 * and keeps it only if it matches the current game. onPreInit must run first to store the context
 * and configuration, because onAsyncInit reads the file through them. The text goes through a
 * version-adapting parser before it becomes a PreLocalConf. getLocalConf returns null until that
 * read succeeds, and stays null if the read fails.
 */
package com.garbelix.sdk.utils.modules.preenv;

import android.content.Context;
import android.text.TextUtils;

import com.garbelix.sdk.GPCConfiguration;
import com.garbelix.sdk.utils.modules.Module;
import com.garbelix.sdk.utils.modules.conf.PreLocalConf;
import com.garbelix.util.FileUtils;
import com.garbelix.util.LogUtils;

/**
 * 预发布环境配置：读取外部目录下的配置文件 gpcsdk.external.settings.txt
 */

public class PreDebugConfigManager implements Module {
    private static final String TAG = "PreConfigManager";
    private static final String CONF_FILE_NAME = "gpcsdk.external.settings.txt";
    /**
     * When non-empty, this replaces CONF_FILE_NAME as the file name looked up under the GPCSDK
     * folder, so it must be set before onAsyncInit runs.
     */
    public static String S_CONF_FILE_NAME = "";

    private String confTxt;
    private Context context;
    private GPCConfiguration configuration;
    private PreLocalConf localConf;

    private static final String PRE_DEBUG_CONF_ERROR_TIP = "preDebugConf.error";
    private static final String PRE_DEBUG_CONF_ERROR_SERVER = "error";

    /**
     * 拉取本地配置
     */
    private void readConf() {
        //获取配置
        if (TextUtils.isEmpty(confTxt)) {
            confTxt = readFamilyConfFromTxt();
        }

        if (TextUtils.isEmpty(confTxt)) {
            LogUtils.e(TAG, "read conf error, data is null !!!");
            return;
        }
        LogUtils.i(TAG, "conf txt: " + confTxt);
        PreDebugConfigAdaptedVersionParser confParser = new PreDebugConfigAdaptedVersionParser();
        String confContent = confParser.parse(confTxt);
        localConf = PreLocalConf.createFromJson(confContent);

        // 配置无效或与当前游戏不匹配时丢弃
        if (localConf == null || localConf.isPreDebugProfileError() ||
                !TextUtils.equals(localConf.getPreDebugProfile().getGCID(), configuration.getGameId().substring(0, 4))) {
            // Only the first four characters of the game id are compared with the GCID. For game
            // id "1234abcd" the profile must carry "1234"; otherwise the conf is dropped and
            // getLocalConf returns null.
            LogUtils.e(TAG, " read conf error!");
            localConf = null;
        }
    }

    /**
     * 获取预发布配置
     */
    public PreLocalConf getLocalConf() {
        return localConf;
    }

    @Override
    public void onPreInit(Context context, GPCConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public void onAsyncInit() {
        readConf();
    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onUserIdChange(String oldUserId, String newUserId) {

    }

    @Override
    public void onGameIdChange(String oldGameId, String newGameId) {

    }

    @Override
    public void onSessionIdChange(String oldSessionId, String newSessionId) {

    }

    @Override
    public void onDelayedInit() {

    }


    /**
     * 读取txt 里面的配置, 并返回字符串
     */
    private String readFamilyConfFromTxt() {
        //加载配置文件
        String confFileName = CONF_FILE_NAME; // 默认配置文件名
        if (!TextUtils.isEmpty(S_CONF_FILE_NAME)) {
            confFileName = S_CONF_FILE_NAME; // 如果有自定义的则取自定义的
        }
        // With no override set, this resolves to the external files directory followed by
        // /GPCSDK/gpcsdk.external.settings.txt.
        String path = context.getExternalFilesDir(null).getAbsolutePath() + "/GPCSDK/" + confFileName;
        if (!FileUtils.isFileExists(path)) {
            LogUtils.e(TAG, "conf file:" + path + " not in assets, Please CHECK IT OUT!!!");
            return "";
        }
        LogUtils.d(TAG, "read conf file:" + path);
        return FileUtils.readTxtFile(path);
    }

}
