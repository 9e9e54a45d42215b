/*
 * Gson type token capturing Content for typed JSON deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Content

class ContentTypeToken: TypeToken<Content>() {
}
