/*
 * Prepares offline speech synthesis resources by copying a shared text data file and one
 * voice-specific model file from the app's assets into a local directory, and keeps their
 * destination paths. The constructor resolves the directory, then setOfflineVoiceType picks the
 * model and runs both copies through copyAssetsFile, which reads a static map shared by every
 * instance. The getters only return the paths stored by that step.
 */
package com.dorrobex.bdtts.control;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * OfflineResource是assets目录下的离线合成资源的管理类
 * <p/>
 * OfflineResource主要功能是从assets目录，拷贝资源到本地
 */
public class OfflineResource {

    /**
     * One-letter codes accepted by setOfflineVoiceType; any other value is rejected there.
     */
    public static final String VOICE_MALE = "M";
    public static final String VOICE_FEMALE = "F";
    public static final String VOICE_DUXY = "X";
    public static final String VOICE_DUYY = "Y";


    private static final String SAMPLE_DIR = "baiduTTS";


    private AssetManager assets;
    private String destPath;
    private String textFilename;
    private String modelFilename;

    /**
     * Keyed by asset name; a missing or false entry makes copyAssetsFile pass true as isCover.
     */
    private static HashMap<String, Boolean> mapInitied = new HashMap<String, Boolean>();

    /**
     * 初始化模型资源和文本资源。
     *
     * @param activity
     */
    public OfflineResource(Context activity, String voiceType) throws IOException {
        activity = activity.getApplicationContext();
        assets = activity.getAssets();
        // destPath must be set before setOfflineVoiceType runs, since every copy builds its
        // destination from it.
        destPath = FileUtil.createTmpDir(activity);
        setOfflineVoiceType(voiceType);
    }

    /**
     * 返回模型资源的名字
     *
     * @return
     */
    public String getModelFilename() {
        return modelFilename;
    }

    /**
     * 返回文本资源的名字
     */
    public String getTextFilename() {
        return textFilename;
    }


    /**
     * 设置合成的音库
     *
     * @param voiceType M: 基础音库, F:精品女声，X:度逍遥，Y：度映萱
     */
    public void setOfflineVoiceType(String voiceType) throws IOException {
        String modelName;
        if (OfflineResource.VOICE_FEMALE.equals(voiceType)) {  // 精品女声
            modelName = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
        } else if (OfflineResource.VOICE_MALE.equals(voiceType)) { // 基础男声
            modelName = "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
        } else if (OfflineResource.VOICE_DUXY.equals(voiceType)) {  // 度逍遥
            modelName = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
        } else if (OfflineResource.VOICE_DUYY.equals(voiceType)) { // 度映萱
            modelName = "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
        } else {
            // Thrown before any copy starts, so the previously stored filenames stay unchanged.
            throw new RuntimeException("voice type is not in list");
        }

        String textFilename = "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20210319.dat";
        // The text file is copied first; if the model copy then throws, textFilename already
        // points at the new copy while modelFilename keeps its old value.
        this.textFilename = copyAssetsFile(textFilename);
        modelFilename = copyAssetsFile(modelName);
    }

    /**
     * assets目录中的文件拷贝到私有目录
     *
     * @param sourceFilename
     * @return 拷贝到的目标文件地址
     * @throws IOException
     */
    private String copyAssetsFile(String sourceFilename) throws IOException {
        // For example, a destPath of /x/tmp and the asset a.dat give /x/tmp/a.dat, which is also
        // the returned value.
        String destFilename = destPath + "/" + sourceFilename;
        Boolean bInited = mapInitied.get(sourceFilename);
        boolean isCover = (bInited == null || !bInited.booleanValue());
        FileUtil.copyFromAssets(assets, sourceFilename, destFilename, isCover);
        Log.i("ContentValues", "文件复制成功：" + destFilename);
        return destFilename;
    }
}
