/*
 * Gson type token capturing ArrayList<Tags> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Tags

class TagsListTypeToken:TypeToken<ArrayList<Tags>>() {
}
