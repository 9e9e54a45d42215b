/*
 * Gson type token capturing ArrayList<AttributesData> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.AttributesData

class AttributesDataListTypeToken: TypeToken<ArrayList<AttributesData>>() {
}
