/*
 * Gson type token capturing ArrayList<Content> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Content

class ContentListTypeToken:TypeToken<ArrayList<Content>>() {
}
