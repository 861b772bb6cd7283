/*
 * Takes elements one at a time through add into a bounded min-heap, then returns copies of what
 * was kept, either sorted or in heap order.
 */
package com.bytedance.apm.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 保留最大的 maxSize 个元素，堆顶为其中最小者。
 */
public class TopK<E extends Comparable> {
    private int maxSize;
    private PriorityQueue<E> queue;

    /**
     * A size of zero or less throws IllegalStateException.
     */
    public TopK(int size) {
        if (size > 0) {
            this.maxSize = size;
            this.queue = new PriorityQueue<E>(size, new Comparator<E>() {
                public int compare(E lhs, E rhs) {
                    return lhs.compareTo(rhs);
                }
            });
        } else {
            throw new IllegalStateException();
        }
    }

    public void add(E tmp) {
        // With maxSize 3 holding 2, 5 and 7, adding 4 evicts the head 2; adding 1 or another 2 is
        // dropped, because only a strictly larger value replaces the head.
        if (queue.size() < this.maxSize) {
            queue.add(tmp);
        } else {
            E peek = queue.peek();
            if (tmp.compareTo(peek) > 0) {
                queue.poll();
                queue.add(tmp);
            }
        }
    }

    /**
     * 从小到大返回
     */
    public List<E> sortedList() {
        List<E> list = new ArrayList(queue);
        Collections.sort(list);
        return list;
    }

    /**
     * 返回全部
     */
    public List<E> toList() {
        // The copy follows the heap's iteration order, which is not guaranteed to be sorted.
        return new ArrayList(queue);
    }

}
