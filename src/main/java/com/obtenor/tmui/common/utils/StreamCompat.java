/*
 * Offers filter and findFirst over lists using java.util.stream on API 24 and later and a plain
 * iterator loop on older devices. PredicateCompat stands in for java.util.function.Predicate,
 * which older API levels lack.
 */
package com.obtenor.tmui.common.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class StreamCompat {

    /**
     * Both branches return a new list in source order and leave the source untouched; the older
     * branch copies first and then removes rejected elements through the iterator.
     */
    public static <E> List<E> filter(List<E> from, PredicateCompat<? super E> predicate) {
        List<E> to;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            to = from.stream()
                    .filter(predicate::test)
                    .collect(Collectors.toList());
        } else {
            to = new ArrayList<>(from);
            Iterator<E> it = to.iterator();
            while (it.hasNext()) {
                if (!predicate.test(it.next())) {
                    it.remove();
                }
            }
        }

        return to;
    }

    /**
     * Returns null both for a null list and when no element matches, so a null result does not say
     * which of the two happened.
     */
    public static <E> E findFirst(List<E> collection, PredicateCompat<? super E> predicate) {
        if (collection == null) {
            return null;
        }

        E result = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Optional<E> optional = collection.stream().filter(predicate::test).findFirst();
            if (optional.isPresent()) {
                result = optional.get();
            }
        } else {
            Iterator<E> iterator = collection.iterator();
            while (iterator.hasNext()) {
                E next = iterator.next();
                if (predicate.test(next)) {
                    result = next;
                    break;
                }
            }
        }

        return result;
    }

    public interface PredicateCompat<T> {
        boolean test(T t);
    }
}
