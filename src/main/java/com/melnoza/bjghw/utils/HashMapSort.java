package com.melnoza.bjghw.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HashMapSort {

    /**
     * The entries of the map in ascending key order.
     */
    public static <V> List<Map.Entry<String, V>> sort(Map<String, V> map) {
        List<Map.Entry<String, V>> list = new ArrayList<>(map.entrySet());
        list.sort(Map.Entry.comparingByKey());
        return list;
    }
}
