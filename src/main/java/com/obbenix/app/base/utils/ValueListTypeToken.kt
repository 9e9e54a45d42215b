/*
 * Gson type token capturing ArrayList<Value> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Value

class ValueListTypeToken: TypeToken<ArrayList<Value>>() {
}
