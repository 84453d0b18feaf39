package com.garvabex.secretvideorecorderhd.cloud.data

/** The cloud refused or lacks the access token; the user has to sign in again. */
class NeedsAuthException(message: String, cause: Throwable? = null) : Exception(message, cause)
