package com.calrofen.stickynotes.presentation.floatingnotes.view;

/**
 * Declares no members, so extending it adds only the type.
 */
public abstract class FloatingViewBase {
}
