/*
 * Marker interface with no methods; ServiceManager2 casts every reflectively created service to
 * it.
 */
package com.android.ttcjpaysdk.service;

public interface IServiceBase {

}
