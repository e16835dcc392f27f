/*
 * Shows a bottom sheet for picking a note icon, with a row of category chips above a pager that
 * has one icon grid per category. updatePacks puts an "all" entry in front of the packs, builds
 * one chip and one IconAdapter per entry in that order, hands the adapters to PagesAdapter and
 * returns to page 0. Each page RecyclerView is given a grid through configurePage, and
 * PageSpanSizeLookup makes a header row fill a whole grid row. A chip tap moves the pager, and
 * each page change highlights its chip and scrolls it to the centre. Tapping an icon stores it as
 * selectedIcon, rebinds every page and reports it through onIconApplied, while a header tap calls
 * onUnlockProClicked.
 */
package com.calrofen.stickynotes.widget.picker

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.HorizontalTabsBinding
import com.calrofen.stickynotes.R
import pelnenix.NoteIcon
import pelnenix.NoteIconPack
import pages.PagesAdapter

class IconPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SlidingSheetLayout(context, attrs) {

    /**
     * attachToRoot is true, so the tabs-and-pager layout becomes a child of this sheet.
     */
    private val binding = HorizontalTabsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The lambda sets up the RecyclerView of each page through configurePage.
     */
    private val pagesAdapter = PagesAdapter { page -> configurePage(context, page) }

    private var packs: List<NoteIconPack> = emptyList()
    /**
     * Index i here is both the pager position and the index of the matching chip in tabPanel.
     */
    private var pages: List<IconAdapter> = emptyList()
    /**
     * Every adapter compares icon.id with this value on each bind to set the selected state.
     */
    private var selectedIcon: String? = null
    var onIconApplied: ((NoteIcon, NoteIconPack) -> Unit)? = null
    var onUnlockProClicked: (() -> Unit)? = null

