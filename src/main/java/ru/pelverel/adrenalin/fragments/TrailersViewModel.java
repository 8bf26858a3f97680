/*
 * Empty ViewModel with no state or behavior of its own.
 */
package ru.pelverel.adrenalin.fragments;

import androidx.lifecycle.ViewModel;

public class TrailersViewModel extends ViewModel {
}
