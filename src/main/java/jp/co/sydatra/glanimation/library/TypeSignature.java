/*
 * Turns a Class into its JVM type descriptor: int gives "I", float[] gives "[F", and String gives
 * "Ljava/lang/String;".
 */
package jp.co.sydatra.glanimation.library;

final class TypeSignature
{
  static String toDescriptor(Class clazz)
  {
    // Arrays recurse on the component type, so float[][] gives "[[F".
    String ret = clazz.isPrimitive() ? (clazz.equals(Byte.TYPE) ? "B" : clazz.equals(Short.TYPE) ? "S" : clazz.equals(Integer.TYPE) ? "I" : clazz.equals(Long.TYPE) ? "J" : clazz.equals(Float.TYPE) ? "F" : clazz.equals(Double.TYPE) ? "D" : clazz.equals(Character.TYPE) ? "C" : clazz.equals(Boolean.TYPE) ? "Z" : clazz.equals(Void.TYPE) ? "V" : null) : clazz.isArray() ? "[" + toDescriptor(clazz.getComponentType()) : "L" + clazz.getName().replace('.', '/') + ";";
    if (ret == null) {
      throw new NoClassDefFoundError();
    }
    return ret;
  }
}
