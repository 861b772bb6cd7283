/*
 * Joins interfaces e and f into a single type without adding members.
 */
package com.scwang.smartrefresh.layout.g;

public interface c_2 extends e, f {

}
