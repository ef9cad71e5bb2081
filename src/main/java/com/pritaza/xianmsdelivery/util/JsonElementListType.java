/*
 * Supplies Gson with the generic type List<JsonElement> for JSON array parsing.
 */
package com.pritaza.xianmsdelivery.util;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JsonElementListType extends TypeToken<List<JsonElement>> {

}
