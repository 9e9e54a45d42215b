package api

import android.content.Context

/**
 * The fragments' network manager, handed to the repositories with the screen's context.
 */
class AuthApi(val context: Context)
