package cn.com.broadlink.unify.libs.data_logic.common.country;

/**
 * One level of the area data cache (memory or disk).
 */
public interface IAreaDataCache<T> {

    /** The cached value, or null when nothing is cached. */
    T get();

    /** Replaces the cached value. */
    void set(T data);
}
