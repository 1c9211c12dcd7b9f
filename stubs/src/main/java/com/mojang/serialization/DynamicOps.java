// Stand-in for the host API (Mojang's DataFixerUpper library), written from this mod's calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** Builds and reads values of one data format (JSON, NBT). */
public interface DynamicOps<T> {
    T empty();

    T createBoolean(boolean value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createString(String value);

    T createList(List<T> values);

    /** A map keeping the entries' order. */
    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
