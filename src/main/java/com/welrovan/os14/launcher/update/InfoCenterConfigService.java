/*
 * Builds paths under the hidden ".info" folder of the launcher base directory and reads the
 * information-center config file kept there. Both static helpers start from the same
 * FileUtil.getBasePath() + "/.info/" prefix. The service's intent handler returns early on a null
 * intent.
 */
package com.welrovan.os14.launcher.update;

import android.app.IntentService;
import android.content.Intent;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 信息中心
 */

public class InfoCenterConfigService extends IntentService {

    public static final int DEFAULT_VALUE = 0;

    private static final String ACTION_GET_INFORMATION_CONFIG = "com.welrovan.os14.launcher.ACTION_GET_INFORMATION_CONFIG";

    /**
     * IntentService requires a name, which it gives to its worker thread.
     */
    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    /**
     * Returns only the first line of the file, or null if the file is empty; a missing file throws
     * FileNotFoundException to the caller, and the finally block closes the reader even when
     * readLine throws.
     */
    public static String getInformationConfigData() throws IOException {
        final String basePath = FileUtil.getBasePath() + "/.info/";
        String path = basePath + "information_center_config";
        File file = new File(path);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            return bufferedReader.readLine();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * Only builds the string; it does not check whether the path exists.
     */
    public static String getInformationPreviewPath() {
        final String basePath = FileUtil.getBasePath() + "/.info/";
        return basePath + "icon/contain_image";
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_GET_INFORMATION_CONFIG.equals(action)) {
            return;
        }
    }
}
