/*
 * Gson type token capturing Object for untyped JSON deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken

class ObjectTypeToken: TypeToken<Object>(){}
