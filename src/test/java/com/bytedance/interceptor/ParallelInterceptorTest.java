/*
 * Covers the interceptor that runs a call once for each item of a list. It is created through the
 * Interceptor.create factory, with either no parameters or an executor. Results come back as a
 * list whose order the test does not rely on, and failures are gathered into one
 * ParallelException. Parameters of the wrong type or count are rejected.
 */
package com.bytedance.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.interceptor.exception.ParallelException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;

public class ParallelInterceptorTest {
    @Test
    public void runsOneCallPerItem() throws Throwable {
        ParallelInterceptor<Integer> interceptor = Interceptor.create(ParallelInterceptor.class, (Object[]) null);
        // The results are copied and sorted before comparing, because the test does not fix their
        // order; each item is multiplied by 10.
        List<Object> results = new ArrayList<>((List<?>) interceptor.intercept(p -> (Integer) p * 10, Arrays.asList(1, 2, 3)));
        Collections.sort((List) results);
        assertEquals(Arrays.asList(10, 20, 30), results);
        // The pass-through interceptor returns its input "x", not the supplied call's "y".
        assertEquals("x", new PassThroughInterceptor().intercept(p -> "y", "x"));
    }

    @Test
    public void failuresComeBackTogetherWithTheirCauses() throws Throwable {
        ParallelInterceptor<Integer> interceptor = Interceptor.create(ParallelInterceptor.class, Executors.newFixedThreadPool(3));
        IllegalStateException wrapped = new IllegalStateException("wrapped");
        try {
            interceptor.intercept(p -> {
                // Item 1 throws a wrapper around wrapped and item 2 a plain exception; the two
                // causes reported include wrapped itself, so the wrapper is replaced by its cause.
                if ((Integer) p == 1) throw new RtcVibratorCompanion(wrapped);
                if ((Integer) p == 2) throw new IllegalArgumentException("plain");
                return p;
            }, Arrays.asList(1, 2, 3));
            fail();
        } catch (ParallelException e) {
            assertEquals(2, e.getCauses().size());
            assertTrue(e.getCauses().contains(wrapped));
        }
    }

    @Test
    public void rejectsWrongConfiguration() throws Throwable {
        // A String in place of an executor, and two parameters, must each throw
        // IllegalArgumentException.
        for (Object[] params : new Object[][]{{"pool"}, {1, 2}}) {
            try {
                Interceptor.create(ParallelInterceptor.class, params);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
