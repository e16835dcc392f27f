/*
 * Shows note backgrounds in a sliding sheet, with one swipeable page per category, a strip of tab
 * labels and a title badge that appears on texture pages. Nothing is shown until showTabs is
 * called: it resets state, builds the tab labels and a flat row list for each category, and gives
 * the pager one adapter per page. Each page lays its rows out on a 12-span grid, and a shared item
 * decoration spaces them. The selected id and the set of ids whose thumbnails failed to load are
 * shared by every page, so a swatch click rebinds all pages before it reports the id.
 */
package com.calrofen.stickynotes.widget.picker

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import app.background.BackgroundCategory
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.NoteBackground
import app.binding.ViewPagerBinding
import app.notes.background.NoteBackgroundMapper
import pages.PagesAdapter
import settings.AppSettings
import settings.DeviceStorage

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SlidingSheetLayout(context, attrs) {

    /**
     * Receives the id of a clicked background. It is not called for ids whose thumbnail failed to
     * load.
     */
    var onBackgroundSelected: ((Int) -> Unit)? = null
    var onProBadgeClicked: (() -> Unit)? = null

    private val binding = ViewPagerBinding.inflate(LayoutInflater.from(context), this, true)
    private val imageLoader = NoteBackgroundMapper(
        context,
        AppSettings(context, DeviceStorage()),
        darkDisabled = false
    )
    /**
     * The lambda receives each page's RecyclerView, so every page gets the same grid and spacing
     * setup.
     */
    private val adapter = PagesAdapter { recycler ->
        recycler.setupLayoutManager(context)
    }

    /**
     * Kept index-aligned with adapters: page i shows the rows built from tabs[i].
     */
    private var tabs: List<BackgroundCategory> = emptyList()
    private var adapters: List<BackgroundAdapter> = emptyList()
    /**
     * Ids whose pattern thumbnail failed to load. They are shown with an error state, are not
     * reloaded and cannot be selected until showTabs clears the set.
     */
    private val failedIds = mutableSetOf<Int>()
    private var selectedId = 0
    /**
     * Used both as the number formatted into the title and as the condition for showing that
     * title.
     */
    private var proCount = 0

    init {
        binding.pager.adapter = adapter
        // Swiping and tab taps both end up here, so the tab highlight and the title follow
        // whichever page is current.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabState(position)
            }
        })

        binding.title.setOnClickListener { onProBadgeClicked?.invoke() }
        applyInsets(binding.secondPanel)
    }

    private fun RecyclerView.setupLayoutManager(context: Context) {
        val gap = this@ColorPickerView.resources.getDimensionPixelSize(R.dimen.color_picker_swatch_padding)
        setPaddingRelative(gap, 0, gap, 0)
        // Span sizes come from PickerRow: 12 for headers and clear rows (a full line), 2 for
        // colours (six per line) and 3 for patterns (four per line).
        layoutManager = GridLayoutManager(context, 12).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Assumes the page's adapter is a BackgroundAdapter whenever the grid asks for
                    // span sizes.
                    val adapter = (this@setupLayoutManager.adapter as BackgroundAdapter)
                    return adapter.rows[position].spanSize
                }
            }
        }
        addItemDecoration(SpacingDecoration())
    }

    private fun selectTab(tabIndex: Int) {
        binding.pager.setCurrentItem(tabIndex)
    }

    private fun updateTabState(tabIndex: Int) {
        // The title is shown only on a textures page, and only when proCount is positive.
        binding.title.isVisible =
            proCount > 0 && tabs.getOrNull(tabIndex) is BackgroundCategory.TexturesCategory
        // Relies on the tab views being added in the same order as tabs, so child index matches
        // page index.
        repeat(binding.firstPanel.childCount) { index ->
            binding.firstPanel.getChildAt(index).isSelected = index == tabIndex
        }
    }

    fun showTabs(tabs: List<BackgroundCategory>, selectedId: Int, proCount: Int) {
        this.tabs = tabs
        // Clearing the failures lets patterns that failed earlier try to load again when the pages
        // are rebuilt.
        this.failedIds.clear()
        this.selectedId = selectedId
        this.proCount = proCount
        binding.title.text = context.getString(R.string.color_picker_title, proCount)
        rebuildTabs()
        // Builds one adapter per category up front, because onBackgroundClicked must be able to
        // rebind every page.
        adapters = tabs.indices.map { BackgroundAdapter(buildRows(it)) }
        adapter.submitPages(adapters)
        // updateTabState is called directly here rather than through the page callback, so the
        // highlight and title are set even when the pager reports no page change.
        binding.pager.setCurrentItem(0, false)
        updateTabState(0)
    }

    private fun rebuildTabs() = binding.firstPanel.run {
        removeAllViews()
        // With a single category the tab strip is hidden, though it is still populated.
        isVisible = tabs.size > 1
        val gap = this@ColorPickerView.resources.getDimensionPixelSize(R.dimen.color_picker_tab_spacing)
        tabs.forEachIndexed { index, category ->
            val tab = LayoutInflater.from(this@ColorPickerView.context)
                .inflate(R.layout.view_tab_text, this, false) as TextView
            // Only tabs after the first get a start margin, so the strip has no leading gap.
            if (index > 0) {
                (tab.layoutParams as ViewGroup.MarginLayoutParams).marginStart = gap
            }
            tab.setText(category.titleResId)
            tab.setOnClickListener { selectTab(index) }
            addView(tab)
        }
    }

    private fun buildRows(index: Int): List<PickerRow> {
        val category = tabs[index]
        val backgrounds = category.backgrounds
        // Backgrounds that are neither Color nor Pattern are left out. A section with no items
        // gets no header.
        val colors = backgrounds.filterIsInstance<NoteBackground.Color>()
        val patterns = backgrounds.filterIsInstance<NoteBackground.Pattern>()
        // Only the featured category adds clear rows. Each one points at the tab holding the full
        // set for that section. For example, with tabs [Featured, Colors, Textures] the featured
        // page ends its colours with ClearRow(1) and its patterns with ClearRow(2); if there is no
        // such tab, indexOfFirst gives -1.
        val hasClear = category is BackgroundCategory.FeaturedCategory
        val rows = mutableListOf<PickerRow>()
        if (colors.isNotEmpty()) {
            rows += PickerRow.HeaderRow(R.string.color_picker_section_solid)
            rows += colors.map(PickerRow::ColorRow)
            if (hasClear) {
                val position = tabs.indexOfFirst { it is BackgroundCategory.ColorsCategory }
                rows += PickerRow.ClearRow(position)
            }
        }
        if (patterns.isNotEmpty()) {
            rows += PickerRow.HeaderRow(R.string.color_picker_section_patterns)
            rows += patterns.map(PickerRow::PatternRow)
            if (hasClear) {
                val position = tabs.indexOfFirst { it is BackgroundCategory.TexturesCategory }
                rows += PickerRow.ClearRow(position)
            }
        }
        return rows
    }

    private fun onBackgroundClicked(background: NoteBackground) {
        // A failed id shows a toast and returns early, so the selection and the callback stay
        // untouched.
        if (failedIds.contains(background.id)) {
            Toast.makeText(context, R.string.color_picker_pattern_load_failed, Toast.LENGTH_SHORT)
                .show()
            return
        }
        selectedId = background.id
        // Every page is rebound, because the previously selected swatch may sit on another page.
        adapters.forEach(BackgroundAdapter::notifyDataSetChanged)
        onBackgroundSelected?.invoke(background.id)
    }

    fun setCloseDarkWarningClickListener(listener: View.OnClickListener) =
        binding.icon.setOnClickListener(listener)

    fun setDarkWarningClickListener(listener: View.OnClickListener) =
        binding.container.setOnClickListener(listener)

    fun setDarkWarningVisibility(visible: Boolean) {
        binding.container.isVisible = visible
    }

    /**
     * spanSize must divide 12 evenly into the per-line counts that SpacingDecoration assumes: 6
     * colours and 4 patterns. viewType selects the layout in onCreateViewHolder.
     */
    private sealed class PickerRow(val spanSize: Int, val viewType: Int) {
        class HeaderRow(@param:StringRes val titleRes: Int) : PickerRow(12, 0)
        class ColorRow(val background: NoteBackground) : PickerRow(2, 1)
        class PatternRow(val background: NoteBackground) : PickerRow(3, 2)
        class ClearRow(val position: Int) : PickerRow(12, 3)
    }

    private inner class SpacingDecoration : ItemDecoration() {
        private val sectionGap = resources.getDimensionPixelSize(R.dimen.color_picker_section_spacing)
        private val rowGap = resources.getDimensionPixelSize(R.dimen.color_picker_spacing)
        private val swatchGap = resources.getDimensionPixelSize(R.dimen.color_picker_vertical_spacing)
        private val patternGap = resources.getDimensionPixelSize(R.dimen.pattern_picker_vertical_spacing)

        // Offset of the item at [index] from the first item of its section.
        private fun List<PickerRow>.sectionStart(index: Int): Int {
            // Walks back to just after the nearest header or clear row; both span a full line, so
            // offset 0 is always the first column.
            var start = index
            while (start > 0 && this[start - 1] !is PickerRow.HeaderRow && this[start - 1] !is PickerRow.ClearRow) start--
            return index - start
        }

        // True when the item at [index] lies in the last grid line of its section.
        private fun List<PickerRow>.isClosingRow(index: Int, spanCount: Int): Boolean {
            // Finds the last item before the next header or clear row, or the end of the list.
            var sectionEnd = index
            while (sectionEnd < size - 1 && this[sectionEnd + 1] !is PickerRow.HeaderRow && this[sectionEnd + 1] !is PickerRow.ClearRow) sectionEnd++
            val start = sectionStart(index)
            return (start / spanCount) == ((start + 1 + sectionEnd - index - 1) / spanCount)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapter = parent.adapter as? BackgroundAdapter ?: return
            val rows = adapter.rows
            val position = parent.getChildAdapterPosition(view)
            // getChildAdapterPosition can return -1 for a view being removed; getOrNull turns that
            // into null, which adds no offset.
            when (val row = rows.getOrNull(position)) {
                is PickerRow.HeaderRow -> outRect.set(0, if (position == 0) 0 else sectionGap, 0, rowGap)
                is PickerRow.ColorRow -> if (!rows.isClosingRow(position, 6)) outRect.bottom = swatchGap
                is PickerRow.PatternRow -> {
                    // Spreads patternGap over four columns so the outer edges get nothing and each
                    // cell gives up the same width. With a gap of 12: column 0 gets left 0 and
                    // right 9, column 1 gets 3 and 6, column 2 gets 6 and 3, column 3 gets 9 and
                    // 0. Adjacent cells add up to 12 (9+3, 6+6, 3+9).
                    val index = rows.sectionStart(position) % 4
                    val left = patternGap * index / 4
                    val right = patternGap - patternGap * (index + 1) / 4
                    // In right-to-left layouts the columns are mirrored, so the two sides swap.
                    val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    outRect.left = if (isRtl) right else left
                    outRect.right = if (isRtl) left else right
                    // Only the last line of a section has no bottom gap, leaving the space after
                    // it to the next header's top gap.
                    if (!rows.isClosingRow(position, 4)) outRect.bottom = patternGap
                }
                is PickerRow.ClearRow -> outRect.top = rowGap
                null -> Unit
            }
        }
    }

    /**
     * rows is fixed for the adapter's lifetime; refreshing after a selection rebinds these rows
     * rather than replacing them.
     */
    private inner class BackgroundAdapter(val rows: List<PickerRow>) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                0 -> {
                    HeaderHolder(inflater.inflate(R.layout.view_color_picker_header, parent, false))
                }

                1 -> {
                    // Colour swatches share one stateless oval outline; pattern swatches get
                    // rounded corners.
                    SwatchHolder(inflater.inflate(R.layout.view_color_picker_swatch_item, parent, false), circleOutline)
                }

                2 -> {
                    val radius = resources.getDimension(R.dimen.pattern_picker_corner_radius)
                    SwatchHolder(inflater.inflate(R.layout.view_pattern_swatch_item, parent, false), RoundedOutlineProvider(radius))
                }

                else -> ClearHolder(inflater.inflate(R.layout.view_color_picker_clear_item, parent, false))
            }
        }

        override fun getItemViewType(position: Int) = rows[position].viewType

        override fun getItemCount() = rows.size

        /**
         * Colour rows and pattern rows both use SwatchHolder; the dark flag is what tells them
         * apart during binding.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (val row = rows[position]) {
                is PickerRow.HeaderRow -> (holder as HeaderHolder).titleView.setText(row.titleRes)
                is PickerRow.ColorRow -> (holder as SwatchHolder).bind(row.background, dark = false)
                is PickerRow.PatternRow -> (holder as SwatchHolder).bind(row.background, dark = true)
                is PickerRow.ClearRow -> holder.itemView.setOnClickListener { onClearClicked(row) }
            }
        }

        private fun onClearClicked(row: PickerRow.ClearRow) {
            // A negative position means buildRows found no matching tab, so the click does
            // nothing.
            if (row.position >= 0) selectTab(row.position)
        }
    }

    /**
     * Views found with !! must exist in both swatch layouts. The progress and error views may be
     * absent and are only touched through ?.
     */
    private inner class SwatchHolder(itemView: View, outlineProvider: ViewOutlineProvider) : ViewHolder(itemView) {
        private val container = itemView.findViewById<View>(R.id.container)!!
        private val image = itemView.findViewById<ImageView>(R.id.image)!!.apply {
            this.outlineProvider = outlineProvider
            clipToOutline = true
        }
        private val selectedMarker = itemView.findViewById<View>(R.id.selected_marker)!!
        private val proBadge = itemView.findViewById<View>(R.id.pro_badge)!!
        private val progressView = itemView.findViewById<View?>(R.id.progress)
        private val errorView = itemView.findViewById<View?>(R.id.load_error)

        fun bind(background: NoteBackground, dark: Boolean) {
            val id = background.id
            // The tag records which id this holder currently shows. Load callbacks compare against
            // it, so a late result cannot overwrite a holder that has been reused for another
            // background.
            image.tag = id
            // Clearing the background keeps the previous item's image from showing while the new
            // one loads.
            image.background = null
            selectedMarker.isVisible = id == selectedId
            proBadge.isVisible = background.isPro
            container.contentDescription = background.name
            container.setOnClickListener { onBackgroundClicked(background) }
            // Colour rows load through loadBackgroundDrawable, with no progress or error state.
            if (!dark) {
                imageLoader.loadBackgroundDrawable(id) { image.applyLoadedImage(id, it) }
                return
            }

            // A known failure shows the dark placeholder and error view at once, without another
            // load.
            val failed = failedIds.contains(id)
            errorView?.isVisible = failed
            progressView?.isVisible = !failed
            if (failed) {
                image.background = AppCompatResources.getDrawable(context, R.drawable.background_pattern_dark)
                return
            }
            // Success removes the id from failedIds before the tag check, so the shared set is
            // updated even when the holder has moved on.
            imageLoader.loadThumbnailBackground(id, {
                failedIds.remove(id)
                if (image.tag == id) {
                    image.background = it
                    progressView?.isGone = true
                    errorView?.isGone = true
                }
            }, {
                // Recording the failure makes later clicks show the toast and makes rebinds skip
                // the reload.
                failedIds.add(id)
                if (image.tag == id) {
                    image.background = AppCompatResources.getDrawable(context, R.drawable.background_pattern_dark)
                    progressView?.isGone = true
                    errorView?.isVisible = true
                }
            })
        }

        /**
         * Applies the image only if the holder still shows the same id.
         */
        private fun ImageView.applyLoadedImage(id: Int, drawable: Drawable) {
            if (tag == id) background = drawable
        }
    }

    private class HeaderHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The header layout's root view must be a TextView.
         */
        val titleView = itemView as TextView
    }

    private class ClearHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Uses the view's current size each time the outline is requested, so one instance works for
     * views of any size.
     */
    private class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    private companion object {
        val circleOutline = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
    }
}
