/*
 * Reads a text asset through the asset manager from ModResourceManager and returns its lines
 * joined into one string.
 */
package com.meta.xyx.mod.floatball.util;

import android.content.res.AssetManager;

import com.meta.xyx.ModResourceManager;
import com.meta.xyx.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadDataFromNativeUtil {
    public static String getJsonFromasset(String jsonName) {

        StringBuffer stringBuffer = new StringBuffer();
        String str = null;
        AssetManager assetManager = ModResourceManager.getAssetManager();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    assetManager.open(jsonName)));
            while ((str = br.readLine()) != null) {
                // Each line is trimmed and appended with no separator, so "{\n  \"a\": 1\n}"
                // becomes "{\"a\": 1}".
                stringBuffer.append(str.trim());
            }
        } catch (IOException e) {
            // On IOException the text read so far is returned, which is empty if the asset could
            // not be opened.
            if (LogUtil.isLog()) {
                LogUtil.d("PANLIJUN", "error==>" + e.getMessage());
            }
            e.printStackTrace();
        }
        return stringBuffer.toString().trim();
    }
}
