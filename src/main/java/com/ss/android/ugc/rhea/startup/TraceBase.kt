/*
 * Empty open base class that StartupTracer and TraceCollector extend.
 */
package com.ss.android.ugc.rhea.startup

open class TraceBase {
}
