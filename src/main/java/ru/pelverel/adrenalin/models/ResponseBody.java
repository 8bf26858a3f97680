/*
 * Empty class with no fields or methods.
 */
package ru.pelverel.adrenalin.models;

public class ResponseBody {
}
