package com.garvabex.secretvideorecorderhd.util

/** True for a content:// URI (a document-tree location), false for a plain file path. */
fun isContentUri(path: String?): Boolean = path != null && path.startsWith("content://")
