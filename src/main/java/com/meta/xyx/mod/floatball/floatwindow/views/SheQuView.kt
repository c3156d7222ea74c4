package com.meta.xyx.mod.floatball.floatwindow.views

/**
 * 社区的入口参数。
 */
const val SHEQU_PARAM = "nowrite=1"

/**
 * 拼接nowrite=1 参数
 * 1、当URL中带有nowrite=1,直接返回
 * 2、当URL中未带nowrite=1,但是有参数，拼接  &nowrite=1
 * 3、当URL中未带nowrite=1，也不带参数，拼接 ?nowrite=1
 * 4、当URL中带有用到问好，但是在字符串结尾, 拼接 nowrite=1
 * @param url 原始url
 */
fun appendSheQuParam(url: String?): String {
    // Null is treated as empty and returned unchanged, so no parameter is added.
    var url = url ?: ""
    if (url.isEmpty()) return url

    //url中已经有配置
    if (url.contains(SHEQU_PARAM)) return url
    val indexOfQuestionMark = url.indexOf("?")
    if (indexOfQuestionMark == -1) { //url中没有问好
        url += "?$SHEQU_PARAM"
    } else if (indexOfQuestionMark == url.length - 1) { //url 中这是用到问号，但是与结尾
        url += SHEQU_PARAM
    } else {

        url = url + "&" + SHEQU_PARAM
    }

    return url
}
