/*
 * Wraps Gson for converting beans to and from JSON text, and turns compact JSON into an indented,
 * human-readable string. fromJsonList reads a JSON array in two passes, first into generic
 * elements and then into the bean class. prettyPrint runs unescapeUnicode on its input before
 * indenting it.
 */
package com.pritaza.xianmsdelivery.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil {

	private static JsonParser parser = new JsonParser();

	public static <T> T fromJson2(String json, Class<T> beanClass) {
		return new Gson().fromJson(json, beanClass);
	}

	private static String indent(int indentCount) {
		StringBuffer sp = new StringBuffer();
		for (int i = 0; i < indentCount; i++) {
			sp.append("    ");
		}
		return sp.toString();
	}

	/**
	 * A null bean yields null rather than the JSON text "null".
	 */
	public static String toJson2(Object bean) {
		if (bean == null) {
			return null;
		}
		return new Gson().toJson(bean);
	}

	/**
	 * Works on raw characters: after each opening bracket or comma it starts a new line, and
	 * closing brackets go on their own line one level out. For example, {"a":1} becomes "{", then
	 * four spaces and "a":1, then "}" on separate lines.
	 */
	public static String prettyPrint(String json) {
		String prettyJson = unescapeUnicode(json);
		StringBuffer outputJson = new StringBuffer();
		int indentCount = 0;
		char parentheses, comma;
		for (int i = 0; i < prettyJson.length(); i++) {
			parentheses = prettyJson.charAt(i);
			// Indentation is added lazily, only when the previous output character was a newline,
			// so each new line gets its prefix just before its first character.
			if (indentCount > 0 && '\n' == outputJson.charAt(outputJson.length() - 1)) {
					outputJson.append(indent(indentCount));
			}
			switch (parentheses) {
			case '{':
			case '[':
				outputJson.append(parentheses + "\n");
				indentCount++;
				break;
			case ',':
				comma = parentheses;
				outputJson.append(comma + "\n");
				break;
			case '}':
			case ']':
				outputJson.append("\n");
				indentCount--;
				outputJson.append(indent(indentCount));
				outputJson.append(parentheses);
				break;
			default:
				outputJson.append(parentheses);
			}
		}
		return outputJson.toString();
	}

	public static String unescapeUnicode(String source) {
		StringBuffer sb = new StringBuffer(source);
		String regex = "\\\\u([0-9a-fA-F]{4})";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(source);
		while (matcher.find()) {
			// The match is swapped for a five-character marker plus the decoded character, so sb
			// keeps the same length as source and later match offsets from the matcher still line
			// up with sb.
			sb.replace(matcher.start(), matcher.end(), "UXXXX");
			sb.insert(matcher.start(),
					(char) Integer.parseInt(matcher.group(1), 16));
		}
		// Markers are removed only after all matches are done, which keeps offsets stable during
		// the loop.
		return sb.toString().replaceAll("UXXXX", "");
	}

	public static <T> List<T> fromJsonList(String json, Class<T> beanClass) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		// The anonymous-free TypeToken subclass preserves the List<JsonElement> generic type,
		// which a plain List.class would lose.
		List<JsonElement> array = gson.fromJson(json, (new JsonElementListType()).getType());
		for (JsonElement elem : array) {
			list.add(gson.fromJson(elem, beanClass));
		}
		return list;
	}

}
