package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * Pay check exemption of the cashier (no fields are sent yet).
 */
public final class PayCheckInfo implements Serializable {
}
