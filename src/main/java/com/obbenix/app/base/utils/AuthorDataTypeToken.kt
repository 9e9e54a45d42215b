/*
 * Gson type token capturing AuthorData for typed JSON deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.AuthorData

class AuthorDataTypeToken: TypeToken<AuthorData>() {
}
