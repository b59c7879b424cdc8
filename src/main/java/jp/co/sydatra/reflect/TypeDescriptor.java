/*
 * Builds JVM type descriptor strings from Class objects. It recurses through array component types
 * down to a primitive or class name.
 */
package jp.co.sydatra.reflect;

public final class TypeDescriptor {
	public static String toDescriptor(Class<?> type) {
		String td = null;
		if(type.isPrimitive()) {
			if(type.equals(Byte.TYPE))			td = "B";
			else if(type.equals(Short.TYPE))	td = "S";
			else if(type.equals(Integer.TYPE))	td = "I";
			else if(type.equals(Long.TYPE))		td = "J";
			else if(type.equals(Float.TYPE))	td = "F";
			else if(type.equals(Double.TYPE))	td = "D";
			else if(type.equals(Character.TYPE))td = "C";
			else if(type.equals(Boolean.TYPE))	td = "Z";
			else if(type.equals(Void.TYPE))		td = "V";
			else
				throw new NoClassDefFoundError();
		}
		else {
			// Each array level adds one "["; for example, String[][] becomes
			// "[[Ljava/lang/String;" and int[] becomes "[I".
			if(type.isArray())
				td = "[" + toDescriptor(type.getComponentType());
			else
				td = "L" + type.getName().replace('.', '/') + ";";
		}
		return td;
	}
}
