/*
 * Turns a Class into its JVM type descriptor: one letter for each primitive and for void, '[' plus
 * the element descriptor for an array, and L, the class name with dots turned into slashes, and
 * ';' for any other class.
 */
package jp.co.sydatra.dotbookengine.library;

final class TypeSignature {

    static String typeSignature(Class type) {
        
        String signature = null;
        
        if (type.isPrimitive()) {
            if (type.equals(byte.class)) {
                signature = "B";
            } else if (type.equals(short.class)) {
                signature = "S";
            } else if (type.equals(int.class)) {
                signature = "I";
            } else if (type.equals(long.class)) {
                signature = "J";
            } else if (type.equals(float.class)) {
                signature = "F";
            } else if (type.equals(double.class)) {
                signature = "D";
            } else if (type.equals(char.class)) {
                signature = "C";
            } else if (type.equals(boolean.class)) {
                signature = "Z";
            } else if (type.equals(void.class)) {
                signature = "V";
            } else {
                throw new NoClassDefFoundError();
            }
        } else if (type.isArray()) {
            // Recurses once per array dimension, so int[][] gives "[[I" and FontContextEntry[]
            // gives "[Ljp/co/sydatra/dotbookengine/graphics/FontContextEntry;".
            signature = "[" + typeSignature(type.getComponentType());
        } else {
            // getName keeps '$' in the names of nested classes, and the descriptor format uses the
            // same form.
            signature = "L" + type.getName().replace('.', '/') + ";";
        }
        
        return signature;
        
    }
    
}
