/*
 * Gson type token capturing ArrayList<String> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken

class StringListTypeToken: TypeToken<ArrayList<String>>() {
}