    init {
        binding.pager.adapter = pagesAdapter
        // Keeps the chip highlight matched to the page after swipes as well as after chip taps.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = onPageChanged(position)
        })
        // contentPanel gets the navigation bar inset added to its bottom padding by the base
        // class.
        applyInsets(binding.contentPanel)
    }

    fun updatePacks(packs: List<NoteIconPack>, selectedIconId: String?, isProUser: Boolean) {
        this.packs = packs
        selectedIcon = selectedIconId

        // The leading null category stands for the icons of every pack.
        val categories = listOf<NoteIconPack?>(null) + packs
        populateCategories(categories, isProUser)

        // Example: pack A has 3 icons and B has 2, so categories is [null, A, B] and the pages
        // hold 5, 3 and 2 icons.
        pages = categories.map { category ->
            val source = category?.let { listOf(it) } ?: packs
            // Each icon is paired with its own pack, so a click on the "all" page still reports
            // the pack it belongs to.
            val items = source.flatMap { pack -> pack.icons.map { it to pack } }
            // A header is added only for a pro pack when isProUser is true, and pro badges show
            // only on the "all" page.
            IconAdapter(items, category = category?.takeIf { it.isPro && isProUser }, showProBadge = category == null && isProUser)
        }
        pagesAdapter.submitPages(pages)
        // false jumps without animation, and the highlight is set here directly on the newly built
        // chips.
        binding.pager.setCurrentItem(0, false)
        highlightCategory(0)
    }

    private fun onPageChanged(position: Int) = highlightCategory(position)

    private fun configurePage(context: Context, page: RecyclerView) {
        val hPad = resources.getDimensionPixelSize(R.dimen.note_picker_popup_padding)
        page.setPaddingRelative(hPad, 0, hPad, 0)
        val span = resources.getInteger(R.integer.note_picker_grid_column_count)
        val layoutManager = GridLayoutManager(context, span)
        // The lookup reads page.adapter on each call, so it works with whatever IconAdapter is
        // attached later.
        layoutManager.spanSizeLookup = PageSpanSizeLookup(page, span)
        page.layoutManager = layoutManager
    }

    private fun populateCategories(categories: List<NoteIconPack?>, isProUser: Boolean) {
        binding.tabPanel.removeAllViews()
        // With one pack or none the chip row is hidden, but the pages are still built and can be
        // swiped.
        binding.scroller.isVisible = packs.size > 1
        categories.forEachIndexed { index, category ->
            val label = inflateCategoryChip()
            label.text = category?.let { pack ->
                if (pack.isPro && isProUser) context.getString(R.string.notes_picker_category_pro_locked, context.getString(pack.titleResId))
                else context.getString(pack.titleResId)
            } ?: context.getString(R.string.notes_picker_category_all)
            // The "all" chip has no category, so it never gets an icon, and packs without a
            // preview icon show text only.
            category?.previewIcon?.let { label.applyChipIcon(it) }
            // index matches the pager position because chips and pages come from the same list.
            label.setOnClickListener { selectPage(index) }
            binding.tabPanel.addView(label)
        }
    }

    private fun selectPage(position: Int) {
        binding.pager.setCurrentItem(position)
    }

    private fun inflateCategoryChip(): TextView = LayoutInflater.from(context)
        .inflate(R.layout.row_note_icon_category, binding.tabPanel, false) as TextView

    private fun applyIcon(icon: NoteIcon, category: NoteIconPack) {
        selectedIcon = icon.id
        // All pages are rebound because the same icon appears on the "all" page and on its pack's
        // page.
        pages.forEach { it.notifyDataSetChanged() }
        onIconApplied?.invoke(icon, category)
    }

    private fun highlightCategory(position: Int) {
        for (index in 0 until binding.tabPanel.childCount) {
            // Only the chip at position ends up selected, and a position out of range selects
            // none.
            val child = binding.tabPanel.getChildAt(index).apply { isSelected = index == position }
            if (child.isSelected) scrollChipIntoView(child)
        }
    }

    private fun scrollChipIntoView(chip: View) {
        // post waits for layout, so chip.left and the widths are measured even right after the
        // chips were added.
        binding.scroller.post { scrollToCenter(binding.scroller, chip) }
    }

    private fun scrollToCenter(scroller: HorizontalScrollView, chip: View) {
        // Example: a scroller 400 wide and a chip 100 wide at left 500 give padding 150 and a
        // scroll to 350, which puts the chip at 150..250, in the centre.
        val padding = (scroller.width - chip.width) / 2
        scroller.smoothScrollTo(chip.left - padding, 0)
    }

    private fun TextView.applyChipIcon(noteIcon: NoteIcon) {
        val iconDrawable = AppCompatResources.getDrawable(this@IconPickerView.context, noteIcon.drawableResId)
            ?.mutate() ?: return
        val size = this@IconPickerView.resources.getDimensionPixelSize(R.dimen.note_picker_icon_category)
        // setCompoundDrawablesRelative uses the drawable's bounds as they are, so they must be set
        // here.
        iconDrawable.setBounds(0, 0, size, size)
        // Single-colour icons take the chip's text colours, so they follow its selected state.
        if (!noteIcon.isMulticolor) DrawableCompat.setTintList(iconDrawable, textColors)
        TextViewCompat.setCompoundDrawablesRelative(this, iconDrawable, null, null, null)
        compoundDrawablePadding = this@IconPickerView.resources.getDimensionPixelSize(R.dimen.horizontal_padding_small)
    }

    private class PageSpanSizeLookup(
        private val page: RecyclerView,
        private val spanCount: Int
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val adapter = page.adapter as? IconAdapter
            // Example: with a span of 5, a header fills all 5 columns and each icon takes 1.
            return if (adapter?.isHeaderPosition(position) == true) spanCount else 1
        }
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.note_picker_header_title)!!
    }

    private class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.note_picker_icon_image_view)!!
        val proBadgeView: TextView = itemView.findViewById<TextView>(R.id.note_picker_icon_pro_badge)!!
        /**
         * The tint from the layout is saved once, so it can be restored after a multicolour icon
         * has cleared it on a reused holder.
         */
        val tintList: ColorStateList? = ImageViewCompat.getImageTintList(iconView)
    }

    inner class IconAdapter(
        private val items: List<Pair<NoteIcon, NoteIconPack>>,
        private val category: NoteIconPack?,
        private val showProBadge: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * When there is a header it sits at position 0 and moves every icon down by one.
         */
        private val headerCount = if (category != null) 1 else 0

        override fun getItemCount() = items.size + headerCount
        fun isHeaderPosition(position: Int) = position < headerCount
        /**
         * Type 1 is a header and type 0 is an icon, matching onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) = if (isHeaderPosition(position)) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) HeaderViewHolder(
                inflater.inflate(R.layout.row_note_icon_picker_header, parent, false)
            ) else IconViewHolder(
                inflater.inflate(R.layout.row_note_icon, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderViewHolder) {
                val pack = category ?: return
                holder.titleView.text = context.getString(R.string.notes_picker_category_pro_unlock,
                    context.getString(pack.titleResId))
                holder.itemView.setOnClickListener { notifyUnlockProClicked(it) }
                return
            }
            // With a header, position 1 maps to items[0].
            val (icon, pack) = items[position - headerCount]
            val iconHolder = holder as IconViewHolder
            iconHolder.iconView.setImageResource(icon.drawableResId)
            // The tint is set on every bind because holders are reused between icons.
            ImageViewCompat.setImageTintList(iconHolder.iconView,
                if (icon.isMulticolor) null else iconHolder.tintList)
            iconHolder.proBadgeView.isVisible = showProBadge && pack.isPro
            holder.itemView.isSelected = icon.id == selectedIcon
            holder.itemView.setOnClickListener { onIconClicked(icon, pack, it) }
        }

        private fun onIconClicked(icon: NoteIcon, pack: NoteIconPack, view: View) {
            applyIcon(icon, pack)
        }

        private fun notifyUnlockProClicked(view: View) {
            onUnlockProClicked?.invoke()
        }
    }

    private companion object
}
