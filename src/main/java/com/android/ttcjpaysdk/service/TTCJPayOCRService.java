package com.android.ttcjpaysdk.service;

/**
 * Bank card scanning.
 */
public interface TTCJPayOCRService extends IServiceBase {
}
