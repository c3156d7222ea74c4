/*
 * Provides helpers for building request parameters: a random string of digits and capital letters
 * of a given length, and a signature from the parameters sorted by key and hashed.
 */
package com.meta.xyx.mod.mpg.pay.util;

import com.meta.xyx.utils.Md5Utils;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 构造参数要用到的工具函数
 */
public class ParamUtil {

    public static String getR(int length) {
        StringBuilder strBuffer = new StringBuilder();
        Random rand = new SecureRandom();
        for (int i = 0; i < length; i++) {
            int randInt = rand.nextInt(36);
            if (randInt < 10) {
                strBuffer.append(randInt);
            } else {
                // Values 10 to 35 become 'A' to 'Z' because 55 + 10 = 65, the code for 'A'. Each
                // character is drawn uniformly from 36 symbols.
                strBuffer.append((char) (55 + randInt));
            }
        }
        return strBuffer.toString();
    }

    /**
     * 根据参数生成s字段
     */
    public static String getS(Map<String, String> params) {
        StringBuilder strBufferS = new StringBuilder();
        // The TreeMap orders the keys, so {b=2, a=1} always hashes the text "a_1;b_2;", whatever
        // order the caller's map uses.
        SortedMap<String, String> sortParam = new TreeMap<>(params);
        Set<String> keys = sortParam.keySet();
        for (String key : keys) {
            strBufferS.append(key).append("_").append(sortParam.get(key)).append(";");
        }
        return Md5Utils.MD5Encode(strBufferS.toString(), null).toUpperCase();
    }
}
