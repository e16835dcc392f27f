/*
 * Themes the trailing add row of the checklist. The text appearance is picked from the palette
 * style, the icon is tinted from the palette, and no item data is bound.
 */
package app.checklist.ui

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import app.notes.background.ColorPalette
import com.calrofen.stickynotes.R

class AddItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindTheme(themeProvider: ColorPalette) {
        val text = itemView.findViewById<TextView>(R.id.text)!!
        val icon = itemView.findViewById<ImageView>(R.id.add_icon)!!
        // Style 0 takes the Dark add-text appearance, and every other style value falls to the
        // Light one.
        if (themeProvider.style == 0) {
            TextViewCompat.setTextAppearance(text, R.style.DarkChecklistWriteBackgroundAddText)
        } else {
            TextViewCompat.setTextAppearance(text, R.style.LightChecklistWriteBackgroundAddText)
        }
        // SRC_IN keeps the icon's shape but replaces its colour with addIconColor.
        icon.setColorFilter(themeProvider.addIconColor, PorterDuff.Mode.SRC_IN)
    }
}
