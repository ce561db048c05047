/*
 * Walks nested maps and lists parsed from JSON using a movable cursor. The root comes either from
 * JSON text parsed by Gson into a given class, or from an existing HashMap, LinkedTreeMap or List;
 * reset points the cursor back at it. get(key) moves the cursor into a child map or list, and the
 * getX methods read a value under the cursor and convert it. commit reads a value and then resets
 * to the root, so the next chain starts from the top.
 */
package com.galvavik.android.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class SimpleCollectionWrap {
	/**
	 * Root container; it is null when the JSON text is null or empty.
	 */
	private final Object target;
	private HashMap<String, Object> currentHashMap;
	private LinkedTreeMap<String, Object> currentTreeMap;
	private List<Object> currentList;
	/**
	 * Set to 1, 2 or 3 to match whichever of the three current fields is in use, and to 0 when the
	 * root is none of these types.
	 */
	private int targetStep;
	/**
	 * Refreshed only by reset and getObject, so right after get() it still holds the previous
	 * container's size.
	 */
	private int currentTargetSize;

	/**
	 * If clz yields a type other than HashMap, LinkedTreeMap or List, every lookup returns null.
	 */
	public SimpleCollectionWrap(String target, Class clz) {
		if (target == null || target.isEmpty()) {
			this.target = null;
		}

		else {
			// Gson stores nested JSON objects untyped as LinkedTreeMap and numbers as Double,
			// which is why those cases are handled below.
			Gson gs = new GsonBuilder().enableComplexMapKeySerialization().create();
			this.target = gs.fromJson(target, clz);
		}
		reset();
	}

	public SimpleCollectionWrap(String target) {
		this(target, HashMap.class);
	}

	public SimpleCollectionWrap(HashMap<String, Object> target) {
		this.target = target;
		reset();
	}

	public SimpleCollectionWrap(LinkedTreeMap<String, Object> target) {
		this.target = target;
		reset();
	}

	public SimpleCollectionWrap(List target) {
		this.target = target;
		reset();
	}

	private void reset() {
		currentHashMap = null;
		currentTreeMap = null;
		currentList = null;
		targetStep = 0;
		if (target instanceof HashMap) {
			currentHashMap = (HashMap) target;
			targetStep = 1;
			currentTargetSize = currentHashMap.size();
		} else if (target instanceof LinkedTreeMap) {
			currentTreeMap = (LinkedTreeMap) target;
			targetStep = 2;
			currentTargetSize = currentTreeMap.size();
		} else if (target instanceof List) {
			currentList = (List) target;
			targetStep = 3;
			currentTargetSize = currentList.size();
		}

	}

	public int getCurrentTargetSize() {
		return currentTargetSize;
	}

	/**
	 * On a list the key is parsed as an index: on [a, b], "1" gives b, while "x" or "5" gives null
	 * through the swallowed exception.
	 */
	public Object getObject(String key) {
		Object o = null;
		if (currentHashMap == null && currentTreeMap == null && currentList == null) {
			return null;
		}

		switch (targetStep) {
		case 1:
			if (currentHashMap == null) {
				currentTargetSize = 0;
				break;
			}
			currentTargetSize = currentHashMap.size();
			o = currentHashMap.get(key);
			break;
		case 2:
			if (currentTreeMap == null) {
				currentTargetSize = 0;
				break;
			}
			currentTargetSize = currentTreeMap.size();
			o = currentTreeMap.get(key);
			break;
		case 3:
			if (currentList == null) {
				currentTargetSize = 0;
				break;
			}
			currentTargetSize = currentList.size();
			int j;
			try {
				j = Integer.parseInt(key);
				o = currentList.get(j);
			} catch (Exception e) {

			}
			break;
		default:
		}

		return o;
	}

	public Object getObject(int i) {
		return getObject("" + i);
	}

	public SimpleCollectionWrap begin() {
		reset();
		return this;
	}

	/**
	 * When the child is missing or is a scalar, the cursor stays where it is, so the next lookup
	 * runs against the parent.
	 */
	public SimpleCollectionWrap get(String key) {
		Object t = getObject(key);
		try {
			if (t != null) {
				if (t instanceof HashMap) {
					currentHashMap = (HashMap) t;
					currentTreeMap = null;
					currentList = null;
					targetStep = 1;
				} else if (t instanceof LinkedTreeMap) {
					currentTreeMap = (LinkedTreeMap) t;
					currentHashMap = null;
					currentList = null;
					targetStep = 2;
				} else if (t instanceof List || t instanceof ArrayList) {
					currentList = (List) t;
					currentHashMap = null;
					currentTreeMap = null;
					targetStep = 3;
				}
			}
		} catch (Exception e) {
		}
		return this;
	}

	public SimpleCollectionWrap get(int i) {
		return get("" + i);
	}

	public <T> T commit(int i, Class<T> clz) {
		return commit("" + i, clz);
	}

	/**
	 * Resetting after the read lets each commit begin a fresh path from the root.
	 */
	public <T> T commit(String key, Class<T> clz) {
		T ret = getT(key, clz);
		reset();
		return ret;
	}

	/**
	 * An Integer key is routed to getObject(int), which turns it back into a string.
	 */
	private <T> T getT(Object key, Class<T> clz) {
		T ret;
		if (key == null || clz == null) {
			return null;
		}
		Object obj;
		if (key instanceof Integer) {
			obj = getObject(Integer.parseInt(key.toString()));
		} else {
			obj = getObject(key.toString());
		}

		if (obj == null) {
			return null;
		} else {
			String clzName = clz.getSimpleName();
			try {

				// Conversion is chosen by a case-insensitive match on the simple class name; a
				// String result is URL-decoded as UTF-8, so "a%20b" becomes "a b".
				if (clzName.equalsIgnoreCase("string")) {
					ret = (T) URLDecoder.decode(obj.toString(), "utf-8");
				} else if (clzName.equalsIgnoreCase("integer")) {
					// Integer and Long truncate the parsed Double, so 3.0 gives 3 and "2.9" gives
					// 2; unparseable text ends in the catch below and yields null.
					Double d = Double.parseDouble(obj.toString());
					ret = (T) (Integer) d.intValue();
				} else if (clzName.equalsIgnoreCase("float")) {
					Double d = Double.parseDouble(obj.toString());
					ret = (T) (Float) d.floatValue();
				} else if (clzName.equalsIgnoreCase("double")) {
					ret = (T) (Double) Double.parseDouble(obj.toString());
				} else if (clzName.equalsIgnoreCase("long")) {
					Double d = Double.parseDouble(obj.toString());
					ret = (T) (Long) d.longValue();
				} else {
					// Any other class is an unchecked cast, so a type mismatch surfaces as a
					// ClassCastException where the caller assigns the result, not here.
					ret = (T) obj;
				}

				if (ret == null) {
					ret = null;
				}
			} catch (Exception e) {
				ret = null;
			}
		}
		return ret;
	}

	public String getString(String key) {
		return getT(key, String.class);
	}

	public Integer getInteger(String key) {
		return getT(key, Integer.class);
	}

	public Float getFloat(String key) {
		return getT(key, Float.class);
	}

	public Double getDouble(String key) {
		return getT(key, Double.class);
	}

	public Long getLong(String key) {
		return getT(key, Long.class);
	}

	public List getList(String key) {
		return getT(key, List.class);
	}

	public HashMap getMap(String key) {
		return getT(key, HashMap.class);
	}

	public LinkedTreeMap getLinkedTreeMap(String key) {
		return getT(key, LinkedTreeMap.class);
	}

	public String getString(int i) {
		return getT(i, String.class);
	}

	public Integer getInteger(int i) {
		return getT(i, Integer.class);
	}

	public Float getFloat(int i) {
		return getT(i, Float.class);
	}

	public Double getDouble(int i) {
		return getT(i, Double.class);
	}

	public Long getLong(int i) {
		return getT(i, Long.class);
	}

	public List getList(int i) {
		return getT(i, List.class);
	}

	public HashMap getMap(int i) {
		return getT(i, HashMap.class);
	}

	public LinkedTreeMap getLinkedTreeMap(int i) {
		return getT(i, LinkedTreeMap.class);
	}

	public static Map<String, Object> toMap(String target) {
		return null;
	}

	/**
	 * A null or empty string leaves the size at 0 and gives an empty list. Each element goes
	 * through the plain-cast branch of getT, so Gson's LinkedTreeMap objects are added as they
	 * are.
	 */
	public static List<Map> toListMap(String target) {
		SimpleCollectionWrap cw = new SimpleCollectionWrap(target, List.class);
		int size = cw.getCurrentTargetSize();
		List<Map> res = new ArrayList<Map>();
		for (int i = 0; i < size; i++) {
			// begin() is needed on each pass, since commit resets only after the read and the
			// cursor must start at the root list.
			res.add(cw.begin().commit(i, HashMap.class));
		}
		return res;
	}
}
