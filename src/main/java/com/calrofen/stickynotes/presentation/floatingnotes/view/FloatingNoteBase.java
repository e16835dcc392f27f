/*
 * Declares an empty abstract base type with no members.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

public abstract class FloatingNoteBase {
}
