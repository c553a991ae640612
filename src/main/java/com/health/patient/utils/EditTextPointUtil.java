/*
 * Declares an empty class with no fields or methods.
 */
package com.health.patient.utils;

public class EditTextPointUtil{
}
