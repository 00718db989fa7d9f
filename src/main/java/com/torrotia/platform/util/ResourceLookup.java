/*
 * Looks up resource ids by name at runtime in the app's own package, so code can find layouts,
 * strings, views and other resources without compile-time references to R. Each id getter returns
 * 0 when no resource of that type and name exists.
 */
package com.torrotia.platform.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceLookup {
	public static int getLayoutId(Context context, String key) {
		return context.getResources().getIdentifier(key, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String key) {
		return context.getResources().getIdentifier(key, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String key) {
		return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
	}

	public static int getStyleId(Context context, String key) {
		return context.getResources().getIdentifier(key, "style", context.getPackageName());
	}

	public static int getViewId(Context context, String key) {
		return context.getResources().getIdentifier(key, "id", context.getPackageName());
	}

	public static int getColorId(Context context, String key) {
		return context.getResources().getIdentifier(key, "color", context.getPackageName());
	}

	public static int getAttrId(Context context, String key) {
		return context.getResources().getIdentifier(key, "attr", context.getPackageName());
	}

	public static int getStyleableId(Context context, String key) {
		return context.getResources().getIdentifier(key, "styleable", context.getPackageName());
	}

	/**
	 * Reads the int[] field of the generated R$styleable class by reflection, taking the first
	 * field whose name equals key. The class is looked up under the application package name, so
	 * it must match the R class's package; when the class or field is missing, or anything throws,
	 * the result is null.
	 */
	public static final int[] getStyleableArray(Context context, String key) {
		try {
			Class<?> clazz = Class.forName(context.getPackageName() + ".R$styleable");
			Field[] fields = clazz.getFields();
			for(Field field : fields) {
				if(field.getName().equals(key)) {
					return (int[])field.get(null);
				}
			}
		} catch (Throwable e) {}
		return null;
	}
}
