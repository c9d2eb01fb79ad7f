// Bukkit API stand-in.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    /**
     * These constants only report a class, with no primitive conversion as in Bukkit.
     */
    PersistentDataType<Double, Double> DOUBLE = () -> Double.class;
    PersistentDataType<String, String> STRING = () -> String.class;

    Class<C> getComplexType();
}
