/*
 * Offers two geometry helpers through a singleton, each delegating to the tracelet_core bindings.
 * isPointInPolygon first converts the nested-list polygon into Coordinate objects.
 */
package com.telvodor.tracelet.sdk.algorithm;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import uniffi.tracelet_core.Coordinate;
import uniffi.tracelet_core.Tracelet_coreKt;

public final class GeoUtils {
    public static final GeoUtils INSTANCE = new GeoUtils();

    private GeoUtils() {
    }

    public final double haversine(double lat1, double lon1, double lat2, double lon2) {
        return Tracelet_coreKt.haversine(lat1, lon1, lat2, lon2);
    }

    public final boolean isPointInPolygon(double latitude, double longitude, List<? extends List<Double>> polygon) {
        Intrinsics.checkNotNullParameter(polygon, "polygon");
        // collectionSizeOrDefault presizes the list to the polygon's size and falls back to 10
        // only for a non-Collection, which a List never is.
        ArrayList<Coordinate> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygon, 10));
        for (List<Double> list : polygon) {
            // Only indices 0 and 1 of each vertex are read, in that order. Extra entries are
            // ignored, and a shorter list throws IndexOutOfBoundsException.
            arrayList.add(new Coordinate(((Number) list.get(0)).doubleValue(), ((Number) list.get(1)).doubleValue()));
        }
        return Tracelet_coreKt.isPointInPolygon(latitude, longitude, arrayList);
    }
}
