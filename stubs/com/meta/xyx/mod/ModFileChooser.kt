// Stand-in for the host's pending file-chooser callbacks of a web page in a game: the host sets
// them when a page asks for a file.
package com.meta.xyx.mod

import android.net.Uri
import android.webkit.ValueCallback

var modGameUploadMsg: ValueCallback<Uri>? = null

var modGameFilePathCallback: ValueCallback<Array<Uri>>? = null
