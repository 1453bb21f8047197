package com.tortaria.logmx.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple Map-like data structure that can contain several values 
 * per key. Each key has internally an associated List of values.
 * <p>
 * Note that this class is <b>not synchronized</b> and is not
 * thread safe.
 */
public final class MultiValueMap <K, V> {
  
  /** The map that contains the data inside. */
  private Map<K, List<V>> map = null;
  
  public MultiValueMap () {
    map = new HashMap<K, List<V>>();
  }

  public MultiValueMap(int initialCapacity) {
    map = new HashMap<K, List<V>>(initialCapacity);
  }

  /** 
   * Return the list of values associated with this key, creating
   * it if it doesn't exist in the map.
   */
  private List<V> getOrCreateList(K key) {
    // Stores an empty list on first use, so a key added with an empty list still appears in
    // keySet.
    List<V> values = map.get(key);
    if (values == null) {
      values = new ArrayList<V>();
      map.put(key, values);
    }
    return values;
  }
  
  public final void add2(K key, V value) {
    List<V> values = getOrCreateList(key);
    values.add(value);
  }

  /**
   * A null list throws NullPointerException, but only after the key's empty list has been stored.
   */
  public final void put(K key, List<V> list) {
    List<V> values = getOrCreateList(key);
    values.addAll(list);
  }

  /**
   * A present key returns the stored list itself, so changes write through; an absent key gets a
   * new empty list that is not stored.
   */
  public final List<V> get(K key) {
    List<V> values = map.get(key);
    return (values == null) ? new ArrayList<V>() : map.get(key);
  }

  /**
   * Live view of the internal map, not a copy.
   */
  public final Set<Map.Entry<K, List<V>>> entrySet() {
    return map.entrySet();
  }
  
  public final Set<K> keySet() {
    return map.keySet();
  }
  
  public final Collection<List<V>> values() {
    return map.values();
  }
}
