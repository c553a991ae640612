/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.health.patient.tool;

public interface IDemoChart {
}
